package unnamed;

import com.alreno.arplan.measure_ar.ar_objects.MeasureObject;

import java.util.Comparator;

/** Orders edge hits by their distance to the camera, nearest first. */
public final class EdgeHitComparator implements Comparator<EdgeHit> {
    @Override
    public int compare(EdgeHit a, EdgeHit b) {
        return Float.compare(a.hit.point.distanceTo(MeasureObject.CAMERA_POSITION_WCS),
                b.hit.point.distanceTo(MeasureObject.CAMERA_POSITION_WCS));
    }
}
