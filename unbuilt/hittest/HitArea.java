package hittest;

import com.alreno.math.Vector2f;

/** A round spot on the screen that a tap hit: its centre (screen pixels) and radius. */
public class HitArea {
    private final Vector2f center;
    private final float radius;

    public HitArea(Vector2f center, float radius) {
        this.center = center;
        this.radius = radius;
    }

    public Vector2f getCenter() {
        return center;
    }

    public float getRadius() {
        return radius;
    }
}
