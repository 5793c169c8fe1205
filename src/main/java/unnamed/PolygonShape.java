/*
 * Wraps a transformed polygon for ray picking. The constructor builds a bounding rectangle from
 * the transform's translation and two of its extents. intersect splits the stored vertices into
 * triangles and tests them in turn until one is hit, then reports that hit together with the
 * rectangle. The copy constructor shares every reference with its source.
 */
package unnamed;

import android.util.Log;

import com.alreno.arplan.room.threed.opengl_viewer.shapes.HoledPolygon;

import java.util.Arrays;
import java.util.Iterator;

public class PolygonShape {
    // RGBA colour of the bounding rectangle.
    public static final float[] BOUNDS_COLOR = {1.0F, 1.0F, 1.0F, 0.9F};
    public final HoledPolygon bounds;
    public final ShapeTransform matrix;
    public final HoledPolygon polygon;
    public final Vector3[] vertices;

    public PolygonShape(ShapeTransform mat, HoledPolygon poly, HoledPolygon boundsPolygon, Vector3[] holes, Vector3[] edges) {
        this.polygon = boundsPolygon;
        this.matrix = mat;
        this.vertices = edges;
        // Extent index 2 becomes the horizontal half-size of the rectangle and index 1 the
        // vertical half-size.
        float width = mat.extents[2];
        float height = mat.extents[1];
        // Elements 12 to 14 of a column-major 4x4 matrix hold its translation, which is used as
        // the rectangle centre.
        float[] center = {mat.modelMatrix[12], mat.modelMatrix[13], mat.modelMatrix[14]};
        Vector3[] corners = new Vector3[4];
        // Corners run bottom-left, top-left, top-right, bottom-right at the centre's z; e.g.
        // centre (1,2,3), width 0.5, height 1 gives (0.5,1,3), (0.5,3,3), (1.5,3,3), (1.5,1,3).
        corners[0] = new Vector3(center[0] - width, center[1] - height, center[2]);
        corners[1] = new Vector3(center[0] - width, center[1] + height, center[2]);
        corners[2] = new Vector3(center[0] + width, center[1] + height, center[2]);
        corners[3] = new Vector3(center[0] + width, center[1] - height, center[2]);
        this.bounds = new HoledPolygon(corners, BOUNDS_COLOR, 0);
    }

    public PolygonShape(PolygonShape that) {
        this.polygon = that.polygon;
        this.vertices = that.vertices;
        this.matrix = that.matrix;
        this.bounds = that.bounds;
    }

    public final RayHit intersect(Ray ray) {
        // Fewer than three vertices cannot form a triangle, so it logs and reports no hit.
        if (this.vertices.length < 3) {
            Log.e(PolygonClipper.TAG, "polygonIntersection :: size < 3");
            return null;
        }
        Iterator it = PolygonClipper.toPolygons(null, Arrays.asList(this.vertices)).iterator();
        Intersection triIntersection = null;
        // The first triangle the ray hits wins; later triangles are not tested.
        while (it.hasNext()) {
            triIntersection = ((Triangle) it.next()).intersect(ray);
            if (triIntersection != null) {
                break;
            }
        }
        if (triIntersection != null) {
            return new RayHit(triIntersection, this.bounds);
        }
        return null;
    }

    @Override
    public final boolean equals(Object other) {
        // Equality looks only at the transform and the bounding rectangle.
        return (other instanceof PolygonShape) && this.matrix.equals(((PolygonShape) other).matrix) && this.bounds.equals(((PolygonShape) other).bounds);
    }
}
