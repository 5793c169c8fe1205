/*
 * Stateless singleton route: every instance compares equal, hashes to one constant and prints as
 * its class name. Its serializer is created lazily on first request and reused afterwards.
 */
package unnamed;

@SerializableMarker
public final class ForgotPasswordScreenRoute {
   public static final ForgotPasswordScreenRoute INSTANCE = new ForgotPasswordScreenRoute();
   public static final LazyValue serializerDelegate;

   static {
      ValueProvider provider = new ValueProvider((byte)29);
      // The serializer comes from a ValueProvider built with selector 29, wrapped by
      // CallExtensionsKt.lazy in PUBLICATION mode; serializer() reads that lazy value.
      serializerDelegate = CallExtensionsKt.lazy(LazyMode.PUBLICATION, provider);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         return !(other instanceof ForgotPasswordScreenRoute) ? false : true;
      }
   }

   @Override
   public final int hashCode() {
      // Fixed hash, consistent with equals treating all instances as equal.
      return 672261417;
   }

   public final KSerializer serializer() {
      return (KSerializer)serializerDelegate.getValue();
   }

   @Override
   public final String toString() {
      return "ForgotPasswordScreenRoute";
   }
}
