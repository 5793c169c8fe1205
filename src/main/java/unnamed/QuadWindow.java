package unnamed;

/** A plain rectangular window: its model fills the hole without doubling the depth. */
public class QuadWindow extends OpeningPlacement {
    private final Axes axes;

    public QuadWindow(Axes axes) {
        this.axes = axes;
    }

    @Override
    public Axes getAxes() {
        return axes;
    }
}
