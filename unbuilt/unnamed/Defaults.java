/*
 * Shares DefaultConfig.INSTANCE as the single DEFAULT configuration constant.
 */
package unnamed;

public abstract class Defaults {
    public static final DefaultConfig DEFAULT = DefaultConfig.INSTANCE;
}
