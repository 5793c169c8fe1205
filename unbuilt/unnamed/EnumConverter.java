/*
 * Converts text to a constant of the enum class given at construction. The constructor rejects
 * non-enum classes, and findConstant scans the constants in declaration order.
 */
package unnamed;

public final class EnumConverter extends ValueTypeConverter {
    public final Class enumClass;

    public EnumConverter(Class clazz) {
        super(clazz, 0);
        if (clazz.isEnum()) {
            this.enumClass = clazz;
        } else {
            ViewTask.reportInvalid(clazz, " is not an Enum type.");
            throw null;
        }
    }

    @Override
    public final String getTypeName() {
        return this.enumClass.getName();
    }

    @Override
    public final Enum findConstant(String text) {
        Object[] enumConstants = this.enumClass.getEnumConstants();
        Enum enumValue = null;

        // The loop stops at the first constant whose name StringCompare.sameText(name, text, true)
        // accepts, so an earlier constant wins if several match.
        for (Object v : enumConstants) {
            if (StringCompare.sameText(((Enum) v).name(), text, true)) {
                enumValue = (Enum) v;
                break;
            }
        }

        // No match leaves enumValue null, and the method throws IllegalArgumentException naming
        // the text and the enum class.
        if (enumValue == null) {
            throw new IllegalArgumentException(Attributes.builderOf("Enum value ", text, " not found for type ").append(this.enumClass.getName()).append('.').toString());
        } else {
            return enumValue;
        }
    }
}
