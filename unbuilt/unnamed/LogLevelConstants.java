/*
 * Holds LEVEL_NONE as 0; loading the class also calls StartupHook.INSTANCE.ensureLoaded().
 */
package unnamed;

public abstract class LogLevelConstants {
    public static final int LEVEL_NONE;

    static {
        LEVEL_NONE = 0;
        StartupHook.INSTANCE.ensureLoaded();
    }
}
