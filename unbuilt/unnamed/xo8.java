package unnamed;

public class xo8 extends d1 {
    @Override
    public final boolean I(Throwable e) {
        // Always returns true after passing the throwable to rmd.X together with c.
        rmd.X(c, e);
        return true;
    }

    public xo8(kq1 c, boolean shouldCollectEvents) {
        super(c, shouldCollectEvents);
    }
}
