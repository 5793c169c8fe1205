/*
 * Builds a lookup from each LogCategory ordinal to a fixed case number from 1 to 14, for use by
 * switch statements.
 */
package unnamed;

// Maps LogCategory constants to their switch case numbers.
public abstract class LogLevelIndex {
    public static final int[] $SwitchMap$unnamed$LogCategory;

    static {
        // The array is sized to the categories that exist at runtime. An ordinal that gets no
        // assignment keeps 0, which matches none of the case numbers.
        int[] map = new int[LogCategory.values().length];
        // Each assignment has its own try block, so a constant that is missing at runtime raises
        // NoSuchFieldError only for that entry while the remaining entries are still filled.
        try {
            map[LogCategory.DEBUG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[LogCategory.GOOGLE_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[LogCategory.GOOGLE_WARNING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[LogCategory.INFO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[LogCategory.PURCHASE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[LogCategory.RC_ERROR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[LogCategory.RC_PURCHASE_SUCCESS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[LogCategory.RC_SUCCESS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            map[LogCategory.USER.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            map[LogCategory.WARNING.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            map[LogCategory.AMAZON_WARNING.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            map[LogCategory.AMAZON_ERROR.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            map[LogCategory.GALAXY_WARNING.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            map[LogCategory.GALAXY_ERROR.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        // The array is published only after all entries are set.
        $SwitchMap$unnamed$LogCategory = map;
    }
}
