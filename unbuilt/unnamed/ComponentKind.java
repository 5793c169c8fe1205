/*
 * Maps each numeric kind to an object built on demand. Most kinds return a serializer for an enum,
 * a sealed variant or a single object. A few return platform helpers: a PathMeasure wrapper or a
 * Handler on the main looper. Two kinds probe whether a class loads, and two return null. All the
 * constants are made with arity 0 and differ only in their kind byte, which invoke switches on at
 * every call. invoke keeps no cache, so kinds 6 and 7 build a new object each time they are
 * called.
 */
package unnamed;

import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public final class ComponentKind extends AbstractEnumEntry implements Invokable {
    public static final ComponentKind SINGLETON_SERIALIZER = new ComponentKind((byte) 0, 0);
    public static final ComponentKind MARKER_SERIALIZER = new ComponentKind((byte) 1, 0);
    public static final ComponentKind TOKEN_SERIALIZER = new ComponentKind((byte) 2, 0);
    public static final ComponentKind FIELD_LOOKUP_AVAILABLE = new ComponentKind((byte) 3, 0);
    public static final ComponentKind CLASS_PROBE_AVAILABLE = new ComponentKind((byte) 4, 0);
    public static final ComponentKind OWNERSHIP_TYPE_SERIALIZER = new ComponentKind((byte) 5, 0);
    public static final ComponentKind PATH_MEASURE = new ComponentKind((byte) 6, 0);
    public static final ComponentKind MAIN_HANDLER = new ComponentKind((byte) 7, 0);
    public static final ComponentKind PAYWALL_COMPONENT_TYPE_SERIALIZER = new ComponentKind((byte) 8, 0);
    public static final ComponentKind PAYWALL_EVENT_TYPE_SERIALIZER = new ComponentKind((byte) 9, 0);
    public static final ComponentKind PERIOD_TYPE_SERIALIZER = new ComponentKind((byte) 10, 0);
    public static final ComponentKind NULL_RESULT = new ComponentKind((byte) 11, 0);
    public static final ComponentKind NO_RESULT = new ComponentKind((byte) 12, 0);
    public static final ComponentKind INITIATION_SOURCE_SERIALIZER = new ComponentKind((byte) 13, 0);
    public static final ComponentKind IN_APP_CHECKOUT_OBJECT_SERIALIZER = new ComponentKind((byte) 14, 0);
    public static final ComponentKind UNKNOWN_METHOD_OBJECT_SERIALIZER = new ComponentKind((byte) 15, 0);
    public static final ComponentKind IN_APP_CHECKOUT_SERIALIZER = new ComponentKind((byte) 16, 0);
    public static final ComponentKind METHOD_VARIANT_SERIALIZER = new ComponentKind((byte) 17, 0);
    public static final ComponentKind METHOD_OPTION_SERIALIZER = new ComponentKind((byte) 18, 0);
    public static final ComponentKind PURCHASE_METHOD_SERIALIZER = new ComponentKind((byte) 19, 0);
    public static final ComponentKind OUTER_TYPE_DEFAULT = new ComponentKind((byte) 20, 0);
    public static final ComponentKind PILL_OBJECT_SERIALIZER = new ComponentKind((byte) 21, 0);
    public static final ComponentKind SHAPE_VARIANT_SERIALIZER = new ComponentKind((byte) 22, 0);
    public static final ComponentKind PILL_SERIALIZER = new ComponentKind((byte) 23, 0);
    public static final ComponentKind FILL_OBJECT_SERIALIZER = new ComponentKind((byte) 24, 0);
    public static final ComponentKind SIZE_CONSTRAINT_VARIANT_SERIALIZER = new ComponentKind((byte) 25, 0);
    public static final ComponentKind FILL_SERIALIZER = new ComponentKind((byte) 26, 0);
    public static final ComponentKind SIZE_CONSTRAINT_OPTION_SERIALIZER = new ComponentKind((byte) 27, 0);
    public static final ComponentKind TAB_CONTROL_SERIALIZER = new ComponentKind((byte) 28, 0);
    public static final ComponentKind UI_CONFIG_NAME = new ComponentKind((byte) 29, 0);
    /**
     * Selects the invoke branch. The constants above use the values 0 to 29, one each. 29 has no
     * case of its own and, like any other unlisted value, falls to the default branch.
     */
    public final byte kind;

    /**
     * arity is handed unchanged to the AbstractEnumEntry base; every constant here passes 0.
     */
    public ComponentKind(byte kind, int arity) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Starts true, and only the probe kinds 3 and 4 can clear it; every other branch ignores
        // it.
        boolean available = true;
        switch (this.kind) {
            case 0:
                return SerializableSingleton.INSTANCE.serializer();
            case 1:
                return SerializableMarker.INSTANCE.serializer();
            case 2:
                return SerializableToken.INSTANCE.serializer();
            case 3:
                // Reading the static field fails when its class can't be loaded.
                try {
                    Field field = FieldLookup.field;
                } catch (Throwable unused) {
                    available = false;
                }
                // Autoboxed, so the caller gets Boolean.TRUE when the static read of
                // FieldLookup.field completed and Boolean.FALSE when any Throwable was thrown.
                return available;
            case 4:
                // Reading the static field fails when its class can't be loaded.
                try {
                    int value = ClassProbe.value;
                } catch (Throwable unused) {
                    available = false;
                }
                // Same probe as kind 3, applied to ClassProbe; any Throwable, not only a
                // class-loading error, yields false.
                return available;
            case 5:
                // The name array and the annotation array each have one slot per listed wire name,
                // three here, and every annotation slot is null.
                return EnumDescriptors.annotatedEnumSerializer("com.revenuecat.purchases.OwnershipType", OwnershipValues.values(), new String[]{"PURCHASED", "FAMILY_SHARED", "UNKNOWN"}, new Annotation[][]{null, null, null});
            case 6:
                return new PathMeasureWrapper(new PathMeasure());
            case 7:
                return new Handler(Looper.getMainLooper());
            case 8:
                // Eight snake-case wire names, for example package_selection_sheet, each paired
                // with a null annotation slot.
                return EnumDescriptors.annotatedEnumSerializer("com.revenuecat.purchases.paywalls.events.PaywallComponentType", ComponentTypeValues.values(), new String[]{"tab", "switch", "carousel", "button", "text", "package", "package_selection_sheet", "purchase_button"}, new Annotation[][]{null, null, null, null, null, null, null, null});
            case 9:
                // Unlike kinds 5, 8 and 10, no custom wire names are supplied, so only the serial
                // name and the values array reach EnumsFromSerializer.
                EventTypeValues[] values = EventTypeValues.values();
                return new EnumsFromSerializer("com.revenuecat.purchases.paywalls.events.PaywallEventType", values);
            case 10:
                return EnumDescriptors.annotatedEnumSerializer("com.revenuecat.purchases.PeriodType", PeriodTypeValues.values(), new String[]{"normal", "intro", "trial", "prepaid"}, new Annotation[][]{null, null, null, null});
            // Kinds 11 and 12 share one branch and both yield null, so a caller can't tell them
            // apart by the result.
            case 11:
            case 12:
                return null;
            case 13:
                InitiationSourceValues[] values2 = InitiationSourceValues.values();
                return new EnumsFromSerializer("com.revenuecat.purchases.PostReceiptInitiationSource", values2);
            case 14:
                // Kinds 14, 15, 21, 24 and 28 use the three-argument EnumsFromSerializer with a
                // single INSTANCE and an empty annotation array. Kinds 16, 23 and 26 instead ask
                // that same INSTANCE for its own serializer().
                return new EnumsFromSerializer("com.revenuecat.purchases.paywalls.components.PurchaseButtonComponent.Method.InAppCheckout", InAppCheckoutMethod.INSTANCE, new Annotation[0]);
            case 15:
                return new EnumsFromSerializer("com.revenuecat.purchases.paywalls.components.PurchaseButtonComponent.Method.Unknown", UnknownMethod.INSTANCE, new Annotation[0]);
            case 16:
                return InAppCheckoutMethod.INSTANCE.serializer();
            case 17:
                // Kinds 17, 18, 19, 22, 25 and 27 take the serializer from a Companion object
                // rather than from an INSTANCE.
                return PurchaseMethodVariant.Companion.serializer();
            case 18:
                return PurchaseMethodOption.Companion.serializer();
            case 19:
                return PurchaseMethod.Companion.serializer();
            case 20:
                // Returns the existing static defaultValue rather than building a new one, so
                // every call hands out the same object.
                OuterType outerType = OuterType.defaultValue;
                return outerType;
            case 21:
                return new EnumsFromSerializer("com.revenuecat.purchases.paywalls.components.properties.Shape.Pill", ShapePill.INSTANCE, new Annotation[0]);
            case 22:
                return ShapeVariant.Companion.serializer();
            case 23:
                return ShapePill.INSTANCE.serializer();
            case 24:
                return new EnumsFromSerializer("com.revenuecat.purchases.paywalls.components.properties.SizeConstraint.Fill", SizeFill.INSTANCE, new Annotation[0]);
            case 25:
                return SizeConstraintVariant.Companion.serializer();
            case 26:
                return SizeFill.INSTANCE.serializer();
            case 27:
                return SizeConstraintOption.Companion.serializer();
            case 28:
                // Unlike the other EnumsFromSerializer calls, this one uses the short serial name
                // tab_control rather than a dotted qualified name.
                return new EnumsFromSerializer("tab_control", TabControl.INSTANCE, new Annotation[0]);
            // Reached for kind 29 and any unlisted kind; it returns a literal string, not a
            // serializer.
            default:
                return "ui_config";
        }
    }
}
