/*
 * At class initialisation, fills MAPPING so that KindValues ordinals 3, 4, 2, 5, 6, 0 and 1 give
 * case numbers 1 to 7 in that order. For example, ordinal 0 gives 6, and any further ordinal keeps
 * the default 0.
 */
package unnamed;

public abstract class KindSwitchMap {
    // Maps kind ordinals to the case numbers used in switches.
    public static final int[] MAPPING = new int[KindValues.values().length];

    static {
        try {
            MAPPING[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            MAPPING[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            MAPPING[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            MAPPING[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            MAPPING[6] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            MAPPING[0] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            MAPPING[1] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
