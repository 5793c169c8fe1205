package unnamed;

import com.alreno.arplan.measure_ar.ar_objects.WallEdge;
import com.google.ar.core.Pose;

/** A hit of the aim on one wall: where, and which wall. */
public final class WallHit {
    public Pose pose;
    public WallEdge wall;
}
