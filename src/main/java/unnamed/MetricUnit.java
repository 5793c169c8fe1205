/*
 * Enumerates three metric units: one each for length, area and volume.
 */
package unnamed;

public enum MetricUnit {
    METER,
    SQUARE_METER,
    CUBIC_METER
}
