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

import unnamed.AdjacentBoundary;
import unnamed.FloorPlan;
import unnamed.PathUtils;
import unnamed.PolygonUtils;
import unnamed.RoomObjectKind;
import unnamed.SelectionCallback;
import unnamed.SelectionState;
import unnamed.Vec2;
import unnamed.ux5;

/**
 * Wraps a plan element with its selection state, ripple and, for sections, parent wall and index.
 * state is volatile so other threads read its latest value.
 */
public class SelectedObject {
    protected RippleEffect rippleEffectPlan=null;
    Contour2DExtension polyExt;
    private volatile SelectionState state;
    private final RoomObjectKind type;
    private SelectedObject wall=null;
    private int sectionId = -1;
    private List<AdjacentBoundary> adjacentBoundaries;
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SelectedObject(RoomObjectKind type, Contour2DExtension polyExt){
        this.type = type;
        this.polyExt = polyExt;
        state = SelectionState.NOT_SELECTED;
        selectionPaint.setStyle(Paint.Style.FILL);
        // The fill color is fixed at construction from the type; alpha 80 of 255 keeps it
        // translucent.
        selectionPaint.setColor(isWallSectionType()? ArPlanApplication.wallSelectionColor : ArPlanApplication.objectSelectionColor);
        selectionPaint.setAlpha(80);
    }

    public static boolean isWallType(@Nullable SelectedObject selectedObject){ return selectedObject!=null && selectedObject.getType() == RoomObjectKind.WALL; }
    public static boolean isDoorType(@Nullable SelectedObject selectedObject){ return selectedObject!=null && selectedObject.getType() == RoomObjectKind.DOOR; }
    public static boolean isWindowType(@Nullable SelectedObject selectedObject){ return selectedObject!=null && selectedObject.getType() == RoomObjectKind.WINDOW; }

    public static boolean isSelected(@Nullable SelectedObject object) { return object != null && object.getState() == SelectionState.SELECTED; }
    public static void select(@NonNull SelectedObject object) { object.setState(SelectionState.SELECTED); }

    public static List<SelectedObject> extractWalls(List<SelectedObject> selectedObjects) {
        List<SelectedObject> walls = new ArrayList<>();
        for (SelectedObject selectedObject: selectedObjects)
            if(SelectedObject.isWallType(selectedObject))
                walls.add(selectedObject);

        return walls;
    }

    public RoomObjectKind getType(){ return type; }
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

    public void setAdjacentBoundaries(List<AdjacentBoundary> adjacentBoundaries) {
        this.adjacentBoundaries = adjacentBoundaries;
    }

    public void clearSelection() {
        rippleEffectPlan = null;
        state = SelectionState.NOT_SELECTED;
    }

    /**
     * The tap point is mapped through matrix before the ripple starts. State stays
     * SELECTION_ANIMATION until something else sets it.
     */
    public void startRipple(@NonNull View rootView, float x, float y, Matrix matrix, int rippleColor, SelectionCallback callback) {
        rippleEffectPlan = new RippleEffect(rootView, this, polyExt.contourScaled, new Vec2(x, y).transformed(matrix), rippleColor, new SelectionRippleListener(this, callback));
        state = SelectionState.SELECTION_ANIMATION;
        rippleEffectPlan.allowToRelease();
    }

    @Nullable
    public List<AdjacentBoundary> getAdjacentBoundaries() { return adjacentBoundaries; }
    /**
     * Bounds are strict, so a location exactly on a bound matches nothing. The first matching
     * boundary wins.
     */
    @Nullable
    private AdjacentBoundary check_inside_adjacent_boundaries(float secLoc) {
        List<AdjacentBoundary> adjacentBoundaries = this.adjacentBoundaries;
        if (adjacentBoundaries == null)
            return null;

        for (AdjacentBoundary boundary: adjacentBoundaries)
            if(boundary.getBounds().x < secLoc && secLoc < boundary.getBounds().y)
                return boundary;
        return null;
    }
    /**
     * A null or empty list gives false. Otherwise the result is true if any boundary reports
     * checkToLeft or checkToRight.
     */
    public boolean check_split(){
        List<AdjacentBoundary> adjacentBoundaries = this.adjacentBoundaries;
        if(adjacentBoundaries==null)
            return false;
        if(adjacentBoundaries.size()==0)
            return false;
        for (AdjacentBoundary boundary: adjacentBoundaries)
            if(boundary.checkToLeft() || boundary.checkToRight())
                return true;
        return false;
    }
    /**
     * True when some boundary reports neither checkToLeft nor checkToRight.
     */
    public boolean checkAdjacentConnectionFullWall() {
        List<AdjacentBoundary> adjacentBoundaries = this.adjacentBoundaries;
        if(adjacentBoundaries==null)
            return false;

        for (AdjacentBoundary boundary: adjacentBoundaries)
            if(!boundary.checkToLeft() && !boundary.checkToRight()) {
                return true;
            }
        return false;
    }
    /**
     * True even for an empty list.
     */
    public boolean checkAdjacentConnection() { return adjacentBoundaries!=null; }

    /**
     * Returns a copy of the original contour with points 1 and 2 lowered by 100 in y; the stored
     * contour is untouched. Needs at least 3 points.
     */
    public List<Vec2> getMirroredYContour(){
        List<Vec2> cont = new ArrayList<>();
        for (Vec2 point: polyExt.getOriginalContour())
            cont.add(new Vec2(point.x, point.y));
        cont.get(1).y -= 100f;
        cont.get(2).y -= 100f;
        return cont;
    }

    public void drawFillInside(@NonNull Canvas canvas) {
        List<Vec2> contourScaled = polyExt.contourScaled;
        Paint paint = selectionPaint;
        canvas.drawPath(PathUtils.createPath(contourScaled), paint);
    }

    public boolean isSection() { return getType() == RoomObjectKind.SECTION; }
    public boolean isWallSectionType() { return getType() == RoomObjectKind.WALL || getType() == RoomObjectKind.SECTION; }

    /**
     * Section start and end as fractions of the wall's x span from point 0 to point 3. A wall at x
     * 0..400 with a section at 100..300 gives {0.25, 0.75}. Requires a parent wall of non-zero
     * width.
     */
    public float[] getSection_t_Edge(){
        List<Vec2> wall = getWall().getPoly().getOriginalContour();
        List<Vec2> sec = getPoly().getOriginalContour();
        float dimWall = wall.get(3).x - wall.get(0).x;
        float t_start = (sec.get(0).x - wall.get(0).x) / dimWall;
        float t_end = (sec.get(3).x - wall.get(0).x) / dimWall;
        return new float[]{t_start, t_end};
    }

    /**
     * adjacentBoundaries must be non-null. Each cut is a distance from wall point 1 along the unit
     * direction toward point 2, and n cuts yield n+1 sections.
     */
    public List<SelectedObject> split(){
        List<SelectedObject> result = new ArrayList<>();
        List<Float> sections = new ArrayList<>();
        for (AdjacentBoundary boundary : adjacentBoundaries){
            if(boundary.checkToLeft()) sections.add(boundary.getBounds().x);
            if(boundary.checkToRight()) sections.add(boundary.getBounds().y);
        }
        sections.sort(new ux5((byte) 18));

        List<Vec2> allContourWall = getPoly().getOriginalContour();
        Vec2 wall_p3_3d = new Vec2(allContourWall.get(1));
        Vec2 wall_p4_3d = new Vec2(allContourWall.get(2));
        Vec2 wall_p1_3d = new Vec2(allContourWall.get(0));

        Vec2 dir_3d = wall_p4_3d.minus(wall_p3_3d);
        // h runs from point 1 to point 0, so each section reuses the wall's corner order: p+h, p,
        // next, next+h.
        Vec2 h_3d = wall_p1_3d.minus(wall_p3_3d);
        dir_3d.normalize();

        List<Vec2> accurately_points = new ArrayList<>();

        accurately_points.add(wall_p3_3d);
        for (Float co : sections){
            accurately_points.add(wall_p3_3d.plus(dir_3d.scaled(co)));
        }
        accurately_points.add(wall_p4_3d);

        for (int i = 0; i < accurately_points.size()-1; i++){
            Vec2 p3_3d = accurately_points.get(i);
            List<Vec2> contour_s = new ArrayList<>();
            contour_s.add(new Vec2(p3_3d.plus(h_3d)));
            contour_s.add(new Vec2(p3_3d));
            contour_s.add(new Vec2(accurately_points.get(i+1)));
            contour_s.add(new Vec2(accurately_points.get(i+1).plus(h_3d)));
            Vec2 center_ = PolygonUtils.centroid(contour_s);

            // Sections carry no RoomObject and share the wall's ID; sectionId tells them apart.
            Contour2DExtension newObjExt = new Contour2DExtension(null, contour_s, getPoly().getID());
            SelectedObject section_room = new SelectedObject(RoomObjectKind.SECTION, newObjExt);
            section_room.setWall(this);
            section_room.setSectionId(i);

            List<AdjacentBoundary> adjacentBound = null;
            // The centroid's x distance from wall point 1 is compared with the bounds, which
            // assumes the wall runs along x.
            AdjacentBoundary boundary_s = check_inside_adjacent_boundaries(center_.x - wall_p3_3d.x);

            if(boundary_s != null)
                adjacentBound = Collections.singletonList(boundary_s);
            section_room.setAdjacentBoundaries(adjacentBound);

            result.add(section_room);
        }
        return result;
    }

    /**
     * Sections match on parent wall ID plus section index, other kinds on their own ID. Returns
     * the first match or null.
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
    public static SelectedObject getBiggest(@NonNull List<SelectedObject> roomObjects, @NonNull RoomObjectKind elementType1, @Nullable RoomObjectKind elementType2) {
        // Float.MIN_VALUE is the smallest positive float, so an object with zero area is never
        // picked. On equal areas the first one wins.
        float maxSquare = Float.MIN_VALUE;
        SelectedObject biggestObject = null;
        for (SelectedObject roomObject: roomObjects)
            if(roomObject.getType() == elementType1 || (elementType2 != null && roomObject.getType() == elementType2)){
                final float square = (float) PolygonUtils.area(roomObject.getPoly().getOriginalContour());
                if(square > maxSquare) {
                    maxSquare = square;
                    biggestObject = roomObject;
                }
            }

        return biggestObject;
    }
    @Nullable
    public static SelectedObject getBiggest(@NonNull List<SelectedObject> roomObjects, @NonNull RoomObjectKind elementType) { return getBiggest(roomObjects, elementType, null); }

    @Nullable
    public static SelectedObject getWallWithId(int wall_id, @NonNull List<SelectedObject> selectedObjects) {
        for (SelectedObject selectedObject: selectedObjects)
            if(selectedObject.getType() == RoomObjectKind.WALL && selectedObject.getPoly().getID() == wall_id)
                return selectedObject;
        return null;
    }

    @Nullable
    public static SelectedObject getFarthestWallFrom(@NonNull FloorPlan plan, @NonNull List<SelectedObject> alignAbleWalls, int wallId) {
        // With n contour points this looks for ID n-2 when n-2-wallId exceeds wallId, else ID 0.
        // For n=6, wallId 1 gives 4 and wallId 3 gives 0. Walls and sections both qualify.
        int wallToRightId = plan.getFloorPolygon().contour.size() - 2 - wallId;
        int rotatedWallId = wallToRightId > wallId ? plan.getFloorPolygon().contour.size() - 2 : 0;

        for (SelectedObject alignableWall: alignAbleWalls)
            if(alignableWall.isWallSectionType() && alignableWall.getPoly().getID() == rotatedWallId)
                return alignableWall;
        return null;
    }

    /**
     * Keeps only objects that are neither walls nor sections, so getContour2D() is read only from
     * objects that have one.
     */
    @NonNull
    public static List<SelectedObject> getQuadObjectsOnWall(int wallId, @NonNull List<SelectedObject> sections) {
        List<SelectedObject> quadObjectsOnWall = new ArrayList<>();
        for (SelectedObject section: sections)
            if(!section.isWallSectionType() && section.getPoly().getContour2D().seleted_edge_id == wallId)
                quadObjectsOnWall.add(section);

        return quadObjectsOnWall;
    }
}
