package unnamed;

/** The companion object of MeasurementUnit (it declares no members). */
public final class MeasurementUnitCompanion {
}
