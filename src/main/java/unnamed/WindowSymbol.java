package unnamed;

/** A window with a symbol type (casement kinds); a non-default type opens the other way. */
public class WindowSymbol extends OpeningPlacement {
    public final int type;
    private final Axes axes;

    public WindowSymbol(int type, Axes axes) {
        this.type = type;
        this.axes = axes;
    }

    @Override
    public Axes getAxes() {
        return axes;
    }
}
