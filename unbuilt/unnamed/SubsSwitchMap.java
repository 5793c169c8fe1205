/*
 * Translates ProductType ordinals into switch case numbers: SUBS maps to 1 and every other
 * constant stays 0.
 */
package unnamed;

public abstract class SubsSwitchMap {
    public static final int[] $SwitchMap$unnamed$ProductType;

    static {
        int[] map = new int[ProductType.values().length];
        try {
            map[ProductType.SUBS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime
        }
        $SwitchMap$unnamed$ProductType = map;
    }
}
