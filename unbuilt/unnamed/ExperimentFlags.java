/*
 * Registers one boolean flag, defaulting to false, in the shared registry when the class loads.
 */
package unnamed;

public final class ExperimentFlags {

    public static final ConfigFlag flag = MeasurementConfigHolder.registry.booleanFlag("45752928", false);

}
