/*
 * Wraps one selectable plan item (door, window, whole wall or wall section) around a
 * Contour2DExtension. That extension supplies a scaled outline for drawing and an original outline
 * for geometry. startRipple moves the selection state to SELECTION_ANIMATION, the ripple's release
 * callback moves it to SELECTED, and clearSelection resets it. Walls can carry adjacent
 * boundaries, which are offset intervals along the wall. split cuts a wall at those offsets into
 * SECTION objects that point back to the wall and carry an index. Static helpers find objects in a
 * list by type, ID, section index, area or wall position.
 */
package com.alreno.arplan.room.utils;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alreno.arplan.appglobal.ArPlanApplication;
import com.alreno.arplan.flat.utils.RippleEffect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.alreno.arplan.flat.merge.connections.created.FlatConnections.AdjacentBoundaries;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.math.Vector2f;

import unnamed.GeometryUtils;

public class SelectedObject {
    public enum ObjectType { DOOR, WINDOW, WALL, SECTION }
    public enum SelectionState { NOT_SELECTED, SELECTION_ANIMATION, SELECTED }

    /**
     * This is set only while a ripple runs; both the release callback and clearSelection set it
     * back to null.
     */
    protected transient RippleEffect rippleEffectPlan=null;
    Contour2DExtension polyExt;
    /**
     * The field is volatile, so a state written on one thread is seen by reads on other threads.
     */
    private volatile SelectionState state;
    private final ObjectType type;
    /**
     * This is set only on sections created by split, to the wall they came from. getSection_t_Edge
     * and findCorrespondingTo on a section dereference it.
     */
    private SelectedObject wall=null;
    /**
     * This stays -1 until split assigns the section's position along the wall, starting at 0.
     */
    private int sectionId = -1;
    /**
     * null means no adjacency: the check methods then return false or null. split, however,
     * iterates the list without a null check.
     */
    private List<AdjacentBoundaries> adjacentBoundaries;
    private final transient Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SelectedObject(ObjectType type, Contour2DExtension polyExt){
        this.type = type;
        this.polyExt = polyExt;
        state = SelectionState.NOT_SELECTED;
        selectionPaint.setStyle(Paint.Style.FILL);
        // The colour must be set before the alpha, because Paint.setColor also replaces the alpha.
        // 80 out of 255 gives a translucent fill.
        selectionPaint.setColor(isWallSectionType()? ArPlanApplication.rippleWallSelection : ArPlanApplication.rippleDoorsWindowsSelection);
        selectionPaint.setAlpha(80);
    }

    public static boolean isWallType(@Nullable SelectedObject selectedObject){ return selectedObject!=null && selectedObject.getType() == ObjectType.WALL; }
    public static boolean isDoorType(@Nullable SelectedObject selectedObject){ return selectedObject!=null && selectedObject.getType() == ObjectType.DOOR; }
    public static boolean isWindowType(@Nullable SelectedObject selectedObject){ return selectedObject!=null && selectedObject.getType() == ObjectType.WINDOW; }

    public static boolean isSelected(@Nullable SelectedObject object) { return object != null && object.getState() == SelectionState.SELECTED; }
    /**
     * This jumps straight to SELECTED, with no ripple and no animation state.
     */
    public static void select(@NonNull SelectedObject object) { object.setState(SelectionState.SELECTED); }

    /**
     * This keeps the input order. SECTION objects are not counted as walls.
     */
    public static List<SelectedObject> extractWalls(List<SelectedObject> selectedObjects) {
        List<SelectedObject> walls = new ArrayList<>();
        for (SelectedObject selectedObject: selectedObjects)
            if(SelectedObject.isWallType(selectedObject))
                walls.add(selectedObject);

        return walls;
    }

    public ObjectType getType(){ return type; }
    public Contour2DExtension getPoly(){ return polyExt; }
    public SelectedObject getWall(){ return wall; }
    public int getSectionId() { return sectionId; }
    public RippleEffect getRipple() { return rippleEffectPlan; }

    public SelectionState getState() { return state; }
    public boolean isSelected(){ return getState() == SelectionState.SELECTED; }

    public void onDrawRipple(@NonNull Canvas canvas) { if(rippleEffectPlan != null) rippleEffectPlan.onDraw(canvas); }

    public void setState(SelectionState state) { this.state = state; }
    public void setSectionId(int sectionId){ this.sectionId=sectionId; }
    public void setWall(SelectedObject wall){
        this.wall=wall;
    }

    public void setAdjacentBoundaries(List<AdjacentBoundaries> adjacentBoundaries) {
        this.adjacentBoundaries = adjacentBoundaries;
    }

    public void clearSelection() {
        rippleEffectPlan = null;
        state = SelectionState.NOT_SELECTED;
    }

    public void startRipple(@NonNull View rootView, float x, float y, Matrix matrix, int rippleColor, RippleEffect.ReleaseListener callback) {
        // The tap point is mapped through the matrix before the ripple starts, and the ripple gets
        // the scaled outline.
        rippleEffectPlan = new RippleEffect(rootView, this, polyExt.contourScaled, new Vector2f(x, y).applyMatrix(matrix), rippleColor, (RippleEffect.OnRippleReleased) (sender, fullReleased) -> {
            // The ripple is dropped and the state set before the caller's callback runs.
            rippleEffectPlan = null;
            state = SelectionState.SELECTED;
            if (callback != null) callback.onRelease(sender);
        });
        // The state is set before allowToRelease. If the release callback ran inside that call,
        // setting the state afterwards would overwrite SELECTED.
        state = SelectionState.SELECTION_ANIMATION;
        rippleEffectPlan.allowToRelease();
    }

    @Nullable
    public List<AdjacentBoundaries> getAdjacentBoundaries() { return adjacentBoundaries; }
    @Nullable
    private AdjacentBoundaries check_inside_adjacent_boundaries(float secLoc) {
        List<AdjacentBoundaries> adjacentBoundaries = this.adjacentBoundaries;
        if (adjacentBoundaries == null)
            return null;

        for (AdjacentBoundaries boundary: adjacentBoundaries)
            if(boundary.getB_offsets().x < secLoc && secLoc < boundary.getB_offsets().y)
                return boundary;
        return null;
    }
    /**
     * check_x and check_y are the same tests split uses to add cut offsets, so true here means
     * split will cut at least once.
     */
    public boolean check_split(){
        List<AdjacentBoundaries> adjacentBoundaries = this.adjacentBoundaries;
        if(adjacentBoundaries==null)
            return false;
        if(adjacentBoundaries.size()==0)
            return false;
        for (AdjacentBoundaries boundary: adjacentBoundaries)
            if(boundary.check_x() || boundary.check_y())
                return true;
        return false;
    }
    /**
     * This is true when some boundary has neither cut, even if other boundaries do.
     */
    public boolean checkAdjacentConnectionFullWall() {
        List<AdjacentBoundaries> adjacentBoundaries = this.adjacentBoundaries;
        if(adjacentBoundaries==null)
            return false;

        for (AdjacentBoundaries boundary: adjacentBoundaries)
            if(!boundary.check_x() && !boundary.check_y()) {
                return true;
            }
        return false;
    }
    /**
     * Only null is checked, so an empty list still counts as a connection.
     */
    public boolean checkAdjacentConnection() { return adjacentBoundaries!=null; }

    /**
     * The points are copied first, so the original outline is not changed; then 100 is subtracted
     * from the y of points 1 and 2. At least three points are needed.
     */
    public List<Vector2f> getMirroredYContour(){
        List<Vector2f> cont = new ArrayList<>();
        for (Vector2f point: polyExt.getOriginalContour())
            cont.add(new Vector2f(point.x, point.y));
        cont.get(1).y -= 100f;
        cont.get(2).y -= 100f;
        return cont;
    }

    public void drawFillInside(@NonNull Canvas canvas) {
        List<Vector2f> contourScaled = polyExt.contourScaled;
        Paint paint = selectionPaint;
        canvas.drawPath(PlanDrawingUtils.getBorderPath(contourScaled), paint);
    }

    public boolean isSection() { return getType() == ObjectType.SECTION; }
    public boolean isWallSectionType() { return getType() == ObjectType.WALL || getType() == ObjectType.SECTION; }

    /**
     * The result is the fractions of the wall's x span, from corner 0 to corner 3, at which the
     * section starts and ends. With a wall from x 0 to 400 and a section from 100 to 300, it
     * returns {0.25, 0.75}. If corners 0 and 3 share x, the division gives non-finite floats.
     */
    public float[] getSection_t_Edge(){
        List<Vector2f> wall = getWall().getPoly().getOriginalContour();
        List<Vector2f> sec = getPoly().getOriginalContour();
        float dimWall = wall.get(3).x - wall.get(0).x;
        float t_start = (sec.get(0).x - wall.get(0).x) / dimWall;
        float t_end = (sec.get(3).x - wall.get(0).x) / dimWall;
        return new float[]{t_start, t_end};
    }

    /**
     * Cut offsets from all boundaries are sorted ascending, and duplicates are kept. n cuts give n
     * + 1 sections, each with index i and the wall's ID. Example: with the edge from corner 1 at
     * (0,0) to corner 2 at (400,0) and cuts at 100 and 250, the sections span 0–100, 100–250 and
     * 250–400.
     */
    public List<SelectedObject> split(){
        List<SelectedObject> result = new ArrayList<>();
        List<Float> sections = new ArrayList<>();
        for (AdjacentBoundaries boundary : adjacentBoundaries){
            if(boundary.check_x()) sections.add(boundary.getB_offsets().x);
            if(boundary.check_y()) sections.add(boundary.getB_offsets().y);
        }
        sections.sort(Float::compare);

        List<Vector2f> allContourWall = getPoly().getOriginalContour();
        Vector2fl wall_p3_3d = new Vector2fl(allContourWall.get(1).x, allContourWall.get(1).y);
        Vector2fl wall_p4_3d = new Vector2fl(allContourWall.get(2).x, allContourWall.get(2).y);
        Vector2fl wall_p1_3d = new Vector2fl(allContourWall.get(0).x, allContourWall.get(0).y);

        // The direction is normalized so each offset is a distance along the edge from corner 1.
        // h_3d is the vector from corner 1 to corner 0, and it is added to give each section's
        // other edge.
        Vector2fl dir_3d = wall_p4_3d.sub(wall_p3_3d);
        Vector2fl h_3d = wall_p1_3d.sub(wall_p3_3d);
        dir_3d.normalize();

        List<Vector2fl> accurately_points = new ArrayList<>();

        accurately_points.add(wall_p3_3d);
        for (Float co : sections){
            accurately_points.add(wall_p3_3d.add(dir_3d.scaled(co)));
        }
        accurately_points.add(wall_p4_3d);

        for (int i = 0; i < accurately_points.size()-1; i++){
            Vector2fl p3_3d = accurately_points.get(i);
            List<Vector2f> contour_s = new ArrayList<>();
            Vector2fl p4_3d = accurately_points.get(i+1);
            contour_s.add(new Vector2f(p3_3d.x + h_3d.x, p3_3d.y + h_3d.y));
            contour_s.add(new Vector2f(p3_3d.x, p3_3d.y));
            contour_s.add(new Vector2f(p4_3d.x, p4_3d.y));
            contour_s.add(new Vector2f(p4_3d.x + h_3d.x, p4_3d.y + h_3d.y));
            Vector2f center_ = GeometryUtils.centroid(contour_s);

            // The section's extension has a null Contour2D. getQuadObjectsOnWall tests the
            // wall-or-section type first, so it never reads that null.
            Contour2DExtension newObjExt = new Contour2DExtension(null, contour_s, getPoly().getID());
            SelectedObject section_room = new SelectedObject(ObjectType.SECTION, newObjExt);
            section_room.setWall(this);
            section_room.setSectionId(i);

            List<AdjacentBoundaries> adjacentBound = null;
            // The section's location is its centroid's x minus corner 1's x, and it gets the
            // single boundary containing that value, or null.
            AdjacentBoundaries boundary_s = check_inside_adjacent_boundaries(center_.x - wall_p3_3d.x);

            if(boundary_s != null)
                adjacentBound = Collections.singletonList(boundary_s);
            section_room.setAdjacentBoundaries(adjacentBound);

            result.add(section_room);
        }
        return result;
    }

    /**
     * Sections share their wall's ID, so a section matches on its parent wall's ID plus its
     * section index. Other types match on their own ID. The first match is returned, or null if
     * there is none.
     */
    public static SelectedObject findCorrespondingTo(SelectedObject object, List<SelectedObject> objects){
        for (SelectedObject localObj: objects) {
            if(localObj.getType() != object.getType()) continue;
            if(object.isSection()){
                if(localObj.getWall().getPoly().getID() == object.getWall().getPoly().getID() && localObj.getSectionId() == object.getSectionId())
                    return localObj;
            }else{
                if(localObj.getPoly().getID() == object.getPoly().getID())
                    return localObj;
            }
        }
        return null;
    }

    @Nullable
    public static SelectedObject getBiggest(@NonNull List<SelectedObject> roomObjects, @NonNull ObjectType elementType1, @Nullable ObjectType elementType2) {
        // Float.MIN_VALUE is the smallest positive float, so an object with zero area is never
        // chosen. Ties keep the earlier object, and no matching type gives null.
        float maxSquare = Float.MIN_VALUE;
        SelectedObject biggestObject = null;
        for (SelectedObject roomObject: roomObjects)
            if(roomObject.getType() == elementType1 || (elementType2 != null && roomObject.getType() == elementType2)){
                final float square = area(roomObject.getPoly().getOriginalContour());
                if(square > maxSquare) {
                    maxSquare = square;
                    biggestObject = roomObject;
                }
            }

        return biggestObject;
    }
    @Nullable
    public static SelectedObject getBiggest(@NonNull List<SelectedObject> roomObjects, @NonNull ObjectType elementType) { return getBiggest(roomObjects, elementType, null); }

    @Nullable
    public static SelectedObject getWallWithId(int wall_id, @NonNull List<SelectedObject> selectedObjects) {
        for (SelectedObject selectedObject: selectedObjects)
            if(selectedObject.getType() == ObjectType.WALL && selectedObject.getPoly().getID() == wall_id)
                return selectedObject;
        return null;
    }

    @Nullable
    public static SelectedObject getFarthestWallFrom(@NonNull PlanData plan, @NonNull List<SelectedObject> alignAbleWalls, int wallId) {
        // With n floor contour points, if n - 2 - wallId is above wallId, the chosen ID is n - 2;
        // otherwise it is 0. With n = 6, wallId 1 gives 4, and wallId 3 gives 0. The first wall or
        // section with that ID is returned.
        int wallToRightId = plan.getFloor().contour.size() - 2 - wallId;
        int rotatedWallId = wallToRightId > wallId ? plan.getFloor().contour.size() - 2 : 0;

        for (SelectedObject alignableWall: alignAbleWalls)
            if(alignableWall.isWallSectionType() && alignableWall.getPoly().getID() == rotatedWallId)
                return alignableWall;
        return null;
    }

    @NonNull
    public static List<SelectedObject> getQuadObjectsOnWall(int wallId, @NonNull List<SelectedObject> sections) {
        List<SelectedObject> quadObjectsOnWall = new ArrayList<>();
        for (SelectedObject section: sections)
            if(!section.isWallSectionType() && section.getPoly().getContour2D().seleted_edge_id == wallId)
                quadObjectsOnWall.add(section);

        return quadObjectsOnWall;
    }

    /** Area of the closed polygon (shoelace), whatever its winding. */
    private static float area(List<Vector2f> polygon) {
        double sum = 0;
        for (int i = 0, n = polygon.size(); i < n; i++) {
            Vector2f p = polygon.get(i), q = polygon.get((i + 1) % n);
            // Each term is the cross product of consecutive vertices, and the modulo pairs the
            // last vertex with the first. For the square (0,0), (2,0), (2,2), (0,2) the sum is 8,
            // which gives an area of 4.
            sum += (double) p.x * q.y - (double) q.x * p.y;
        }
        return (float) Math.abs(sum / 2);
    }
}
