/*
 * Maps each QuantifierMode ordinal to a switch case number: GREEDY to 1 and LAZY to 2. Other
 * ordinals stay 0, and a constant missing at runtime is skipped.
 */
package unnamed;

public abstract class QuantifierSwitchMap {

    public static final int[] $SwitchMap$unnamed$QuantifierMode;

    static {
        int[] mapping = new int[QuantifierMode.values().length];
        try {
            mapping[QuantifierMode.GREEDY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[QuantifierMode.LAZY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$QuantifierMode = mapping;
    }
}
