package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the grid drawn over the room's walls in the camera view: the wall shapes it covers,
 * the point being marked and the grid colour. update() marks the grid for rebuilding; the GL
 * pass reads version to know when its buffers are stale.
 */
public final class GridRenderer {
    public static final String TAG = "||||GridRenderer";

    public List walls = new ArrayList<>();
    public final Vector3 markerPoint = new Vector3();
    public final float[] color = {1.0f, 1.0f, 1.0f, 0.3f};
    public boolean isColorSet = false;
    public int version = 0;

    public void update() {
        version++;
    }

    public void refresh() {
        update();
    }
}
