/*
 * Creates one shared ComposableLambda2 over StyleDefaults.INSTANCE when the class loads.
 */
package unnamed;

public abstract class DefaultSettings {
    public static final ComposableLambda2 DEFAULT;

    static {
        DEFAULT = new ComposableLambda2(0x97212992, false, StyleDefaults.INSTANCE);
    }
}
