package unnamed;

/** How a door or window model is placed in its hole: the sign of each axis (opening side, hinge side). */
public abstract class OpeningPlacement {
    /** Axis signs of the model. */
    public interface Axes {
        float[] getDirections();
    }

    /** The axis signs, or null to keep the hole's own axes. */
    public abstract Axes getAxes();
}
