/*
 * Thirty value suppliers share one class. Each constant holds a byte id from 0 to 29, and invoke
 * switches on that id to build or return that constant's value. Ids 0 to 6 build serializers for
 * the override conditions and the equality operator, and id 7 builds a DefaultEntry. A few ids
 * return null or a Boolean. The remaining ids stop through MissingLocals.fail, naming the local
 * that was required.
 */
package unnamed;

import java.lang.annotation.Annotation;

public final class ComponentOverrideType extends LambdaBase implements Invokable {
   /**
    * Every constant passes arity 0, which matches the argument-free invoke. Ids must stay unique,
    * because invoke tells the constants apart only by id. Id 29 has no case of its own and is
    * served by the default branch.
    */
   public static final ComponentOverrideType INTRO_OFFER_SERIALIZER = new ComponentOverrideType((byte) 0, 0);
   public static final ComponentOverrideType MEDIUM_SERIALIZER = new ComponentOverrideType((byte) 1, 0);
   public static final ComponentOverrideType MULTIPLE_PHASE_OFFERS_SERIALIZER = new ComponentOverrideType((byte) 2, 0);
   public static final ComponentOverrideType PROMO_OFFER_SERIALIZER = new ComponentOverrideType((byte) 3, 0);
   public static final ComponentOverrideType SELECTED_SERIALIZER = new ComponentOverrideType((byte) 4, 0);
   public static final ComponentOverrideType UNSUPPORTED_SERIALIZER = new ComponentOverrideType((byte) 5, 0);
   public static final ComponentOverrideType EQUALITY_OPERATOR_SERIALIZER = new ComponentOverrideType((byte) 6, 0);
   public static final ComponentOverrideType DEFAULT_ENTRY_FACTORY = new ComponentOverrideType((byte) 7, 0);
   public static final ComponentOverrideType NULL_DEFAULT_8 = new ComponentOverrideType((byte) 8, 0);
   public static final ComponentOverrideType NULL_DEFAULT_9 = new ComponentOverrideType((byte) 9, 0);
   public static final ComponentOverrideType MISSING_AUTOFILL_MANAGER = new ComponentOverrideType((byte) 10, 0);
   public static final ComponentOverrideType MISSING_AUTOFILL_TREE = new ComponentOverrideType((byte) 11, 0);
   public static final ComponentOverrideType MISSING_CLIPBOARD = new ComponentOverrideType((byte) 12, 0);
   public static final ComponentOverrideType MISSING_CLIPBOARD_MANAGER = new ComponentOverrideType((byte) 13, 0);
   public static final ComponentOverrideType TRUE_DEFAULT = new ComponentOverrideType((byte) 14, 0);
   public static final ComponentOverrideType MISSING_DENSITY = new ComponentOverrideType((byte) 15, 0);
   public static final ComponentOverrideType MISSING_FOCUS_MANAGER = new ComponentOverrideType((byte) 16, 0);
   public static final ComponentOverrideType MISSING_FONT_FAMILY_RESOLVER = new ComponentOverrideType((byte) 17, 0);
   public static final ComponentOverrideType MISSING_FONT_LOADER = new ComponentOverrideType((byte) 18, 0);
   public static final ComponentOverrideType MISSING_GRAPHICS_CONTEXT = new ComponentOverrideType((byte) 19, 0);
   public static final ComponentOverrideType MISSING_HAPTIC_FEEDBACK = new ComponentOverrideType((byte) 20, 0);
   public static final ComponentOverrideType MISSING_INPUT_MANAGER = new ComponentOverrideType((byte) 21, 0);
   public static final ComponentOverrideType MISSING_LAYOUT_DIRECTION = new ComponentOverrideType((byte) 22, 0);
   public static final ComponentOverrideType NULL_DEFAULT_23 = new ComponentOverrideType((byte) 23, 0);
   public static final ComponentOverrideType MISSING_PROVIDABLE_LOCALE_LIST = new ComponentOverrideType((byte) 24, 0);
   public static final ComponentOverrideType FALSE_DEFAULT = new ComponentOverrideType((byte) 25, 0);
   public static final ComponentOverrideType NULL_DEFAULT_26 = new ComponentOverrideType((byte) 26, 0);
   public static final ComponentOverrideType NULL_DEFAULT_27 = new ComponentOverrideType((byte) 27, 0);
   public static final ComponentOverrideType MISSING_TEXT_TOOLBAR = new ComponentOverrideType((byte) 28, 0);
   public static final ComponentOverrideType MISSING_URI_HANDLER = new ComponentOverrideType((byte) 29, 0);
   /**
    * Set once in the constructor and read on every invoke call to choose the branch.
    */
   public final byte id;

   public ComponentOverrideType(byte id, int arity) {
      super(arity);
      this.id = id;
   }

   // Each instance supplies one value, selected by its id.
   @Override
   public final Object invoke() {
      // Each call builds new serializer and DefaultEntry objects, and nothing is cached here. A
      // caller that needs one shared instance must keep the first result.
      switch (id) {
         case 0:
            // Ids 0 to 5 follow one pattern: a fixed serial name tied to a single condition
            // singleton, with an empty annotation array.
            return new SingletonSerializer("com.revenuecat.purchases.paywalls.components.common.ComponentOverride.Condition.IntroOffer",
                  IntroOfferCondition.INSTANCE, new Annotation[0]);
         case 1:
            return new SingletonSerializer("com.revenuecat.purchases.paywalls.components.common.ComponentOverride.Condition.Medium",
                  MediumCondition.INSTANCE, new Annotation[0]);
         case 2:
            return new SingletonSerializer("com.revenuecat.purchases.paywalls.components.common.ComponentOverride.Condition.MultiplePhaseOffers",
                  MultiplePhaseOffersCondition.INSTANCE, new Annotation[0]);
         case 3:
            return new SingletonSerializer("com.revenuecat.purchases.paywalls.components.common.ComponentOverride.Condition.PromoOffer",
                  PromoOfferCondition.INSTANCE, new Annotation[0]);
         case 4:
            return new SingletonSerializer("com.revenuecat.purchases.paywalls.components.common.ComponentOverride.Condition.Selected",
                  SelectedCondition.INSTANCE, new Annotation[0]);
         case 5:
            return new SingletonSerializer("com.revenuecat.purchases.paywalls.components.common.ComponentOverride.Condition.Unsupported",
                  UnsupportedCondition.INSTANCE, new Annotation[0]);
         case 6:
            // The two names and the two null annotation slots pair with ConditionOperator.values()
            // by position. The first constant is therefore written as "=" and the second as "!=".
            // Reordering the enum or either array changes the serialized form, and all three
            // lengths must agree.
            return EnumSerializers.annotatedEnum("com.revenuecat.purchases.paywalls.components.common.ComponentOverride.EqualityOperator",
                  ConditionOperator.values(), new String[]{"=", "!="}, new Annotation[][]{null, null});
         case 7:
            // Builds a new DefaultEntry with argument 2 on every call.
            return new DefaultEntry(2);
         // Ids 8 and 9, like 23, 26 and 27 below, supply null as their value.
         case 8:
         case 9:
            return null;
         case 10:
            // The throw null after each fail call ends the branch without a return value. If fail
            // ever returned normally, the branch would raise a NullPointerException instead.
            MissingLocals.fail("LocalAutofillManager");
            throw null;
         case 11:
            MissingLocals.fail("LocalAutofillTree");
            throw null;
         case 12:
            MissingLocals.fail("LocalClipboard");
            throw null;
         case 13:
            MissingLocals.fail("LocalClipboardManager");
            throw null;
         case 14:
            // Ids 14 and 25 return the shared boxed Boolean constants rather than new objects.
            return Boolean.TRUE;
         case 15:
            MissingLocals.fail("LocalDensity");
            throw null;
         case 16:
            MissingLocals.fail("LocalFocusManager");
            throw null;
         case 17:
            MissingLocals.fail("LocalFontFamilyResolver");
            throw null;
         case 18:
            MissingLocals.fail("LocalFontLoader");
            throw null;
         case 19:
            MissingLocals.fail("LocalGraphicsContext");
            throw null;
         case 20:
            MissingLocals.fail("LocalHapticFeedback");
            throw null;
         case 21:
            MissingLocals.fail("LocalInputManager");
            throw null;
         case 22:
            MissingLocals.fail("LocalLayoutDirection");
            throw null;
         case 23:
            return null;
         case 24:
            MissingLocals.fail("LocalProvidableLocaleList");
            throw null;
         case 25:
            return Boolean.FALSE;
         case 26:
         case 27:
            return null;
         case 28:
            MissingLocals.fail("LocalTextToolbar");
            throw null;
         // Reached by id 29 and by any id without its own case. A new constant added without a
         // matching case would therefore also fail with LocalUriHandler.
         default:
            MissingLocals.fail("LocalUriHandler");
            throw null;
      }
   }
}
