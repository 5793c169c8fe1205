/*
 * Keeps a room plan as a list of typed 2D contours: index 0 is the floor polygon, and later
 * entries are doors and windows tied to a floor edge through seleted_edge_id, four-node poly walls
 * whose y coordinate is height, and ceiling polygons. Editing methods (closure, right-angle
 * snapping, reversal, rotation, matrix and view transforms) move contour nodes in place and then
 * rescale the lengths lists kept beside those nodes. Cached metrics are rebuilt by
 * update_integral_pars. generalBoundingBox is rebuilt only by calculateGeneralFloorBoundingBox,
 * from each contour's stored bounding_box, so those boxes must be current first. Render helpers
 * turn floor edges into 3D wall quads and an ARCore Pose.
 */
package com.alreno.arplan.room.data_format;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.google.ar.core.Pose;
import com.alreno.arplan.measure_ar.ar_objects.DoorLengths;
import com.alreno.arplan.measure_ar.ar_objects.WindowLengths;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.Room;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.HoledPolygon;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.SelectableShape;
import com.alreno.math.Vector2f;
import com.alreno.math.Vector3f;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.ContourType;
import unnamed.FloatTolerance;
import unnamed.Triangle;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.ContourPolygon;
import com.alreno.math.Vector2fHelper;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.alreno.arplan.room.editor.structures.Rect2D_custom;
import com.alreno.arplan.room.editor.structures.Rect2D_custom_extended;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import unnamed.GeometryUtils;

/**
 * Every method reads contours.get(0) as the floor, so the list must be non-null and hold the floor
 * first before any geometry or metric call.
 */
public class PlanData {
    private static final String TAG = "||||"+PlanData.class.getSimpleName();

    /**
     * Order matters: the floor is first, and getDoors/getWindows return openings in list order,
     * which collect_door_rects_on_edge relies on for its map keys.
     */
    public List<Contour2D> contours;
    /**
     * Nine values of a 3x3 android Matrix; the default is the identity, [1,0,0, 0,1,0, 0,0,1].
     */
    public float[] to_parent_matrix_values;
    /**
     * Holds [minX, minY, maxX, maxY] over floor-type contours only; it stays null until
     * calculateGeneralFloorBoundingBox runs, so getBoundsW/H fail before that.
     */
    public float[] generalBoundingBox;
    /**
     * Cached by update_integral_pars; side_area, volume and doors_area hold -1 when height is
     * negative.
     */
    private float perimeter, floor_area, height, volume, side_area, windows_area, doors_area;
    /**
     * Sum of triangulated ceiling areas, set by update_integral_pars or setCeilingArea; it keeps
     * its old value when the floor or walls cannot be parsed.
     */
    private float ceilingArea;

    /**
     * contours stays null here, so setData must run before any method that reads the floor.
     */
    public PlanData() {
        to_parent_matrix_values = generateDefaultMatrixValues();
    }
    /**
     * Makes a deep copy: the box and matrix arrays are cloned and each contour goes through the
     * Contour2D copy constructor. ceilingArea is not carried over and stays 0 until recomputed,
     * and other.contours must be non-null.
     */
    public PlanData(PlanData other){
        generalBoundingBox = other.generalBoundingBox==null ? null : other.generalBoundingBox.clone();
        volume = other.getVolume();
        floor_area = other.getFloorArea();
        side_area = other.getSideArea();
        height = other.getHeight();
        perimeter = other.getPerimeter();
        windows_area = other.getWindowsArea();
        doors_area = other.getDoorsArea();
        // A missing matrix falls back to the identity.
        to_parent_matrix_values = other.to_parent_matrix_values!=null ? other.to_parent_matrix_values.clone() :
                                  generateDefaultMatrixValues();

        contours = new ArrayList<>();
        for (Contour2D contour : other.contours){
            Contour2D contour2D = new Contour2D(contour);
            contours.add(contour2D);
        }
    }

    // close the floor contour if its first and last nodes are apart
    public boolean checkContourClosure() {
        // The floor needs at least one node. The 0.01 gap threshold means a contour ending 0.5
        // away from its start, for example, gets a closing node.
        Vector2f start = getFloor().contour.get(0);
        Vector2f end = getFloor().contour.get(getFloor().contour.size() - 1);

        if (start.distanceTo(end) > .01f) {
            // A new Vector2f copy is added rather than the start object itself, so later in-place
            // set() calls on node 0 do not move the closing node, which checkSquareAngles relies
            // on.
            getFloor().contour.add(new Vector2f(start));
            getFloor().lengths.add(getFloor().lengths.size() - 2, start.distanceTo(end));
            update_integral_pars();
            return true;
        }
        return false;
    }

    // check all wall angles. If it is approximately right angle, then change it
    public void checkSquareAngles(Context context, boolean isRectangle) {
        // Scans each interior corner i+1 between nodes i and i+2. Corners are handled in order and
        // nodes are re-read from the list, so each snapped node feeds the angle measured at the
        // next corner.
        Contour2D cnt = contours.get(0);
        List<Vector2f> contour = cnt.contour;

        boolean last_node = false;
        for (int i = 0; i < contour.size() - 2; i++) {
            Vector2f edge = contour.get(i + 1);
            Vector2f prev_point = contour.get(i);
            // The deviation from 90 degrees decides the snap: 91.5 gives 1.5, which is below 3 and
            // gets snapped, while 95 gives 5 and is left alone.
            float a = Vector2f.angle2Pi(prev_point, edge, contour.get(i + 2)) - 90;
            a = Math.abs(a);

            if (a < 3) {
                // is_last marks the final triple, where node i+2 is the closing node and no edge
                // follows it.
                boolean is_last = i == contour.size() - 3;
                last_node = last_node || is_last;

                ArrayList<Contour2D> to_fix = new ArrayList<>();
                ArrayList<Contour2D> to_fix2 = new ArrayList<>();

                // Openings on edge i+1 have their end moved, and openings on edge i+2 have their
                // start moved. Both are gathered before the node moves so they can be projected
                // onto the corrected edges afterwards.
                for (int docounter = 1; docounter < contours.size(); docounter++) {
                    Contour2D cntr = contours.get(docounter);

                    if (cntr.type != ContourType.POLY_WALL && cntr.type != ContourType.CEILING_POLYGON)
                        if (cntr.seleted_edge_id == i + 1) {
                            to_fix.add(cntr);
                        } else if (cntr.seleted_edge_id == i + 2) {
                            if (!is_last) {
                                to_fix2.add(cntr);
                            }
                        }
                }

                // Moves node i+2 so the corner at i+1 becomes exact, rescaling the floor's stored
                // edge lengths.
                correctFloorNode(contour, cnt.lengths, i + 2);

                Vector2f t = contour.get(i + 2).sub(edge).normalizeRet();
                correctDoorsWindows90(to_fix, edge, contour.get(i + 2), t);

                if (!is_last) {
                    // Edge i+2 starts at the moved node, so its openings are projected along its
                    // new direction.
                    Vector2f t2 = contour.get(i + 3).sub(contour.get(i + 2)).normalizeRet();
                    correctDoorsWindows90(to_fix2, contour.get(i + 2), contour.get(i + 3), t2);
                }
            }

        }

        // Snapping the closing node can split it from node 0. For rectangles the closure is
        // rebuilt from the first edge (0 to 1) and the last edge (N-2 to N-1).
        if (last_node && isRectangle) {

            int N = contour.size();
            float length1 = contour.get(0).sub(contour.get(1)).length();
            float length2 = contour.get(N - 1).sub(contour.get(N - 2)).length();

            Vector2f n = GeometryUtils.intersectLines(contour.get(0), contour.get(1), contour.get(N - 2), contour.get(N - 1));

            ArrayList<Contour2D> to_fix = new ArrayList<>();
            ArrayList<Contour2D> to_fix2 = new ArrayList<>();

            for (int docounter = 1; docounter < contours.size(); docounter++) {
                Contour2D cntr = contours.get(docounter);

                if (cntr.type != ContourType.POLY_WALL && cntr.type != ContourType.CEILING_POLYGON)
                    if (cntr.seleted_edge_id == 0)
                        to_fix.add(cntr);
                    else if (cntr.seleted_edge_id == N - 2)
                        to_fix2.add(cntr);
            }


            // No intersection is returned, as for parallel lines. The closing node is pulled onto
            // node 0, and openings on the last edge are projected perpendicular to edge N-3 to
            // N-2.
            if (n == null) {
                contour.get(N - 1).set(contour.get(0));
                Vector2f t2 = contour.get(N - 2).sub(contour.get(N - 3)).getPerpToThis().normalizeRet();
                for (Contour2D cntr : to_fix2)
                    correctDoorWindow90(cntr, contour.get(N - 2), contour.get(N - 1), t2);

            } else {
                // Both ends are set to the intersection so the first and last edges meet at one
                // point.
                contour.get(0).set(n);
                contour.get(contour.size() - 1).set(n);
            }

            float new_length1 = contour.get(0).sub(contour.get(1)).length();
            float new_length2 = contour.get(N - 1).sub(contour.get(N - 2)).length();

            // Stored lengths follow the geometric change: a first edge that went from 4.0 to 4.2
            // gives lscale 1.05, so lengths[0] grows by 5 percent. Index size-2 is the last edge's
            // entry.
            float lscale = new_length1 / length1;
            float rscale = new_length2 / length2;

            cnt.lengths.set(0, cnt.lengths.get(0) * lscale);
            cnt.lengths.set(cnt.contour.size() - 2, cnt.lengths.get(cnt.contour.size() - 2) * rscale);

            // Opening offsets are rescaled only in the intersection case; in the parallel case the
            // last-edge openings were already reprojected above.
            if (n != null) {

                scaleDoorWindowOffsets(lscale, to_fix);
                scaleDoorWindowOffsets(rscale, to_fix2);
            }

        }

        // Per-contour boxes are refreshed for every type, but generalBoundingBox is not; callers
        // must recompute it.
        for (Contour2D cn : contours)
            cn.bounding_box = GeometryUtils.boundingBox(cn.contour);
    }

    // move node i so that the angle at node i - 1 becomes a right angle, rescaling the adjacent edge lengths
    private void correctFloorNode(List<Vector2f> contour, List<Float> offsets, int i){
        // Works by projection. With p a unit normal of edge i-2 to i-1, node i becomes prev_point
        // + p*(t.p), which makes edge i-1 to i perpendicular to the previous edge. Example: (0,0),
        // (4,0), (4.1,3) gives p=(0,1), dot 3, and node i moves to (4,3).
        Vector2f prev_point = contour.get(i - 1);

        Vector2f t = contour.get(i).sub(prev_point);
        Vector2f p = prev_point.sub(contour.get(i - 2)).getPerpToThis().normalizeRet();

        float dot = t.dot(p);
        // The normal is flipped to the side node i lies on, so the projected length is not
        // negative and the node stays on its side.
        if (dot<0) p.scale(-1);

        dot = t.dot(p);
        Vector2f original_point = new Vector2f(contour.get(i));
        contour.get(i).set(prev_point.add(p.setLengthNew(dot)));

        float original_length = t.length();
        float new_length = contour.get(i).sub(prev_point).length();

        // Continuing the example, the old edge is about 3.0017 long and the new one is 3, so
        // offsets[i-1] is scaled by about 0.9994.
        float scale = new_length / original_length;

        offsets.set(i - 1, offsets.get(i - 1) * scale);
        // When node i is the closing node (i == size-1) no following edge exists, so only one
        // length is rescaled.
        if (i - 2 == contour.size() - 3) return;
        int i1 = i + 1;
        // The following edge i to i+1 also changed because its start moved, so its entry is scaled
        // by the new-to-old length ratio, measured against the saved original point.
        original_length = contour.get(i1).sub(original_point).length();
        new_length = contour.get(i1).sub(contour.get(i)).length();

        float scale1 = new_length / original_length;
        offsets.set(i, offsets.get(i) * scale1);
    }
    private void correctDoorWindow90(Contour2D cntr, Vector2f selectedPoint1, Vector2f selectedPoint2, Vector2f t){
        // Each node is projected onto the line through selectedPoint1 with unit direction t, in
        // place. Index 0 is then scaled by the width ratio, and indexes 1 and 2 by how node 0's
        // distance to selectedPoint1 and node 1's distance to selectedPoint2 changed; 1.0 becoming
        // 0.98, for example, gives 0.98.
        float original_length = cntr.contour.get(1).sub(cntr.contour.get(0)).length();
        float doorNodeDist = cntr.contour.get(0).sub(selectedPoint1).length();
        float doorNodeDist2 = cntr.contour.get(1).sub(selectedPoint2).length();

        for (Vector2f p : cntr.contour)
            p.set( selectedPoint1.add( t.setLengthNew(p.sub(selectedPoint1).dot(t))) );

        float new_length = cntr.contour.get(1).sub(cntr.contour.get(0)).length();
        float new_doorDist = cntr.contour.get(0).sub(selectedPoint1).length();
        float new_doorDist2 = cntr.contour.get(1).sub(selectedPoint2).length();

        float density_change1 = new_doorDist / doorNodeDist;
        float density_change2 = new_doorDist2 / doorNodeDist2;

        // Index 0 is updated before the helpers below read the lengths list, so they see the new
        // width.
        cntr.lengths.set(0, cntr.lengths.get(0) * (new_length / original_length));

        if (cntr.type == ContourType.WINDOW) {
            cntr.lengths.set(1, WindowLengths.E(cntr.lengths) * density_change1);
            cntr.lengths.set(2, WindowLengths.F(cntr.lengths) * density_change2);
        } else {
            cntr.lengths.set(1, DoorLengths.H(cntr.lengths) * density_change1);
            cntr.lengths.set(2, cntr.lengths.get(2) * density_change2);
        }
    }
    private void correctDoorsWindows90(List<Contour2D> to_fix, Vector2f selectedPoint1, Vector2f selectedPoint2, Vector2f t){
        for (Contour2D cntr : to_fix)
            correctDoorWindow90(cntr, selectedPoint1, selectedPoint2, t);
    }
    /**
     * Multiplies the first three entries by one factor, so each opening's lengths list needs at
     * least three entries.
     */
    private void scaleDoorWindowOffsets(float scale, List<Contour2D> to_fix) {
        for (Contour2D cnt : to_fix) {
            cnt.lengths.set(0, cnt.lengths.get(0) * scale);
            cnt.lengths.set(1, cnt.lengths.get(1) * scale);
            cnt.lengths.set(2, cnt.lengths.get(2) * scale);
        }
    }

    // reverse the node ordering when the signed area of the floor contour is positive
    public void check_cw_orientation() {
        // A zero area leaves the ordering unchanged.
        float area = Vector2fHelper.getArea(contours.get(0).contour);
        if (area > 0)
            reverse_room_nodes_ordering();
    }
    private void reverse_room_nodes_ordering(){
        Contour2D floor = contours.get(0);
        // The floor is reversed first because each door and window then reverses itself against
        // the already reversed floor. Poly walls and ceilings are not touched.
        floor.reverse_floor();
        for (Contour2D cntr : getDoors())
            cntr.reverseDoorWindow(floor);
        for (Contour2D cntr : getWindows())
            cntr.reverseDoorWindow(floor);
    }
    // transform all contours except ceilings and update the floor bounding box
    public void applyMatrix(Matrix matrix) {
        // Ceilings are skipped. Unlike transform, this does not refresh each contour's
        // bounding_box itself, so the general box is built from whatever boxes the contours hold.
        for (Contour2D cn : getContours()) {
            if (cn.type == ContourType.CEILING_POLYGON) continue;
            cn.transform(matrix);
        }
        calculateGeneralFloorBoundingBox();
    }
    /**
     * mapPoints reads the array as x,y pairs, so both box corners are mapped. The input is cloned
     * and left unchanged; under rotation the mapped corners need not be min and max any more.
     */
    public static float[] transform_bounding_box(float[] b, Matrix m) {
        float[] c = b.clone();
        m.mapPoints(c);
        return c;
    }
    public void transform(Matrix m) {
        // A null matrix is ignored. Ceilings are skipped, and each moved contour gets a fresh
        // bounding box before the general box is rebuilt.
        if (m == null) return;
        for (Contour2D cn : contours) {
            if (cn.type == ContourType.CEILING_POLYGON) continue;
            cn.transform(m);
            cn.bounding_box = GeometryUtils.boundingBox(cn.contour);
        }
        calculateGeneralFloorBoundingBox();
    }
    // transform the plan to fit a viewport
    public float transform_floor_plan_to_view(float w, float h) {
        return transform_floor_plan_to_view(w, h, true);
    }
    public float transform_floor_plan_to_view(float w, float h, boolean isUseRightWallAngle) {
        return transform_floor_plan_to_view(w, h, isUseRightWallAngle, null, null, null);
    }
    public float transform_floor_plan_to_view(float w, float h, boolean isUseRightWallAngle, Matrix result, Vector2f bbox_corner, Vector2f scaleSign) {
        // The boolean chooses a padding divisor: 6 when true, or -1, meaning no padding, when
        // false.
        return isUseRightWallAngle
                ? transform_floor_plan_to_view(w, h, 6f, result, bbox_corner, scaleSign)
                : transform_floor_plan_to_view(w, h, -1f, result, bbox_corner, scaleSign);
    }
    public float transform_floor_plan_to_view(float w, float h, float rightAngle_threshold, Matrix result, Vector2f bbox_corner, Vector2f scaleSign) {
        // Fits the floor-type bounding box into a w by h view. Example: w=1200, h=800, threshold 6
        // gives p_size = 2*800/6, about 266.7. With a 10 by 5 plan, ratio 1.5 is below 2, so scale
        // = (1200-266.7)/10, about 93.3, and corner is about (133.3, 166.7).
        calculateGeneralFloorBoundingBox();
        float l = Math.min(w, h);

        float p_size = 0;
        if(rightAngle_threshold>0){
            // padding is used only with a positive threshold
            p_size = l / rightAngle_threshold;
        }
        p_size *= 2;

        float W = generalBoundingBox[2] - generalBoundingBox[0];
        float H = generalBoundingBox[3] - generalBoundingBox[1];

        float ratio = w / h;
        float canvas_ratio = W / H;

        float scale;

        // The tighter view side decides the scale, and the box is centred on the other side by
        // corner. With no padding the example gives scale 120 and corner (0, 100).
        if (ratio > canvas_ratio) {
            scale = (h - p_size) / H;
        } else {
            scale = (w - p_size) / W;
        }

        // Reports which axis limited the fit: (-1,1) when height limits the scale, (1,-1) when
        // width does.
        if(scaleSign!=null){
            if(ratio > canvas_ratio)
                scaleSign.set(new Vector2f(-1,1));
            else
                scaleSign.set(new Vector2f(1,-1));
        }

        Vector2f corner = new Vector2f((w - W * scale) * .5f, (h - H * scale) * .5f);
        for (Contour2D cn : contours) {
            if (cn.type == ContourType.CEILING_POLYGON) continue;
            cn.transformToView(new Vector2f(generalBoundingBox[0], generalBoundingBox[1]), scale, corner);
        }

        // Builds the same mapping applied to the contours (shift by the box minimum, scale, shift
        // by corner), so callers can map other points the same way.
        if (result != null) {
            result.setTranslate(-generalBoundingBox[0], -generalBoundingBox[1]);
            result.postScale(scale, scale);
            result.postTranslate(corner.x, corner.y);
        }

        if(bbox_corner!=null){
            bbox_corner.set(corner);
        }

        // Rebuilt so generalBoundingBox is in view coordinates on return.
        calculateGeneralFloorBoundingBox();
        return scale;
    }

    public void setHeight(float height) {
        this.height = height;
        // Only when every poly wall is a regular four-node wall are their top corners moved;
        // otherwise each wall keeps its own top heights. Metrics are recomputed in both cases.
        if(!isCurvedCeilingPlan()) {
            contours.stream()
                    .filter(c -> c.type == ContourType.POLY_WALL)
                    .forEach(c -> setHeightOnContour(this, c));
        }
        update_integral_pars();
    }
    // change only the height of the top corners
    private static void setHeightOnContour(PlanData planData, Contour2D cnt) {
        cnt.contour.get(0).setY(planData.height);
        cnt.contour.get(3).setY(planData.height);
    }
    public boolean isCurvedCeilingPlan(){
        // Null contours or no poly walls give false. The -1 sentinel cannot clash with a real
        // distance, since distances are never negative.
        if(contours!=null) {
            float diagLengthMaxErrorM= 0.02f;
            float base_length = -1;
            for(int k = 0; k< contours.size(); k++) {
                Contour2D contour2D = contours.get(k);
                if (contour2D.type == ContourType.POLY_WALL) {
                    List<Vector2f> contour = contour2D.contour;
                    if (contour.size() != 4) return true;
                    // Each wall's node 0 to node 1 distance is compared with the first poly wall's
                    // within 0.02 by FloatTolerance.isClose. A value of -1 means no base length is set yet.
                    float diagonalLength = contour.get(0).distanceTo(contour.get(1));
                    if (base_length == -1) base_length = diagonalLength;
                    else {
                        // Example: 2.50 against 2.51 counts as close, while 2.50 against 2.55
                        // marks the plan as curved.
                        if (!FloatTolerance.isClose(base_length, diagonalLength, diagLengthMaxErrorM))
                            return true;
                    }
                }
            }
        }
        return false;
    }

    // metrics
    public void update_integral_pars() {
        // The absolute value makes floor area independent of node orientation.
        floor_area = Math.abs(Vector2fHelper.getArea(contours.get(0).contour));
        perimeter = 0;
        List<Vector2f> floor_contour = contours.get(0).contour;
        // Sums consecutive node pairs, so the closing edge is counted only when the last node
        // repeats the first, as checkContourClosure ensures. A closed 4 by 3 floor gives perimeter
        // 14 and area 12, and with height 2.5 side_area 35 and volume 30.
        for (int i = 0; i < floor_contour.size() - 1; i++) perimeter += floor_contour.get(i).distanceTo(floor_contour.get(i + 1));

        if (height < 0) {
            side_area = -1;
            volume = -1;
        } else {
            side_area = perimeter * height;
            volume = floor_area * height;
        }

        ArrayList<Contour2D> windows = new ArrayList<>();
        ArrayList<Contour2D> doors = new ArrayList<>();

        for (Contour2D cn : contours)
            if (cn.type == ContourType.WINDOW) windows.add(cn);
            else if (cn.type == ContourType.DOOR) doors.add(cn);

        windows_area = 0;
        // Index 3 of each opening's lengths list is summed as its area. Windows are summed even
        // when height is negative, while doors_area then holds -1.
        for (Contour2D cn : windows) windows_area += cn.lengths.get(3);

        doors_area = height < 0 ? -1 : 0;
        if (height >= 0) for (Contour2D cn : doors) doors_area += cn.lengths.get(3);

        // calculate ceiling area
        HoledPolygon floor = Room.getFloorFromRoomModel(getFloor());
        // The ceiling area is rebuilt from the floor and poly walls. When either cannot be parsed,
        // ceilingArea keeps its previous value.
        if(floor != null) {
            List<SelectableShape> walls = Room.parseWalls(getPolyWalls(), floor.corners);
            if (walls != null) {
                List<SelectableShape> ceilingPolygons = Room.parseCeiling(null, walls);
                ceilingArea = (float) ceilingPolygons.stream().mapToDouble(PlanData::computeRoomArea).sum();
            }
        }

    }
    private float[] generateDefaultMatrixValues() {
        Matrix commonMatrix = new Matrix();
        float[] matrix_v = new float[9];
        commonMatrix.getValues(matrix_v);
        return matrix_v;
    }

    /**
     * Rotates about floor node 0 by the negative angle of the first edge so that edge lies along
     * +x. Example: a first edge pointing along (0,1) has angle 90, so the rotation is -90 degrees.
     * The matrix is returned so callers can apply the same rotation to other data.
     */
    public Matrix to_align_horizontally() {
        Contour2D room_contour = contours.get(0);
        Vector2f p = room_contour.contour.get(0);
        Vector2f d = room_contour.contour.get(1).sub(p).normalizeRet();
        float a = -(float) Math.toDegrees(Math.atan2(d.y, d.x));
        Matrix m = new Matrix();
        m.setRotate(a, p.x, p.y);

        for (Contour2D cn : contours) {
            // Poly walls use y as height and ceilings are skipped here too, so only plan-space
            // contours are rotated.
            if (cn.type == ContourType.POLY_WALL || cn.type == ContourType.CEILING_POLYGON) continue;
            for (Vector2f v : cn.contour) v.transformPoint(m);
            cn.bounding_box = GeometryUtils.boundingBox(cn.contour);
        }

        calculateGeneralFloorBoundingBox();

        return m;
    }

    /**
     * Only doors and windows add their index-3 area; other types add nothing.
     */
    private float calculateAreaFor(List<Contour2D> items) {
        float sum = 0;
        for (Contour2D c : items) {
            if (c.type == ContourType.DOOR)
                sum += c.lengths.get(3);
            else if (c.type == ContourType.WINDOW)
                sum += c.lengths.get(3);
        }
        return sum;
    }
    public float[] getBoundsRectDim() {
        return new float[]{getBoundsW(), getBoundsH()};
    }
    /**
     * Both bounds read generalBoundingBox, so it must have been computed.
     */
    public float getBoundsW() {
        return Math.abs(generalBoundingBox[2] - generalBoundingBox[0]);
    }
    public float getBoundsH() {
        return Math.abs(generalBoundingBox[3] - generalBoundingBox[1]);
    }
    public Contour2D getFloor() {
        return contours.get(0);
    }
    public List<Contour2D> getContours(){return contours;}
    /**
     * Gross wall area minus the openings on that edge. Example: a 4 m wall at 2.5 m height with a
     * 1.8 door and a 1.2 window gives 10 - 3 = 7.
     */
    public float getAreaForWall(int id) {
        List<Contour2D> windows = getWindows(id);
        List<Contour2D> doors = getDoors(id);
        float areaForWall = getWallLength(id) * height - calculateAreaFor(windows) - calculateAreaFor(doors);
        return areaForWall;
    }
    /**
     * The gross term still uses the whole wall length; only the subtracted openings are limited to
     * those whose centre lies in the range.
     */
    public float getAreaForWallSection(int id, float[] range) {
        List<Contour2D> windows = getWindows(id, range);
        List<Contour2D> doors = getDoors(id, range);
        return getWallLength(id) * height - calculateAreaFor(windows) - calculateAreaFor(doors);
    }
    /**
     * id must be at most size-2, since the edge runs from node id to node id+1.
     */
    public float getWallLength(int id) {
        Contour2D floor = getFloor();
        return floor.contour.get(id + 1).distanceTo(floor.contour.get(id));
    }
    /**
     * Counts edges on the assumption that the last node repeats the first.
     */
    public int getWallsNumber() {
        return getFloor().contour.size() - 1;
    }
    /**
     * Gives the position of the edge's start along the unrolled walls. Example: edges 4, 3 and 4
     * give offset 7 for edge 2.
     */
    public float getOffsetForSelectedEdgeId(int selectedEdgeId) {
        float offset = 0;
        List<Vector2f> srd = getFloor().contour;
        // calculate offset
        for (int i = 0; i < selectedEdgeId; i++) {
            offset += srd.get(i + 1).distanceTo(srd.get(i));
        }
        return offset;
    }
    public float getDoorsArea() {
        return doors_area;
    }
    /**
     * Windows are clamped to 0, while getDoorsArea can return the -1 sentinel.
     */
    public float getWindowsArea() {
        return windows_area < 0 ? 0 : windows_area;
    }
    public float getPerimeter() {
        return perimeter;
    }
    public float getFloorArea() {
        return floor_area;
    }
    public float getHeight() {
        return height;
    }
    public float getVolume() {
        return volume;
    }
    public float getSideArea() {
        return side_area;
    }
    public float getWallsArea() {
        return getPerimeter() * getHeight() - getDoorsArea() - getWindowsArea();
    }
    public float[] getMetrics() {
        // Fixed order: perimeter, floor area, height, volume, side area, windows area, doors area.
        return new float[]{perimeter, floor_area, height, volume, side_area, windows_area, doors_area};
    }
    public float[] getGeneralBoundingBox() {
        // Returns the array held by this plan, not a copy, so writes to it change the plan's box.
        return generalBoundingBox;
    }
    private static boolean isCeilingContour(Contour2D cnt){
        return cnt.type == ContourType.CEILING_POLYGON;
    }
     private static boolean isPolyWallContour(Contour2D cnt){
        return cnt.type == ContourType.POLY_WALL;
    }
    /**
     * These public static wrappers are used as method references by clearCeiling and
     * isHasAtLeastOnePolyWall.
     */
    public static boolean isCeilingPolygon(Contour2D cnt){
        return isCeilingContour(cnt);
    }
    private static boolean isPolyWallType(Contour2D cnt){
        return cnt.type == ContourType.POLY_WALL;
    }
    public static boolean isPolyWall(Contour2D cnt){
        return isPolyWallType(cnt);
    }
    /**
     * Returns a new list, but its elements are the plan's own contour objects, in list order.
     */
    public List<Contour2D> getCeilingPolygons(){
        ArrayList<Contour2D> ceilings = new ArrayList<>();
        for (int i = 0; i < contours.size(); i++) {
            Contour2D contour2D = contours.get(i);
            if(isCeilingContour(contour2D)){
                ceilings.add(contour2D);
            }
        }
        return ceilings;
    }
    public List<Contour2D> getPolyWalls(){
        ArrayList<Contour2D> polyWalls = new ArrayList<>();
        for (int i = 0; i < contours.size(); i++) {
            Contour2D contour2D = contours.get(i);
            if(isPolyWall(contour2D)){
                polyWalls.add(contour2D);
            }
        }
        return polyWalls;
    }
    public boolean isHasAtLeastOnePolyWall(){
        return contours!=null && contours.stream().anyMatch(
                PlanData::hasPolyWall);
    }
    public static boolean hasPolyWall(Contour2D cnt) {
        return isPolyWallContour(cnt);
    }
    // clear all ceilings on the plan
    public void clearCeiling() {
        // Removes in place; metrics and ceilingArea are not recomputed here.
        contours.removeIf( PlanData::isCeilingPolygon);
    }
    public void setCeilingArea(float ceilingArea) {
        this.ceilingArea = ceilingArea;
    }
    public float getCeilingArea() {
        return ceilingArea;
    }


    /**
     * Scales every contour, ceilings and poly walls included, unlike transform and applyMatrix.
     */
    public void scale_contours(float sx, float sy) {
        for (Contour2D cn : contours) {
            cn.scale(sx, sy);
        }
        calculateGeneralFloorBoundingBox();
    }
    public static double computeRoomArea(SelectableShape shape) {
        return sumTriangleAreas(shape);
    }
    // sum of the areas of the shape's triangles
    private static double sumTriangleAreas(SelectableShape shape) {
        // The cast throws ClassCastException for any shape that is not a ContourPolygon.
        ContourPolygon ceilingShape = (ContourPolygon) shape;
        ArrayList<Triangle> triangles = ceilingShape.triangles;
        int M = triangles.size();
        float sum = 0;
        for (int i = 0; i < M; i++) {
            unnamed.Vector3[] poly = triangles.get(i).vertices;
            unnamed.Vector3 v = poly[0];
            unnamed.Vector3 u = poly[1].sub(v);
            unnamed.Vector3 w = poly[2].sub(v);
            // Each triangle adds half the cross product's length. Example: (0,0,0), (2,0,0),
            // (0,3,0) gives u=(2,0,0), w=(0,3,0), cross (0,0,6), so area 3. The sum is kept in
            // float and widened on return.
            sum += u.cross(w).length() * .5f;
        }
        return sum;
    }
    public boolean remove(Contour2D cn) {
        // Metrics are recomputed even when nothing was removed; the general bounding box is not.
        boolean b = contours.remove(cn);
        update_integral_pars();
        return b;
    }

    // set parameters once all the contours are set
    public void setData(List<Contour2D> contour){
        setData(contour, 0, 0, 0, 0, 0, 0, 0);
    }
    // set parameters once all the contours are set
    public void setData(PlanData planData){
        setData(planData.contours, planData.perimeter, planData.floor_area, planData.height, planData.volume, planData.side_area, planData.windows_area, planData.doors_area);
    }
    // set parameters once all the contours are set
    public void setData(List<Contour2D> contour, float perimeter, float floor_area, float height, float volume, float side_area, float windows_area, float doors_area){
        // The list is stored by reference, not copied. update_integral_pars then overwrites every
        // passed metric except height, so height is the only one that lasts; setData(List) leaves
        // it at 0.
        this.contours = contour;
        this.perimeter = perimeter; this.volume = volume; this.floor_area = floor_area;
        this.side_area = side_area; this.height = height; this.windows_area = windows_area; this.doors_area = doors_area;
        update_integral_pars();
    }
    public void addDoorWindow(Contour2D dw){
        // Appended after existing contours, so the floor stays at index 0.
        contours.add(dw);
        update_integral_pars();
    }
    public List<List<Vector2f>> getGridPolyWallsRects(){
        // Lays poly walls side by side along x. Each wall is shifted by the running width and its
        // y is flipped to height - y. Example: walls 3 and 4 wide start at x 0 and 3.
        List<List<Vector2f>> result = new ArrayList<>();
        float currX = 0;
        for (int k=0; k<contours.size(); k++) {
            Contour2D contour2d = contours.get(k);
            if (contour2d.type == ContourType.POLY_WALL) {
                List<Vector2f> rect = new ArrayList<>();
                List<Vector2f> actualWallPoints = contour2d.getActualWallPoints(getFloor());
                for (Vector2f point : actualWallPoints) {
                    point.setX(point.getX() + currX);
                    point.setY(height - point.getY());
                    rect.add(point);
                }
                result.add(rect);
                Vector2f a = actualWallPoints.get(1);
                Vector2f b = actualWallPoints.get(2);
                // The running width advances by the distance between nodes 1 and 2 of the wall's
                // points.
                currX += a.distanceTo(b);
            }
        }
        return result;
    }
    public static float[] calculateGeneralFloorBoundingBox(List<Contour2D> contours) {
        return calculateGeneralFloorBoundingBox(contours, null);
    }
    public static float[] calculateGeneralFloorBoundingBox(List<Contour2D> contours, List<Matrix> contours_transform) {
        // Starts from inverted extremes, so an empty or all-opening list returns [MAX, MAX, -MAX,
        // -MAX].
        float[] gbb = new float[]{Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int t = 0; t < contours.size(); t++) {
            Contour2D cntr = contours.get(t);
            // Doors, windows, poly walls and ceilings are left out, so only floor-type contours
            // set the box.
            if (cntr.type == ContourType.DOOR || cntr.type == ContourType.WINDOW || cntr.type==ContourType.POLY_WALL || cntr.type==ContourType.CEILING_POLYGON) continue;

            float[] b = cntr.bounding_box;
            if (contours_transform != null) {
                // The transform list must line up with contours by index.
                b = transform_bounding_box(b, contours_transform.get(t));
            }

            if (gbb[0] > b[0]) gbb[0] = b[0];
            if (gbb[1] > b[1]) gbb[1] = b[1];
            if (gbb[2] < b[2]) gbb[2] = b[2];
            if (gbb[3] < b[3]) gbb[3] = b[3];
        }
        return gbb;
    }
    public void calculateGeneralFloorBoundingBox() {
        generalBoundingBox = calculateGeneralFloorBoundingBox(contours);
    }

    public List<Contour2D> getDoors(int selectedEdgeId) {
        List<Contour2D> cst = new ArrayList<>();
        for (Contour2D cn : getDoors())
            if (cn.seleted_edge_id == selectedEdgeId) cst.add(cn);

        return cst;
    }
    public List<RectF> getWallsRects(){
        Contour2D floor = getFloor();
        ArrayList<RectF> rects = new ArrayList<>();

        // One rect per floor edge, shifted right by the cumulative length of the earlier edges;
        // edges 4 and 3 give x spans 0 to 4 and 4 to 7. Top is height and bottom is 0.
        for (int i = 0; i < floor.contour.size() - 1; i++) {
            float offset = getOffsetForSelectedEdgeId(i);
            float length = floor.contour.get(i + 1).distanceTo(floor.contour.get(i));
            RectF rect = new RectF(0, height, length, 0);
            rect.offset(offset, 0);
            rects.add(rect);
        }
        return rects;
    }
    public List<Contour2D> getDoors(int selected_edge, float[] range) {
        List<Contour2D> cst = new ArrayList<>();

        Contour2D floor = getFloor();
        Vector2f start = floor.contour.get(selected_edge);
        Vector2f end = floor.contour.get(selected_edge + 1);

        float fullLength = start.distanceTo(end);

        for (Contour2D cn : getDoors())
            if (cn.seleted_edge_id == selected_edge){
                // A null range keeps every door on the edge.
                if (range == null) {
                    cst.add(cn);
                    continue;
                }
                Vector2f dCenter = Vector2f.ratioPoint(cn.contour.get(0), cn.contour.get(1), .5f);
                // t is the centre's distance from the edge start as a fraction of edge length.
                // Example: a 5 m edge with a centre 2 m from the start gives 0.4, kept for range
                // {0.25, 0.5}. Both bounds are strict, so t = 0.5 is excluded.
                float t = dCenter.distanceTo(start) / fullLength;
                if (range[0] < t && t < range[1]) cst.add(cn);
            }

        return cst;
    }
    public List<Contour2D> getDoors() {
        List<Contour2D> doors = new ArrayList<>();
        int s = contours.size();
        for (int i = 0; i < s; i++) {
            if (contours.get(i).type == ContourType.DOOR) {
                doors.add(contours.get(i));
            }
        }
        return doors;
    }
    public List<Contour2D> getWindows(int selectedEdgeId){
        List<Contour2D> cst = new ArrayList<>();
        for (Contour2D cn : getWindows())
            if (cn.seleted_edge_id == selectedEdgeId) cst.add(cn);

        return cst;
    }
    public List<Contour2D> getWindows(int selected_edge, float[] range) {
        List<Contour2D> cst = new ArrayList<>();

        Contour2D floor = getFloor();
        Vector2f start = floor.contour.get(selected_edge);
        Vector2f end = floor.contour.get(selected_edge + 1);

        float fullLength = start.distanceTo(end);

        // Same range filter as getDoors(int, float[]): a strict fraction of the edge length,
        // measured from the centre of nodes 0 and 1.
        for (Contour2D cn : getWindows())
            if (cn.seleted_edge_id == selected_edge) {
                if (range == null) {
                    cst.add(cn);
                    continue;
                }
                Vector2f wCenter = Vector2f.ratioPoint(cn.contour.get(0), cn.contour.get(1), .5f);
                float t = wCenter.distanceTo(start) / fullLength;
                if (range[0] < t && t < range[1]) cst.add(cn);
            }

        return cst;
    }
    public List<Contour2D> getWindows() {

        List<Contour2D> windows = new ArrayList<>();
        int s = contours.size();
        for (int i = 0; i < s; i++) {
            if (contours.get(i).type == ContourType.WINDOW) {
                windows.add(contours.get(i));
            }
        }
        return windows;
    }
    public void draw_floor_plan(Canvas canvas){
        if(contours==null)
            return;
        // Draws through the floor contour, which receives the window and door lists.
        contours.get(0).draw_room(canvas, getWindows(), getDoors());
    }

    // RENDER methods
    public List<Vector3[]> getWalls() {
        Contour2D contour2D = getFloor();
        ArrayList<Vector3[]> walls = new ArrayList<>();
        List<Vector2f> c = contour2D.contour;
        int s = c.size() - 1;
        // One quad per consecutive floor pair, ordered bottom a, top a, top b, bottom b. Plan y
        // becomes 3D z and height becomes 3D y.
        for (int n = 0; n < s; n++) {
            Vector3[] wall = new Vector3[4];
            Vector2f a = c.get(n);
            Vector2f b = c.get(n + 1);
            wall[0] = new Vector3(a.x, 0, a.y);
            wall[1] = new Vector3(a.x, height, a.y);
            wall[2] = new Vector3(b.x, height, b.y);
            wall[3] = new Vector3(b.x, 0, b.y);
            walls.add(wall);
        }
        // A further quad joins the last node back to node 0; when the last node repeats the first,
        // that quad has zero width.
        Vector3[] wall = new Vector3[4];
        Vector2f a = c.get(s);
        Vector2f b = c.get(0);
        wall[0] = new Vector3(a.x, 0, a.y);
        wall[1] = new Vector3(a.x, height, a.y);
        wall[2] = new Vector3(b.x, height, b.y);
        wall[3] = new Vector3(b.x, 0, b.y);
        walls.add(wall);
        return walls;
    }
    public List<Vector3f[]> getSimpleWalls() {
        List<Vector2f> c = getFloor().contour;
        List<Vector3f[]> walls = new ArrayList<>();
        float h = getHeight();
        int s = c.size() - 1;
        // Only consecutive pairs are used, with corners ordered top a, bottom a, bottom b, top b,
        // the reverse of getWalls.
        for (int n = 0; n < s; n++) {
            Vector3f[] wall = new Vector3f[4];
            Vector2f a = c.get(n);
            Vector2f b = c.get(n + 1);
            wall[0] = new Vector3f(a.x, h, a.y);
            wall[1] = new Vector3f(a.x, 0, a.y);
            wall[2] = new Vector3f(b.x, 0, b.y);
            wall[3] = new Vector3f(b.x, h, b.y);
            walls.add(wall);
        }
        return walls;
    }
    /**
     * Places a local frame at the floor centroid on y=0, facing from the centroid toward floor
     * node 0, with +Y as up.
     */
    public Pose generateLCS() {
        Contour2D floor = getFloor();
        Vector2f center = GeometryUtils.centroid(floor.contour);
        Vector2f p3 = floor.contour.get(0);

        Vector3f position = new Vector3f(center.x, 0, center.y);
        Quaternion orientation = Quaternion.lookRotation(new Vector3(p3.x - center.x, 0, p3.y - center.y).normalized(),
                new Vector3(0, 1, 0)
        );
        float[] rotation = new float[]{orientation.x, orientation.y, orientation.z, orientation.w};
        return new Pose(position.extract(), rotation);
    }

    // DOORS & WINDOWS
    // signed extremes of the rect corners' offsets from the line start-end, along its normal
    public static float[] calculateMaxVertOffset(List<Rect2D_custom_extended> rects, Vector2f start, Vector2f end) {
        // offsets[0] tracks the largest positive offset and offsets[1] the most negative one. Both
        // start at 0, so the result is never below 0 and above 0 respectively, and an empty list
        // gives {0, 0}.
        Vector2f dir = end.sub(start).normalizeRet();
        Vector2f normal = new Vector2f(dir.y, -dir.x);
        float[] offsets = {0, 0};
        for (Rect2D_custom rect : rects) {
            Vector2f[] corners = toVector2f(rect.getNodes());
            float[] dists = {corners[3].sub(start).dot(normal), corners[0].sub(start).dot(normal)};
            // Corner 3's offset is taken when positive, otherwise corner 0's; the minimum below
            // mirrors this with corner 0 first.
            offsets[0] = Math.max(offsets[0], dists[0] > 0 ? dists[0] : dists[1]);
            offsets[1] = Math.min(offsets[1], dists[1] < 0 ? dists[1] : dists[0]);
        }
        return offsets;
    }
    public List<Rect2D_custom_extended> collect_door_rects_on_edge(int selectedEdgeId, Map<Integer, Rect2D_custom_extended> doorRects) {
        ArrayList<Rect2D_custom_extended> rects = new ArrayList<>();
        for (Contour2D cn : getDoors(selectedEdgeId))
            rects.add(doorRects.get(getDoors().indexOf(cn)));
        return rects;
    }
    /**
     * p1 and p2 are stored by reference as the new contour's two nodes. The helper fills a
     * seven-entry lengths list from width, height, the distance from p1 to the edge start, the
     * distance from p2 to the edge end, and the extra value.
     */
    public Contour2D generateNewDoorOrWindow(Vector2f p1, Vector2f p2, float height, boolean isDoor, float sill_height, int selected_edge_id, float cornersOffset) {
        float door_size = p1.distanceTo(p2);
        ArrayList<Vector2f> contour2Ds = new ArrayList<>();
        contour2Ds.add(p1);
        contour2Ds.add(p2);

        Vector2f c1 = getFloor().contour.get(selected_edge_id);
        Vector2f c2 = getFloor().contour.get(selected_edge_id + 1);

        float left = p1.distanceTo(c1);
        float right = p2.distanceTo(c2);
        Float[] list = new Float[7];
        if(isDoor)
            DoorLengths.M(door_size, height, left, right, cornersOffset, list);
        else
            WindowLengths.Q(door_size, height, left, right, sill_height, list);
        ContourType type = isDoor ? ContourType.DOOR : ContourType.WINDOW;
        return new Contour2D(type, Arrays.asList(list), GeometryUtils.boundingBox(contour2Ds), contour2Ds, selected_edge_id, true, true);
    }
    public Contour2D generateNewDoorWindow(Vector2f[] rect, int selectedEdgeId, boolean isDoor, Float[] metrics, float cornersOffset) {
        float width_local = rect[1].distanceTo(rect[0]);
        // Width is 80 percent of the rect edge, capped at 1: a 2 m edge gives 1.6, capped to 1,
        // and a 1 m edge gives 0.8.
        float width = Math.min(1, width_local - width_local * .1f * 2);

        // Doors and windows without metrics use 75 percent of room height, capped at 2.
        float height = isDoor ? Math.min(this.height * .75f, 2 ) : (metrics!=null ? metrics[0] : Math.min(this.height * .75f, 2 ));

        Vector2f p1 = rect[0];
        // p2 is placed along +x from rect[0], not along the rect edge.
        Vector2f p2 = new Vector2f(p1.x + width, p1.y);

        float sillHeight = isDoor ? 0 : metrics[1];
        return generateNewDoorOrWindow(p1, p2, height, isDoor, sillHeight, selectedEdgeId, cornersOffset);
    }
    public Contour2D generateNewWindow(Vector2f p1, Vector2f p2, int selected_edge_id, Float[] mertics) {
        float window_size = p1.distanceTo(p2);
        ArrayList<Vector2f> contour2Ds = new ArrayList<>();
        contour2Ds.add(p1);
        contour2Ds.add(p2);

        Vector2f c2 = getFloor().contour.get(selected_edge_id + 1);

        float right = p2.distanceTo(c2);
        Float[] list = new Float[7];
        // Uses a fixed height of 1, a start offset of 0 and metrics[1] as the sill height.
        WindowLengths.Q(window_size, 1f, 0, right, mertics[1], list);
        return new Contour2D(ContourType.WINDOW, Arrays.asList(list), GeometryUtils.boundingBox(contour2Ds), contour2Ds, selected_edge_id, true, true);
    }
    public Contour2D generateNewDoor(Vector2f p1, Vector2f p2, int selected_edge_id, float cornersOffset) {
        float door_size = p1.distanceTo(p2);
        ArrayList<Vector2f> contour2Ds = new ArrayList<>();
        contour2Ds.add(p1);
        contour2Ds.add(p2);

        Vector2f c2 = getFloor().contour.get(selected_edge_id + 1);

        float right = p2.distanceTo(c2);
        Float[] list = new Float[6 + 1];
        // Uses a fixed height of 1.5 and a start offset of 0.
        DoorLengths.M(door_size, 1.5f, 0, right, cornersOffset, list);
        return new Contour2D(ContourType.DOOR, Arrays.asList(list), GeometryUtils.boundingBox(contour2Ds), contour2Ds, selected_edge_id, true, true);
    }

    // The names older callers use for the floor bounding box methods above.
    public void calculate_general_floor_bounding_box() { calculateGeneralFloorBoundingBox(); }
    public static float[] calculate_general_floor_bounding_box(List<Contour2D> contours) { return calculateGeneralFloorBoundingBox(contours); }
    public static float[] calculate_general_floor_bounding_box(List<Contour2D> contours, List<Matrix> contours_transform) { return calculateGeneralFloorBoundingBox(contours, contours_transform); }

    private static Vector2f[] toVector2f(Vector2fl[] nodes) {
        Vector2f[] res = new Vector2f[nodes.length];
        // Copies each node's x and y into a new Vector2f.
        for (int i = 0; i < nodes.length; i++) res[i] = new Vector2f(nodes[i].x, nodes[i].y);
        return res;
    }
}
