package touch;

import hittest.HitArea;

/** A tap that landed on one of the selected object's handles. */
public final class TouchHit {
    public final HitArea area;
    /** Index of the handle in the list the view drew last. */
    public final int index;

    public TouchHit(HitArea area, int index) {
        this.area = area;
        this.index = index;
    }
}
