/*
 * Builds a static int table sized from Attributes.valuesOf(1), with entry 0 set to 1.
 */
package unnamed;

public abstract class EnumSwitchMap {
    public static final int[] switchMap = new int[Attributes.valuesOf(1).length];

    static {
        try {
            switchMap[0] = 1;
        } catch (NoSuchFieldError e) {
            // Ignore
        }
    }
}
