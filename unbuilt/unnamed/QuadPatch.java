/*
 * Models a four-corner patch split into two triangles, with an axis-aligned bounding box and a
 * per-frame update. beginBlend records a start and an end snapshot. Each update call then
 * interpolates the corners between them by elapsed time, or, when no blend is running and
 * hasTarget is set, pulls the corners toward their centroid until p0 is close enough to mark the
 * patch settled. After the corners move, updateFaces refreshes the triangles. updateBounds must be
 * called separately to refresh the box.
 */
package unnamed;

import java.util.ArrayList;

public final class QuadPatch {
    public final Vector3 p0;
    public final Vector3 p1;
    public final Vector3 p2;
    public final Vector3 p3;
    public final Vector3 normal;
    public final Vector3 snapshot;

    public final ArrayList<Triangle2> faces = new ArrayList<Triangle2>(2);
    /**
     * The layout is minX, minY, minZ, maxX, maxY, maxZ, and the ±999 placeholders remain until
     * updateBounds runs.
     */
    public final float[] bounds = new float[]{999.0F, 999.0F, 999.0F, -999.0F, -999.0F, -999.0F};
    /**
     * This is stored as a short, so durations above 32767 ms wrap when beginBlend narrows them.
     */
    public short duration = 1;
    public long startTime = 0L;
    public boolean animating = false;
    public boolean hasTarget = false;
    public boolean settled = false;
    public final ArrayList<QuadPatch> children = new ArrayList<QuadPatch>();
    public QuadPatch startState;
    public QuadPatch endState;

    public QuadPatch(Vector3 v1, Vector3 v2, Vector3 v3, Vector3 v4) {
        this.p0 = v1;
        this.p1 = v2;
        this.p2 = v3;
        this.p3 = v4;
        this.normal = Vector3.faceNormal(v1, v2, v3);
        this.snapshot = new Vector3(v1);
        this.faces.add(new Triangle2(v1, v2, v3, this.normal));
        // The quad is split along the v1–v3 diagonal into (v1,v2,v3) and (v3,v4,v1), and both
        // triangles get the same normal.
        this.faces.add(new Triangle2(v3, v4, v1, this.normal));
    }

    // Starts a timed blend from the current corners to the target's corners.
    public final void beginBlend(QuadPatch target, long durationMillis) {
        this.animating = true;
        this.startTime = System.currentTimeMillis();
        this.duration = (short)((int)durationMillis);
        // The first blend allocates both snapshot patches; later blends copy values into the
        // existing ones.
        if (this.endState != null && this.startState != null) {
            this.endState.copyFrom(target);
            this.startState.copyFrom(this);
        } else {
            this.endState = new QuadPatch(target.p0, target.p1, target.p2, target.p3);
            this.startState = new QuadPatch(this.p0, this.p1, this.p2, this.p3);
        }

    }

    public final void update() {
        // The centroid pull runs only while no blend is active.
        if (!this.animating || this.startState == null || this.endState == null) {
            if (this.hasTarget) {
                Vector3 center = this.centroid();
                this.p0.moveToward(center);
                this.p1.moveToward(center);
                this.p2.moveToward(center);
                this.p3.moveToward(center);
                // Only p0's distance is tested against the 0.1 threshold.
                if (this.p0.distanceTo(center) < 0.1F) {
                    this.settled = true;
                }

                this.updateFaces();
            }
        } else {
            long now = System.currentTimeMillis();
            if (now < this.startTime + this.duration) {
                // For example, with startTime 1000, duration 500 and now 1250, t is 250/500 = 0.5,
                // so each corner sits halfway between the start and end corners.
                float t = (float)(now - this.startTime) / (float)this.duration;
                QuadPatch start = this.startState;
                QuadPatch end = this.endState;
                this.p0.lerp(start.p0, end.p0, t);
                this.p1.lerp(start.p1, end.p1, t);
                this.p2.lerp(start.p2, end.p2, t);
                this.p3.lerp(start.p3, end.p3, t);
                this.snapshot.set(end.p0);
                this.normal.setFaceNormal(this.p0, this.p1, this.p2);
            } else {
                // Once the duration has passed, only the flag is cleared, and the corners keep
                // their last interpolated positions.
                this.animating = false;
            }

            this.updateFaces();
        }

    }

    public final void updateBounds() {
        this.bounds[0] = Math.min(Math.min(this.p0.x, this.p1.x), Math.min(this.p2.x, this.p3.x));
        this.bounds[1] = Math.min(Math.min(this.p0.y, this.p1.y), Math.min(this.p2.y, this.p3.y));
        this.bounds[2] = Math.min(Math.min(this.p0.z, this.p1.z), Math.min(this.p2.z, this.p3.z));
        this.bounds[3] = Math.max(Math.max(this.p0.x, this.p1.x), Math.max(this.p2.x, this.p3.x));
        this.bounds[4] = Math.max(Math.max(this.p0.y, this.p1.y), Math.max(this.p2.y, this.p3.y));
        this.bounds[5] = Math.max(Math.max(this.p0.z, this.p1.z), Math.max(this.p2.z, this.p3.z));
    }

    /**
     * This is the mean of the four corners, returned as a new Vector3; for example, x values 0, 2,
     * 2, 0 give 1.
     */
    public final Vector3 centroid() {
        return new Vector3((this.p0.x + this.p1.x + this.p2.x + this.p3.x) * 0.25F, (this.p0.y + this.p1.y + this.p2.y + this.p3.y) * 0.25F, (this.p0.z + this.p1.z + this.p2.z + this.p3.z) * 0.25F);
    }

    /**
     * The corners, snapshot and normal are copied with set, and snapshot takes the other patch's
     * p0. The faces are then refreshed to match.
     */
    public final void copyFrom(QuadPatch other) {
        this.p0.set(other.p0);
        this.p1.set(other.p1);
        this.p2.set(other.p2);
        this.p3.set(other.p3);
        this.snapshot.set(other.p0);
        this.normal.set(other.normal);
        this.updateFaces();
    }

    public final void updateFaces() {
        for(int i = 0; i < this.faces.size(); ++i) {
            Triangle2 face = this.faces.get(i);
            face.fillPositions();
            face.fillRotations();
        }

    }

    @Override
    public String toString() {
        return "Quad{" + this.p0 + ";" + this.p1 + ";" + this.p2 + ";" + this.p3 + "},normal=" + this.normal;
    }

}
