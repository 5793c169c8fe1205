/*
 * Two measurement-service boolean flags, each created once at class load from the shared factory
 * and each defaulting to true.
 */
package unnamed;

public final class MeasurementFlags {
    public static final ConfigFlag storeNullSafelist;
    public static final ConfigFlag storeSafelist;

    static {
        MeasurementConfigHolder factory = MeasurementFlagSource.flagFactory;
        storeNullSafelist = factory.createFlag("measurement.service.store_null_safelist", true);
        storeSafelist = factory.createFlag("measurement.service.store_safelist", true);
    }
}
