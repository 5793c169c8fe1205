/*
 * Static lookup table sized to the length of EnumTables.entries(16), with position 0 set to 1 and
 * every other position 0.
 */
package unnamed;

public abstract class EnumSwitchMap2 {
    public static final int ordinalMap[];

    static {
        int ordinalArray[] = new int[EnumTables.entries(16).length];
        try {
            ordinalArray[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        ordinalMap = ordinalArray;
    }
}
