package ps;

import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.PolygonShape;
import com.alreno.math.Vector2f;
import com.alreno.math.Vector3f;

import java.util.ArrayList;
import java.util.List;

/**
 * The curved-ceiling editor's model. The room's walls are built in 3D from the floor (y = 0) and
 * the wall contours (x a fraction of the way from floor corner i to corner i + 1, y up); their
 * upper corners are the points a ceiling polygon can use. Polygons are made from the points the
 * user selects, in selection order.
 */
public class CeilingPlanEditor {
    public static final String TAG = "||||CeilingPlanEditor";

    public final List<CeilingPoint> planPoints = new ArrayList<>();
    public final List<CeilingPoint> selectedPoints = new ArrayList<>();
    public List<PolygonShape> shapes = new ArrayList<>();
    /** The ceiling polygons the room had when the editor opened. */
    public final List<PolygonShape> baseShapes = new ArrayList<>();
    /** Wall corners, per wall, in room space. */
    public final List<Vector3f[]> walls = new ArrayList<>();

    public CeilingPlanEditor(RoomDataModel room) {
        this(room.getPlanData());
    }

    public CeilingPlanEditor(PlanData plan) {
        List<Vector2f> floor = new ArrayList<>(plan.getFloor().contour);
        if (floor.size() > 1 && floor.get(0).distanceTo(floor.get(floor.size() - 1)) < 1e-6f) floor.remove(floor.size() - 1);
        List<Contour2D> wallContours = plan.getPolyWalls();
        int n = floor.size();
        for (int i = 0; i < n; i++) {
            Vector2f a = floor.get(i), b = floor.get((i + 1) % n);
            Vector3f dir = new Vector3f(b.x - a.x, 0, b.y - a.y);
            Vector3f[] corners;
            if (wallContours.size() == n) {
                List<Vector2f> c = wallContours.get(i).contour;
                corners = new Vector3f[c.size()];
                for (int j = 0; j < c.size(); j++) {
                    Vector2f p = c.get(j);
                    float up = Math.abs(p.y);
                    corners[j] = new Vector3f(a.x + dir.x * p.x, up, a.y + dir.z * p.x);
                }
            } else {
                // a plain wall: the old layout (top above current, current, next, top above next)
                float h = plan.getHeight();
                corners = new Vector3f[]{new Vector3f(a.x, h, a.y), new Vector3f(a.x, 0, a.y), new Vector3f(b.x, 0, b.y), new Vector3f(b.x, h, b.y)};
            }
            walls.add(corners);
            for (int j = 0; j < corners.length; j++)
                if (corners[j].y > Vector3f.MIN_DEVIATION) planPoints.add(new CeilingPoint(i, j, corners[j]));
        }
        // the polygons already stored: their points are (wall, corner) pairs
        for (Contour2D c : plan.getCeilingPolygons()) {
            List<Vector3f> pts = new ArrayList<>();
            for (Vector2f p : c.contour) {
                int w = Math.round(p.x), k = Math.round(p.y);
                if (w >= 0 && w < walls.size() && k >= 0 && k < walls.get(w).length) pts.add(walls.get(w)[k]);
            }
            if (pts.size() >= 3) baseShapes.add(new PolygonShape(pts));
        }
        shapes = rebuildShapes(null, baseShapes);
    }

    /** The shapes to show: the given ones, plus the extra one when it is not null. */
    public List<PolygonShape> rebuildShapes(PolygonShape extra, List<PolygonShape> from) {
        List<PolygonShape> result = new ArrayList<>(from);
        if (extra != null) result.add(extra);
        return result;
    }

    /** Selects a point, or unselects it when it is the last one selected. */
    public void togglePoint(CeilingPoint point) {
        if (point.selected) {
            if (!selectedPoints.isEmpty() && selectedPoints.get(selectedPoints.size() - 1) == point) {
                selectedPoints.remove(selectedPoints.size() - 1);
                point.reset();
            }
            return;
        }
        point.selected = true;
        selectedPoints.add(point);
    }

    /** Unselects the last selected point; false when none is selected. */
    public boolean rollback() {
        if (selectedPoints.isEmpty()) return false;
        selectedPoints.remove(selectedPoints.size() - 1).reset();
        return true;
    }

    /** Makes a polygon of the selected points (three at least) and starts a new selection. */
    public PolygonShape closePolygon() {
        if (selectedPoints.size() < 3) return null;
        List<Vector3f> pts = new ArrayList<>();
        for (CeilingPoint p : selectedPoints) pts.add(p.position);
        PolygonShape shape = new PolygonShape(pts);
        shapes.add(shape);
        for (CeilingPoint p : selectedPoints) p.reset();
        selectedPoints.clear();
        return shape;
    }

    public float area() {
        float a = 0;
        for (PolygonShape s : shapes) a += s.area();
        return a;
    }
}
