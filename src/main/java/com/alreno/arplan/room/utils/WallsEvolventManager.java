/*
 * Models the pickable objects of an unfolded wall plan (walls, wall sections, doors and windows)
 * and finds which one a touch lands on. Each SelectedObject wraps a Contour2DExtension, which
 * keeps a plan-space "original" contour and a "scaled" contour used for hit testing, filling and
 * ripple drawing. A touch goes through hitInsideTest to a SelectedObject, whose startRipple moves
 * it from NOT_SELECTED through SELECTION_ANIMATION to SELECTED when the ripple releases;
 * clearSelection resets it. A wall whose adjacent boundaries carry cut offsets can be split into
 * SECTION objects that point back to it. Static helpers search object lists by type, id, edge or
 * area.
 */
package com.alreno.arplan.room.utils;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.flat.merge.connections.created.FlatConnections;
import com.alreno.arplan.flat.utils.RippleEffect;
import com.alreno.arplan.measure_ar.ar_objects.DoorAR;
import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.measure_ar.ar_objects.WindowAR;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.editor.wallsevolvent_new.WallsEditorRenderer;
import com.alreno.arplan.utils.PolyUtils;

import unnamed.ContourType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WallsEvolventManager {
    final WallsEvolventRenderer wallsEvolventRenderer = new WallsEvolventRenderer();

    public WallsEvolventRenderer getWallsEvolventRenderer() {
        return wallsEvolventRenderer;
    }
    /**
     * Maps the screen point by the inverse of the given matrix into the space of the scaled
     * contours, then returns the first object in list order whose scaled contour contains it, or
     * null if none does.
     */
    public SelectedObject hitInsideTest(List<SelectedObject> walls_list, float x, float y, Matrix contours_transform_inv_matrix){
        float[] pts = new float[]{x, y};
        Matrix transform = new Matrix();
        contours_transform_inv_matrix.invert(transform);
        transform.mapPoints(pts);

        Vector2fl p = new Vector2fl(pts);
        for (SelectedObject s_wall : walls_list) {
            if (PolyUtils.contains(s_wall.getPoly().getScaledContour(), p)) {
                return s_wall;
            }
        }
        return null;
    }



    public static class SelectedObject{


        public enum TYPE {DOOR, WINDOW, WALL, SECTION}
        public enum STATE {NOT_SELECTED, SELECTION_ANIMATION, SELECTED}

        TYPE type;
        Contour2DExtension poly_ext;
        /**
         * Written by the ripple release callback as well as by setState and clearSelection;
         * volatile makes each write visible to readers on other threads.
         */
        volatile STATE state;
        protected RippleEffect rippleEffectPlan = null;
        Paint selection_paint;
        /**
         * Set only on SECTION objects, to the wall they were split from; section_id is then the
         * section's index along that wall and stays -1 otherwise.
         */
        SelectedObject wall = null;
        int section_id = -1;
        public SelectedObject(TYPE type, Contour2DExtension poly_ext){
            this.type = type;
            this.poly_ext = poly_ext;
            state = STATE.NOT_SELECTED;
            selection_paint = new Paint();
            selection_paint.setStyle(Paint.Style.FILL);
            selection_paint.setAntiAlias(true);
            selection_paint.setColor(isWallSectionType() ? AppData.ripple_wall_selection : AppData.ripple_doors_windows_selection);
            // Alpha 80 of 255 keeps the fill translucent, so the plan underneath stays visible.
            selection_paint.setAlpha(80);
        }

        public void drawFillInside(Canvas canvas){
            PlanDrawingUtils.draw_path(canvas, poly_ext.contour_scaled, selection_paint);
        }

        /**
         * The touch point is mapped by canvasMatrix into contour space before the ripple is built.
         * The state becomes SELECTION_ANIMATION only after construction, and the release callback
         * drops the ripple, marks the object SELECTED and only then forwards to finish_ripple, so
         * that callback already sees the final state.
         */
        public void startRipple(View view, float x, float y, Matrix canvasMatrix, int RIPPLE_COLOR, RippleEffect.OnRippleReleased finish_ripple){
            rippleEffectPlan = new RippleEffect(
                    view,
                    this,
                    poly_ext.contour_scaled,
                    new Vector2fl(x, y).transform_point_ret(canvasMatrix),
                    RIPPLE_COLOR,
                    new RippleEffect.OnRippleReleased() {
                        @Override
                        public void onRippleReleased(Object o, boolean is_full_released) {
                            rippleEffectPlan = null;
                            state = STATE.SELECTED;
                            if(finish_ripple != null)
                                finish_ripple.onRippleReleased(o, is_full_released);
                        }
                    }
            );
            state = STATE.SELECTION_ANIMATION;
            rippleEffectPlan.allowToRelease();
        }

        public void onDrawRipple(Canvas canvas) {
            if(rippleEffectPlan!=null)
                rippleEffectPlan.onDraw(canvas);
        }

        public STATE getState() {
            return state;
        }
        public void setState(STATE state) {
            this.state = state;
        }

        public TYPE getType() {
            return type;
        }

        public Contour2DExtension getPoly() {
            return poly_ext;
        }
        public RippleEffect getRipple() {
            return rippleEffectPlan;
        }



        public void setWall(SelectedObject wall) {
            this.wall = wall;
        }

        /**
         * Null means the object has no adjacent connection at all; an empty list still counts as
         * connected for checkAdjacentConnection but yields nothing for check_split.
         */
        List<FlatConnections.AdjacentBoundaries> adjacentBoundaries;
        public List<FlatConnections.AdjacentBoundaries> getAdjacentBoundaries() {
            return adjacentBoundaries;
        }
        public void setAdjacentBoundaries(List<FlatConnections.AdjacentBoundaries> adjacentBoundaries) {
            this.adjacentBoundaries = adjacentBoundaries;
        }
        /**
         * Returns the first boundary whose offset span (x, y) strictly contains x; a value exactly
         * on a span end matches nothing.
         */
        private FlatConnections.AdjacentBoundaries check_inside_adjacent_boundaries(float x){
            if(adjacentBoundaries == null) return null;
            else {
                for(FlatConnections.AdjacentBoundaries adjacentBoundaries: adjacentBoundaries)
                    if(adjacentBoundaries.getB_offsets().x < x && x < adjacentBoundaries.getB_offsets().y)
                        return adjacentBoundaries;
                return null;
            }
        }
        public SelectedObject getWall() {
            return wall;
        }

        /**
         * True as soon as one boundary has check_x or check_y set, which are exactly the flags
         * split uses to add cut points.
         */
        public boolean check_split() {
            if(adjacentBoundaries == null) return false;
            else {
                if(adjacentBoundaries.size() == 0) return false;
                for(FlatConnections.AdjacentBoundaries adjacentBoundaries: adjacentBoundaries)
                    if(adjacentBoundaries.check_x() || adjacentBoundaries.check_y())
                        return true;
                return false;
            }
        }
        /**
         * True if some boundary sets neither flag, i.e. contributes no cut point to split.
         */
        public boolean checkAdjacentConnectionFullWall(){
            if(adjacentBoundaries == null) return false;
            else {
                for(FlatConnections.AdjacentBoundaries a_b: adjacentBoundaries)
                    if(!a_b.check_x() && !a_b.check_y())
                        return true;
                return false;
            }
        }
        public boolean checkAdjacentConnection(){
            return adjacentBoundaries != null;
        }
        /**
         * Requires adjacentBoundaries to be non-null, since it is iterated directly. Flagged
         * offsets become cut points along the inner edge from contour point 1 (p_in) to point 2
         * (p_out), and each pair of neighbouring points becomes one section. Example: spans (1,3)
         * with both flags on a wall 5 long give points at 0, 1, 3 and 5 and three sections with
         * ids 0, 1 and 2.
         */
        public List<SelectedObject> split() {
            List<SelectedObject> s_walls = new ArrayList<>();
            List<Float> x_sides_offsets = new ArrayList<>();
            for (FlatConnections.AdjacentBoundaries a_b : adjacentBoundaries) {
                if (a_b.check_x()) x_sides_offsets.add(a_b.getB_offsets().x);
                if (a_b.check_y()) x_sides_offsets.add(a_b.getB_offsets().y);
            }
            // sort
            x_sides_offsets.sort(new Comparator<Float>() {
                @Override
                public int compare(Float f1, Float f2) {
                    // Orders ascending so the cut points run from p_in towards p_out; equal
                    // offsets stay as separate entries and produce a zero-length section.
                    return (f1 - f2 > 0) ? 1 : ((f1 - f2 == 0) ? 0 : -1);
                }
            });

            List<Vector2fl> wall_contour = getPoly().getOriginalContour();
            Vector2fl p_in = new Vector2fl(wall_contour.get(1)), p_out = new Vector2fl(wall_contour.get(2)), p_w_in = new Vector2fl(wall_contour.get(0));
            // The vector from point 1 to point 0 gives the wall's thickness; adding it to each cut
            // point rebuilds the outer edge of every section.
            Vector2fl vec_thickness = p_w_in.sub(p_in), direction = p_out.sub(p_in);
            direction.normalize();



            List<Vector2fl> points = new ArrayList<>();
            {
                points.add(p_in);
                for(Float x: x_sides_offsets){
                    points.add(p_in.add(direction.scaled(x)));
                }
                points.add(p_out);
            }
            for(int i = 0; i < points.size()-1; i++){
                Vector2fl point = points.get(i);
                List<Vector2fl> section_contour = new ArrayList<>();

                // Points go in the same index order as the wall contour (thickness-shifted start,
                // start, end, thickness-shifted end), so getSection_t_Edge can read indices 0 and
                // 3 of both shapes alike.
                section_contour.add(new Vector2fl(point.add(vec_thickness)));
                section_contour.add(new Vector2fl(point));
                section_contour.add(new Vector2fl(points.get(i+1)));
                section_contour.add(new Vector2fl(points.get(i+1).add(vec_thickness)));

                Vector2fl center_p = PolyUtils.centerOfMass(section_contour);

                List<FlatConnections.AdjacentBoundaries> adjacentBoundariesList = null;
                // A section has no Contour2D and reuses the wall's id, so updateContours, which
                // reads contour2D, must not be called on it; findCorrespondingTo tells sections
                // apart by wall id plus section id.
                SelectedObject section = new SelectedObject(SelectedObject.TYPE.SECTION, new Contour2DExtension(null, section_contour, getPoly().getID()));
                section.setWall(this);
                section.setSectionId(i);
                // The centroid's x minus p_in.x is matched against the boundary spans. In the
                // example above the middle section's centroid lies at 2, inside (1,3), so it gets
                // that boundary, while the outer sections get null.
                FlatConnections.AdjacentBoundaries a_b = check_inside_adjacent_boundaries(center_p.x - p_in.x);
                if(a_b != null)
                    adjacentBoundariesList = Collections.singletonList(a_b);
                section.setAdjacentBoundaries(adjacentBoundariesList);

                s_walls.add(section);
            }

            return s_walls;
        }
        public void clearSelection(){
            rippleEffectPlan = null;
            state = STATE.NOT_SELECTED;
        }

        public static boolean isDoorType(SelectedObject selectedObject){
            return selectedObject != null && (selectedObject.getType() == TYPE.DOOR);
        }
        public static boolean isWallType(SelectedObject selectedObject){
            return selectedObject != null && (selectedObject.getType() == TYPE.WALL);
        }
        public static boolean isWindowType(SelectedObject selectedObject){
            return selectedObject != null && (selectedObject.getType() == TYPE.WINDOW);
        }
        public static boolean isSelected(SelectedObject selectedObject){
            return selectedObject != null && (selectedObject.getState() == STATE.SELECTED);
        }




        /**
         * Matches on type first. Sections match when both the parent wall id and the section id
         * agree, so every section in the list must have its wall set; other types match on their
         * own poly id. Returns the first match or null.
         */
        public static SelectedObject findCorrespondingTo(SelectedObject selectedObject, List<SelectedObject> list){
            for(SelectedObject sel: list)
                if(sel.getType() == selectedObject.getType()
                        && (selectedObject.isSection() ?
                                        ((sel.getWall().getPoly().getID() == selectedObject.getWall().getPoly().getID()) && sel.getSectionId()==selectedObject.getSectionId())
                         :  (sel.getPoly().getID() == selectedObject.getPoly().getID())             ))
                    return sel;
            return null;
        }
        /**
         * Checks WALL objects only, so a section carrying the same id is never returned.
         */
        public static SelectedObject getWallWithId(int id, List<SelectedObject> list){
            for(SelectedObject selectedObject: list)
                if(selectedObject.getType() == TYPE.WALL && selectedObject.getPoly().getID() == id)
                    return selectedObject;
            return null;
        }

        public boolean isSelected(){
            return getState() == STATE.SELECTED;
        }
        public boolean isWallSectionType(){
            return getType() == TYPE.WALL || getType() == TYPE.SECTION;
        }
        public boolean isSection(){
            return getType() == TYPE.SECTION;
        }

        public int getSectionId() {
            return section_id;
        }
        public void setSectionId(int section_id) {
            this.section_id = section_id;
        }

        // returns [t_min, t_max]
        public float[] getSection_t_Edge(){
            List<Vector2fl> wall_contour = getWall().getPoly().getOriginalContour();
            List<Vector2fl> section_contour = getPoly().getOriginalContour();

            float t_wall_min = wall_contour.get(0).x, t_wall_max = wall_contour.get(3).x;
            float wall_size = t_wall_max - t_wall_min;

            float t_section_min = section_contour.get(0).x, t_section_max = section_contour.get(3).x;

            float section_t_min = (t_section_min - t_wall_min) / wall_size;
            float section_t_max = (t_section_max - t_wall_min) / wall_size;

            return new float[]{section_t_min, section_t_max};
        }






        /**
         * Keeps WALL objects only; sections are left out.
         */
        public static List<SelectedObject> extractWalls(List<SelectedObject> selectedElements){
            List<SelectedObject> walls = new ArrayList<>();
            for(SelectedObject el: selectedElements)
                if(isWallType(el))
                    walls.add(el);
            return walls;
        }
        /**
         * Skips walls and sections, whose Contour2D may be null, and collects doors and windows
         * whose contour lies on the given edge.
         */
        public static List<SelectedObject> getDoorWindowObjectsOnWall(int selected_edge_id, List<SelectedObject> selectedElements){
            List<SelectedObject> watch_dependent_selected_list = new ArrayList<>();
            for (SelectedObject el : selectedElements) {
                if(!el.isWallSectionType()) {
                    Contour2D contour2D = el.getPoly().getContour2D();
                    if (contour2D.seleted_edge_id == selected_edge_id)
                        watch_dependent_selected_list.add(el);
                }
            }
            return watch_dependent_selected_list;
        }
        public static SelectedObject getFarthestWallFrom(PlanData planData, List<SelectedObject> selectedElements, int wall_id){
            // Picks whichever end of the index range 0..n-1 lies farther from wall_id. Example
            // with 6 walls: wall_id 1 gives 5-1=4 > 1, so 5; wall_id 4 gives 1 > 4 false, so 0; a
            // tie also goes to 0.
            int furthest_selected_edge_id = (planData.getWallsNumber()-1)-wall_id > wall_id ? (planData.getWallsNumber()-1) : 0;
            for(SelectedObject el: selectedElements){
                // Sections share their wall's id, so the first wall or section with that id in
                // list order is returned.
                if(el.isWallSectionType()){
                    if(el.getPoly().getID() == furthest_selected_edge_id){
                        return el;
                    }
                }
            }
            return null;
        }



        public static SelectedObject getBiggest(List<SelectedObject> list, TYPE selectedObject_type) {
            return getBiggest(list, selectedObject_type, null);
        }
        public static SelectedObject getBiggest(List<SelectedObject> list, TYPE selectedObject_type, TYPE selectedObject_type2){
            SelectedObject biggest = null;
            // Float.MIN_VALUE is the smallest positive float, so only a candidate with positive
            // area can win, and on equal areas the earlier object is kept; null comes back when
            // none qualifies.
            float biggest_area = Float.MIN_VALUE;
            for(SelectedObject selectedObject: list){
                if( (selectedObject.getType() == selectedObject_type) || (selectedObject_type2 != null && selectedObject.getType() == selectedObject_type2) ) {
                    float area = (float) PolyUtils.area(selectedObject.getPoly().getOriginalContour());
                    if (area > biggest_area) {
                        biggest = selectedObject;
                        biggest_area = area;
                    }
                }
            }
            return biggest;
        }
    }

    /**
     * Keeps the caller's scaled list by reference and changes it in place, while the original
     * contour is a deep copy taken at construction, so later edits to the scaled points leave it
     * untouched.
     */
    public static class Contour2DExtension{
        private final Contour2D contour2D;
        private List<Vector2fl> contour_original;
        private final List<Vector2fl> contour_scaled;
        private final int id;
        public Contour2DExtension(Contour2D contour2D, List<Vector2fl> contour_scaled, int id) {
            this.contour2D = contour2D;
            this.contour_scaled = contour_scaled;
            this.id = id;

            contour_original = new ArrayList<>();
            for(Vector2fl v: contour_scaled)
                contour_original.add(new Vector2fl(v));
        }

        public Contour2D getContour2D() {
            return contour2D;
        }
        public List<Vector2fl> getOriginalContour() {
            return contour_original;
        }
        public List<Vector2fl> getScaledContour() {
            return contour_scaled;
        }

        public int getID() {
            return id;
        }

        public void setOriginalContour(List<Vector2fl> contour_original) {
            this.contour_original = contour_original;
        }
        /**
         * Rebuilds the original contour from the Contour2D, either as a door front view or through
         * WindowAR, placed at the plan offset of the edge it sits on, then copies it into the
         * scaled list and applies the canvas offset and scale from td.
         */
        public void updateContours(RoomDataModel room_dataModel, WallsEditorRenderer.TransformData td) {
            PlanData planData = room_dataModel.getPlanData();
            float offset = planData.getOffsetForSelectedEdgeId(contour2D.seleted_edge_id);

            contour_original = contour2D.type == ContourType.DOOR ?
                    doorFrontViewContour(offset, contour2D, planData.getHeight()) :
                    WindowAR.extract_window_contour(offset, contour2D, true, planData.getHeight());
            // Cleared and refilled rather than replaced, because contour_scaled is final and the
            // same list object is held elsewhere, for example by a RippleEffect built in
            // startRipple.
            contour_scaled.clear();
            for(Vector2fl p: contour_original)
                contour_scaled.add(new Vector2fl(p));

            // applying changes to scaled contour
            {
                float size = td.getScaleFactor();
                Vector2fl canvas_delta = td.getCanvasOffset();
                // Passes the canvas offset divided by the scale factor together with the factor's
                // reciprocal, so both are expressed in the contour's own units.
                PolyUtils.apply_for_contour(
                        getScaledContour(),
                        canvas_delta.scaled(1f/size),
                        1f/size
                );
            }
        }
        public void updateHeight(float coeff_x, float height_delta) {
        }

    }


    /**
     * The door's outline on the unfolded wall, as DoorAR.getFrontViewContour builds it: x from the
     * wall offset plus the door's left offset, width and height from its lengths, y mirrored
     * against flipHeight (bottom-left, top-left, top-right, bottom-right).
     */
    static List<Vector2fl> doorFrontViewContour(float offset, Contour2D contour, float flipHeight) {
        float left = DoorAR.getOffsetParam(contour.lengths) + offset;
        float right = left + DoorAR.getWidthParam(contour.lengths);
        float height = DoorAR.getHeightParam(contour.lengths);
        // Example: an edge offset of 3, a door offset of 0.5, a width of 0.9, a height of 2.0 and
        // flipHeight 2.7 give (3.5, 2.7), (3.5, 0.7), (4.4, 0.7) and (4.4, 2.7).
        List<Vector2fl> result = new ArrayList<>();
        result.add(new Vector2fl(left, flipHeight));
        result.add(new Vector2fl(left, flipHeight - height));
        result.add(new Vector2fl(right, flipHeight - height));
        result.add(new Vector2fl(right, flipHeight));
        return result;
    }
}
