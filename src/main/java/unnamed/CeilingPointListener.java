package unnamed;

/** The room's ceiling-point listener (see CeilingPointHandler). */
public interface CeilingPointListener extends CeilingPointHandler {
}
