/*
 * A single class covers many zero-argument functions: each shared constant carries a byte kind,
 * and invoke switches on it to build or fetch one value. Most kinds return a serializer, either a
 * type's own companion or singleton serializer or a newly built enum or named serializer. A few
 * return plain values such as a string key, booleans or a boxed value, kind 20 probes whether a
 * reflective field can be read, and kind 0 never returns a value. Construction stores only the
 * kind and the arity, so callers need nothing beyond the constant.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

// Each instance produces the value selected by its kind.
public final class SerializerKind extends FunctionBase implements Action {
   /**
    * Constants are numbered 0 to 29 in declaration order and all pass arity 0; invoke's switch
    * uses the same numbers, so inserting or reordering a constant requires renumbering the
    * matching case.
    */
   public static final SerializerKind LOCAL_WINDOW_INFO = new SerializerKind((byte) 0, 0);
   public static final SerializerKind RECORD_SERIALIZER = new SerializerKind((byte) 1, 0);
   public static final SerializerKind ENTRY_SERIALIZER = new SerializerKind((byte) 2, 0);
   public static final SerializerKind ITEM_SERIALIZER = new SerializerKind((byte) 3, 0);
   public static final SerializerKind MARKER_SERIALIZER = new SerializerKind((byte) 4, 0);
   public static final SerializerKind FLAG_SERIALIZER = new SerializerKind((byte) 5, 0);
   public static final SerializerKind TOKEN_SERIALIZER = new SerializerKind((byte) 6, 0);
   public static final SerializerKind SIGNAL_SERIALIZER = new SerializerKind((byte) 7, 0);
   public static final SerializerKind NODE_SERIALIZER = new SerializerKind((byte) 8, 0);
   public static final SerializerKind TAG_SERIALIZER = new SerializerKind((byte) 9, 0);
   public static final SerializerKind LABEL_SERIALIZER = new SerializerKind((byte) 10, 0);
   public static final SerializerKind SYMBOL_SERIALIZER = new SerializerKind((byte) 11, 0);
   public static final SerializerKind ELEMENT_SERIALIZER = new SerializerKind((byte) 12, 0);
   public static final SerializerKind COUNT_FROM_SERIALIZER = new SerializerKind((byte) 13, 0);
   public static final SerializerKind HELP_PATH_TYPE_SERIALIZER = new SerializerKind((byte) 14, 0);
   public static final SerializerKind DISPLAY_MODE_SERIALIZER = new SerializerKind((byte) 15, 0);
   public static final SerializerKind EVENT_TYPE_SERIALIZER = new SerializerKind((byte) 16, 0);
   public static final SerializerKind STOREFRONT_CACHE_KEY = new SerializerKind((byte) 17, 0);
   public static final SerializerKind ALWAYS_TRUE = new SerializerKind((byte) 18, 0);
   public static final SerializerKind EXIT_OFFER_TYPE_SERIALIZER = new SerializerKind((byte) 19, 0);
   public static final SerializerKind REFLECTION_AVAILABLE = new SerializerKind((byte) 20, 0);
   public static final SerializerKind FALLBACK_HEADER_SERIALIZER = new SerializerKind((byte) 21, 0);
   public static final SerializerKind DEFAULT_FALSE = new SerializerKind((byte) 22, 0);
   public static final SerializerKind INITIAL_FALSE = new SerializerKind((byte) 23, 0);
   public static final SerializerKind NEW_VALUE_BOX = new SerializerKind((byte) 24, 0);
   public static final SerializerKind CIRCLE_MASK_SERIALIZER = new SerializerKind((byte) 25, 0);
   public static final SerializerKind CONCAVE_MASK_SERIALIZER = new SerializerKind((byte) 26, 0);
   public static final SerializerKind CONVEX_MASK_SERIALIZER = new SerializerKind((byte) 27, 0);
   public static final SerializerKind MASK_SHAPE_DATA_SERIALIZER = new SerializerKind((byte) 28, 0);
   public static final SerializerKind CONCAVE_SERIALIZER = new SerializerKind((byte) 29, 0);
   /**
    * Selects the switch branch in invoke; values outside 0 to 28 fall to the default branch, which
    * is how constant 29 is served.
    */
   public final byte kind;

   /**
    * The arity goes to FunctionBase; every shared constant passes 0, matching the no-argument
    * invoke.
    */
   public SerializerKind(byte kind, int arity) {
      super(arity);
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      byte kind = this.kind;
      // Only the reflection probe at kind 20 assigns this flag.
      boolean available = false;
      switch (kind) {
         case 0:
            // Kind 0 reports a missing local named LocalWindowInfo; the throw null after it means
            // the branch can never fall through and return a value.
            LocalErrors.missingLocal("LocalWindowInfo");
            throw null;
         case 1:
            // Kinds 1 to 12 delegate to each type's own serializer, reached through a Companion
            // for some types and a singleton INSTANCE for others.
            return SerialRecord.Companion.serializer();
         case 2:
            return SerialEntry.Companion.serializer();
         case 3:
            return SerialItem.Companion.serializer();
         case 4:
            return SerialMarker.INSTANCE.serializer();
         case 5:
            return SerialFlag.INSTANCE.serializer();
         case 6:
            return SerialToken.INSTANCE.serializer();
         case 7:
            return SerialSignal.INSTANCE.serializer();
         case 8:
            return SerialNode.Companion.serializer();
         case 9:
            return SerialTag.INSTANCE.serializer();
         case 10:
            return SerialLabel.INSTANCE.serializer();
         case 11:
            return SerialSymbol.INSTANCE.serializer();
         case 12:
            return SerialElement.Companion.serializer();
         case 13:
            // Enum kinds 13, 15 and 16 pass a serial name, the enum constants, an array of
            // per-entry names and an annotation array of the same length filled with nulls, so no
            // entry carries annotations.
            return EnumSerializers.createAnnotated("com.revenuecat.purchases.paywalls.components.CountdownComponent.CountFrom", CountFromUnit.values(),
                  new String[]{"days", "hours", "minutes"}, new Annotation[][]{null, null, null});
         case 14:
            // Kinds 14 and 19 build a named serializer from the serial name and the enum constants
            // alone, with no per-entry names.
            return new NamedSerializer("com.revenuecat.purchases.customercenter.CustomerCenterConfigData.HelpPath.PathType",
                  HelpPathType.values());
         case 15:
            return EnumSerializers.createAnnotated("com.revenuecat.purchases.customercenter.events.CustomerCenterDisplayMode", CenterDisplayMode.values(),
                  new String[]{"full_screen"}, new Annotation[][]{null});
         case 16:
            return EnumSerializers.createAnnotated("com.revenuecat.purchases.customercenter.events.CustomerCenterEventType", CenterEventType.values(),
                  new String[]{"customer_center_impression", "customer_center_survey_option_chosen"},
                  new Annotation[][]{null, null});
         case 17:
            // Kinds 17, 18, 22 and 23 return fixed values rather than serializers: a string key,
            // TRUE, and FALSE twice.
            return "storefrontCacheKey";
         case 18:
            return Boolean.TRUE;
         case 19:
            return new NamedSerializer("com.revenuecat.purchases.paywalls.events.ExitOfferType", ExitOfferKind.values());
         case 20:
            // Reading the field loads its holder class; any failure reports false.
            try {
               // The local itself is never used; only the field read matters, so available becomes
               // true only if that read completes without throwing.
               Method method = ReflectionProbe.target;
               available = true;
            } catch (Throwable ignored) {
            }
            return available;
         case 21:
            // Kinds 21 and 25 to 27 wrap a singleton object in a named serializer with an empty
            // annotation array.
            return new NamedSerializer("fallback_header", FallbackHeaderEntry.INSTANCE, new Annotation[0]);
         case 22:
            return Boolean.FALSE;
         case 23:
            return Boolean.FALSE;
         case 24:
            // Each call creates a new ValueBox, so callers never share one instance.
            return new ValueBox(3);
         case 25:
            return new NamedSerializer("com.revenuecat.purchases.paywalls.components.properties.MaskShape.Circle", CircleMask.INSTANCE,
                  new Annotation[0]);
         case 26:
            return new NamedSerializer("com.revenuecat.purchases.paywalls.components.properties.MaskShape.Concave",
                  ConcaveMask.INSTANCE, new Annotation[0]);
         case 27:
            return new NamedSerializer("com.revenuecat.purchases.paywalls.components.properties.MaskShape.Convex", ConvexMask.INSTANCE,
                  new Annotation[0]);
         case 28:
            return MaskShapeData.Companion.serializer();
         // Reached by kind 29 and by any byte not listed above; it returns the concave mask's own
         // serializer, not the named one built for kind 26.
         default:
            return ConcaveMask.INSTANCE.serializer();
      }
   }
}
