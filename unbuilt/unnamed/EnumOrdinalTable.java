/*
 * Table sized to the values from CommonOps.valuesFor(1) in which only index 0 is set, to 1.
 */
package unnamed;

public abstract class EnumOrdinalTable {
    public static final int[] mapping = new int[CommonOps.valuesFor(1).length];

    static {
        // A NoSuchFieldError is swallowed, leaving that entry 0.
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
    }
}
