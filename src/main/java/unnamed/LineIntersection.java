package unnamed;

public final class LineIntersection {
    private LineIntersection() { }

    /** Where the line through a0, a1 crosses the line through b0, b1; null when they are parallel. */
    public static Vector2 intersectLines(Vector2 a0, Vector2 a1, Vector2 b0, Vector2 b1) {
        Vector2 da = a1.sub(a0), db = b1.sub(b0);
        float denom = da.x * db.y - da.y * db.x;
        if (Math.abs(denom) < 1e-9f) return null;
        Vector2 w = b0.sub(a0);
        float s = (w.x * db.y - w.y * db.x) / denom;
        return a0.add(da.times(s));
    }
}
