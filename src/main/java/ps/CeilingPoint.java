package ps;

import com.alreno.math.Vector3f;

/**
 * A point the ceiling can rest on: corner `y` of wall `x` (stored as floats, as the ceiling
 * contours keep them), at its place in the room.
 */
public class CeilingPoint {
    public final float x, y;
    public final Vector3f position;
    public boolean selected = false;

    public CeilingPoint(int wall, int corner, Vector3f position) {
        this.x = wall;
        this.y = corner;
        this.position = position;
    }

    public void reset() {
        selected = false;
    }
}
