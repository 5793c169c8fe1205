package com.alreno.arplan.measure_ar.utils.structures;

/** Half-line from origin along direction (world space); not normalized unless the maker did so. */
public class Ray {
    public Vector3fl origin;
    public Vector3fl direction;

    public Ray(Vector3fl origin, Vector3fl direction) {
        this.origin = origin;
        this.direction = direction;
    }

    /** origin + direction * distance, as a new vector. */
    public Vector3fl getPoint(float distance) {
        return new Vector3fl(origin.x + direction.x * distance, origin.y + direction.y * distance,
                origin.z + direction.z * distance);
    }
}
