/*
 * Serializer for a paywall transition with three elements: type, displacement_strategy and
 * animation. a writes element values between opening and closing the structure. d reads elements
 * by index until the decoder signals the end, then builds the result from the values and a
 * seen-field mask. c lists the child serializers in the descriptor's index order.
 */
package unnamed;

public final class PaywallTransitionSerializer implements ObjectSerializer {
   public static final PaywallTransitionSerializer INSTANCE = new PaywallTransitionSerializer();
   private static final rr6 descriptor;

   static {
      // The element flag is true for type and animation, the two elements that a may omit, and
      // false for displacement_strategy, which a always writes.
      rr6 generatedDescriptor = new rr6("com.revenuecat.purchases.paywalls.components.PaywallTransition", INSTANCE, 3);
      generatedDescriptor.j("type", true);
      generatedDescriptor.j("displacement_strategy", false);
      generatedDescriptor.j("animation", true);
      descriptor = generatedDescriptor;
   }

   @Override
   public final void a(tu2 encoder, Object value) {
      oj6 transition = (oj6) value;
      nj6 type = transition.a;
      rr6 descriptor = PaywallTransitionSerializer.descriptor;
      ArrayEncoder output = encoder.b(descriptor);
      // Defaults are written only when the encoder asks for them
      if (output.d(descriptor) || type != nj6.FADE) {
         // With type FADE and an encoder that does not request defaults, element 0 is left out;
         // any other type is always written.
         output.j(descriptor, 0, TransitionType2.DEFAULT, type);
      }

      og2 displacementSerializer = og2.e;
      lj6 displacement = transition.b;
      cg6 animation = transition.c;
      output.j(descriptor, 1, displacementSerializer, displacement);
      // Animation is written with p rather than j, and is left out when null unless the encoder
      // asks for defaults.
      if (output.d(descriptor) || animation != null) {
         output.p(descriptor, 2, yf6.a, animation);
      }

      // Closes the structure opened by encoder.b; every write above must fall between these two
      // calls.
      output.a(descriptor);
   }

   @Override
   public final jm4[] b() {
      return ResponseSink.f;
   }

   @Override
   public final jm4[] c() {
      jm4 animationSerializer = PathUtilsKt.z(yf6.a);
      return new jm4[]{TransitionType2.DEFAULT, og2.e, animationSerializer};
   }

   @Override
   public final Object d(d22 decoder) {
      rr6 descriptor = PaywallTransitionSerializer.descriptor;
      ValueDecoder input = decoder.b(descriptor);
      boolean decoding = true;
      int seenFields = 0;
      nj6 type = null;
      lj6 displacement = null;
      cg6 animation = null;

      // v returns the next element index, or -1 once no element is left; elements may arrive in
      // any order, and each read receives the previous value.
      while(decoding) {
         int index = input.v(descriptor);
         if (index != -1) {
            if (index != 0) {
               if (index != 1) {
                  if (index != 2) {
                     // An index outside 0 to 2 goes to CoroutineScope2.e, and decoding then
                     // returns null without closing the structure.
                     CoroutineScope2.e(index);
                     return null;
                  }

                  animation = (cg6)input.n(descriptor, 2, yf6.a, animation);
                  seenFields |= 4;
               } else {
                  displacement = (lj6)input.x(descriptor, 1, og2.e, displacement);
                  seenFields |= 2;
               }
            } else {
               type = (nj6)input.x(descriptor, 0, TransitionType2.DEFAULT, type);
               // Bits 1, 2 and 4 record which elements appeared; input holding only
               // displacement_strategy and animation yields seenFields 6 and passes type as null.
               seenFields |= 1;
            }
         } else {
            decoding = false;
         }
      }

      input.a(descriptor);
      return new oj6(seenFields, type, displacement, animation);
   }

   @Override
   public final f28 e() {
      return descriptor;
   }
}
