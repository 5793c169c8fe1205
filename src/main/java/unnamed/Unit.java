package unnamed;

/**
 * Units for lengths, areas and volumes.
 */
public enum Unit {
    METER,
    SQUARE_METER,
    CUBIC_METER
}
