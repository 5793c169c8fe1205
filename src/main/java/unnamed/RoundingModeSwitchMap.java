/*
 * Lookup table that turns a RoundingMode constant into a small case number for switch dispatch.
 * UNNECESSARY maps to 1 and the others follow in listed order up to HALF_EVEN at 8.
 */
package unnamed;

import java.math.RoundingMode;

public abstract class RoundingModeSwitchMap {
    /**
     * Sized to every constant in the runtime enum, so any ordinal is a valid index; entries never
     * assigned stay 0.
     */
    public static final int[] $SwitchMap$java$math$RoundingMode = new int[RoundingMode.values().length];

    static {
        // Each assignment is guarded on its own, so a constant absent at runtime skips only its
        // entry instead of failing class initialization.
        try { $SwitchMap$java$math$RoundingMode[RoundingMode.UNNECESSARY.ordinal()] = 1; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$java$math$RoundingMode[RoundingMode.DOWN.ordinal()] = 2; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$java$math$RoundingMode[RoundingMode.FLOOR.ordinal()] = 3; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$java$math$RoundingMode[RoundingMode.UP.ordinal()] = 4; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$java$math$RoundingMode[RoundingMode.CEILING.ordinal()] = 5; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$java$math$RoundingMode[RoundingMode.HALF_DOWN.ordinal()] = 6; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$java$math$RoundingMode[RoundingMode.HALF_UP.ordinal()] = 7; } catch (NoSuchFieldError e) {}
        try { $SwitchMap$java$math$RoundingMode[RoundingMode.HALF_EVEN.ordinal()] = 8; } catch (NoSuchFieldError e) {}
    }
}
