package hittest;

import com.alreno.math.Vector2f;

import java.util.ArrayList;
import java.util.List;

/** A round spot of the plan that a tap hit: its centre and radius, in plan (view) units. */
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

    /** The spot's outline (a 16-gon), for the tap's ripple. */
    public List<Vector2f> getBorder() {
        List<Vector2f> border = new ArrayList<>();
        for (int i = 0; i <= 16; i++) {
            double a = Math.PI * 2 * i / 16;
            border.add(new Vector2f(center.x + radius * (float) Math.cos(a), center.y + radius * (float) Math.sin(a)));
        }
        return border;
    }
}
