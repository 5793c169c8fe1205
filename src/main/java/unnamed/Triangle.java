package unnamed;

/** A triangle of a 3D shape's surface. */
public class Triangle {
    public final Vector3[] vertices;

    public Triangle(Vector3 a, Vector3 b, Vector3 c) {
        vertices = new Vector3[]{a, b, c};
    }

    /** Unit normal, by the right-hand rule over a, b, c. */
    public Vector3 normal() {
        return Vector3.normalOf(vertices[0], vertices[1], vertices[2]);
    }

    /** Where the ray (forward only) meets the triangle, or null (Moller-Trumbore). */
    public Intersection intersect(Ray ray) {
        Vector3 e1 = vertices[1].minus(vertices[0]), e2 = vertices[2].minus(vertices[0]);
        Vector3 p = ray.direction.cross(e2);
        float det = e1.dot(p);
        if (Math.abs(det) < 1e-8f) return null;
        float inv = 1f / det;
        Vector3 s = ray.origin.minus(vertices[0]);
        float u = s.dot(p) * inv;
        if (u < 0 || u > 1) return null;
        Vector3 q = s.cross(e1);
        float v = ray.direction.dot(q) * inv;
        if (v < 0 || u + v > 1) return null;
        float t = e2.dot(q) * inv;
        if (t < 0) return null;
        return new Intersection(ray.origin.plus(ray.direction.times(t)), normal());
    }

    /** Whether a point of the triangle's plane lies inside it (edges included). */
    public boolean contains(Vector3 point) {
        Vector3 a = vertices[0], b = vertices[1], c = vertices[2];
        Vector3 v0 = c.minus(a), v1 = b.minus(a), v2 = point.minus(a);
        float d00 = v0.dot(v0), d01 = v0.dot(v1), d02 = v0.dot(v2), d11 = v1.dot(v1), d12 = v1.dot(v2);
        float denom = d00 * d11 - d01 * d01;
        if (Math.abs(denom) < 1e-12f) return false;
        float u = (d11 * d02 - d01 * d12) / denom, v = (d00 * d12 - d01 * d02) / denom;
        return u >= -1e-6f && v >= -1e-6f && u + v <= 1 + 1e-6f;
    }
}
