/*
 * Holds a single ConfigOption taken from the shared defaults at class load.
 */
package unnamed;

public final class SharedValueHolder {
    public static final ConfigOption DEFAULT_OPTION;

    static {
        DEFAULT_OPTION = MeasurementConfigHolder.defaults.option("", false);
    }
}
