package unnamed;

import com.alreno.arplan.measure_ar.ar_objects.ArWallObject;

import java.util.Comparator;

/**
 * Orders a door or window's corners in its wall edge's frame: lowest edge-local x (height) first,
 * then lowest z (along the edge), so the first is the corner the others are built from
 * (ArWallObject.computeCorners).
 */
public final class PointComparator implements Comparator<Vector3> {
    public final ArWallObject owner;
    public final byte kind;

    public PointComparator(ArWallObject owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public int compare(Vector3 a, Vector3 b) {
        float[] pa = owner.edge.inversePose.transformPoint(a.toArray());
        float[] pb = owner.edge.inversePose.transformPoint(b.toArray());
        int c = Float.compare(pa[0], pb[0]);
        return c != 0 ? c : Float.compare(pa[2], pb[2]);
    }
}
