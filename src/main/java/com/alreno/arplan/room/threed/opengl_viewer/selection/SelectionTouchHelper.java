/*
 * Turns a tap on the 3D viewer into a selection. The screen point becomes a world ray, the ray is
 * tested against every shape from the renderer, and the nearest hit is focused in the renderer.
 * Room mode skips hits on a room's base polygon and treats a second tap on the selected shape as a
 * deselect. Flat mode tests rooms only. The listener's mode is switched on after a successful pick
 * and off by clearSelection, which also resets isSelected and selectedShape.
 */
package com.alreno.arplan.room.threed.opengl_viewer.selection;

import android.util.Log;

import com.alreno.arplan.room.threed.opengl_viewer.shapes.HoledPolygon;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.Room;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.SelectableShape;
import com.alreno.arplan.utils.From2Dto3D;

import java.util.List;

import rendering.ViewerRenderer;
import unnamed.Ray;
import unnamed.RayHit;
import unnamed.Vector3;

public class SelectionTouchHelper {
    private static final String TAG = "||||" + SelectionTouchHelper.class.getSimpleName() + " :";
    private final ViewerRenderer renderer;
    private final SelectionListener selectionListener;
    /**
     * Only the flat-mode pick sets this. While it is true, every click just disables selection
     * mode until clearSelection resets it.
     */
    private boolean isSelected = false;

    public SelectionTouchHelper(ViewerRenderer renderer, SelectionListener selectionListener){
        this.renderer = renderer;
        this.selectionListener = selectionListener;
    }
    /**
     * Builds the world ray for a screen point from the renderer's current view-projection matrix.
     * It then copies the origin and direction into the Ray type that the shapes' intersection
     * tests take.
     */
    private Ray getRayFromTouch(float x, float y){
        com.alreno.arplan.measure_ar.utils.structures.Ray ray = From2Dto3D.screenPointToRay(x, y, renderer.getViewProjectionMatrix());
        return new Ray(new Vector3(ray.origin.x, ray.origin.y, ray.origin.z), new Vector3(ray.direction.x, ray.direction.y, ray.direction.z));
    }

    /** The hit nearest to the eye among all shapes under the screen point, or null. */
    public RayHit pick(float x, float y) {
        Ray ray = getRayFromTouch(x, y);
        RayHit nearest = null;
        for (SelectableShape shape : renderer.getAllShapes())
            nearest = RayHit.closest(ray.origin, nearest, shape.rayIntersection(ray));
        return nearest;
    }
    /**
     * Room-mode pick: keeps the hit nearest the ray origin over all shapes, then either selects
     * that hit's shape or, when it is already selected, clears it. Returns true only when a new
     * shape was selected.
     */
    private boolean findRoomTouchDownIntersection(Ray ray){
        RayHit intersection = null;
        List<SelectableShape> shapes = renderer.getAllShapes();
        int S = shapes.size();
        for(int i=0;i<S;i++) {
            SelectableShape shape = shapes.get(i);
            HoledPolygon basePolygon = (shape instanceof Room)?  ((Room) shape).getBasePolygon() : null;
            RayHit currentIntersection = shape.rayIntersection(ray);
            if(currentIntersection == null) {
                Log.e(TAG, "onTouchDown :: currentIntersection == null");
                continue;
            }
            // Hits on a room's base polygon are ignored
            if(basePolygon==null||!basePolygon.equals(currentIntersection.shape)){
                if (intersection == null) intersection = currentIntersection;
                else {
                    // Squared distances keep the same order as true distances without a square
                    // root. From origin (0,0,0), hits at (0,0,2) and (0,0,3) give 4 and 9, so the
                    // first stays. On a tie the earlier shape is kept.
                    float dist = ray.origin.sub(intersection.point).lengthSquared();
                    float dist_new = ray.origin.sub(currentIntersection.point).lengthSquared();
                    if (dist > dist_new) {
                        intersection = currentIntersection;
                    }
                }
            }
        }
        if (intersection == null) {
            Log.e(TAG, "findRoomTouchDownIntersection :: intersection is NULL");
            renderer.disableSelectionMode(true);
            return false;
        }
        // The selection is the shape recorded in the hit, which may differ from the shape whose
        // test produced it. It must be a SelectableShape for this cast to hold.
        SelectableShape intersectShape = (SelectableShape) intersection.shape;
        // Tapping the already selected shape acts as a toggle: selection mode is turned off and
        // nothing stays selected.
        if(selectedShape == intersectShape ){
            Log.e(TAG, "findRoomTouchDownIntersection :: selectedShape == intersectShape");
            renderer.disableSelectionMode(true);
            selectedShape = null;
            return false;
        }
        renderer.setFocusOnShape(intersectShape, intersection);
        selectedShape = intersectShape;
        return true;
    }
    /**
     * Flat-mode pick: tests rooms only and keeps the nearest hit by squared distance. It remembers
     * the room itself rather than the hit's shape, and returns false with selection mode off when
     * no room is hit.
     */
    private boolean findFlatTouchDownIntersection(Ray ray){
        RayHit intersection = null;
        SelectableShape intersectionShape = null;
        List<SelectableShape> shapes = renderer.getAllShapes();
        int S = shapes.size();
        for(int i=0;i<S;i++) {
            SelectableShape shape = shapes.get(i);
            if(!(shape instanceof Room)) continue;

            RayHit currentIntersection = shape.rayIntersection(ray);
            if(currentIntersection == null) {
                Log.e(TAG, "onTouchDown :: roomIntersection == null");
                continue;
            }
            if (intersection == null) {
                intersection = currentIntersection;
                intersectionShape = shape;
            } else {
                float dist = ray.origin.sub(intersection.point).lengthSquared();
                float dist_new = ray.origin.sub(currentIntersection.point).lengthSquared();
                if (dist > dist_new) {
                    intersection = currentIntersection;
                    intersectionShape = shape;
                }
            }
        }
        if (intersection == null) {
            Log.e(TAG, "onTouchDown :: intersection is NULL");
            renderer.disableSelectionMode(true);
            return false;
        }
        // The hit room is focused and every other shape defocused before the renderer is told to
        // focus on it.
        for(int i=0;i<shapes.size();i++){
            SelectableShape shape = shapes.get(i);
            if(intersectionShape.equals(shape)) shape.focus();
            else shape.defocus();
        }
        renderer.setFocusOnShape(intersectionShape, intersection);
        isSelected = true;
        return true;

    }
    private SelectableShape selectedShape = null;
    public void clearSelection() {
        Log.e(TAG, "clearSelection");
        isSelected = false;
        selectedShape = null;
        if(selectionListener.isSelectionMode()){
            selectionListener.toggleSelectionMode();
        }
    }
    /**
     * With a flat selection already made, a click only disables selection mode. Otherwise the pick
     * matching the renderer's viewer mode runs.
     */
    public void onClick(float x, float y){
        if(isSelected) {
            Log.e(TAG, "onTouchDown :: selection already exist");
            renderer.disableSelectionMode(true); // disable selection mode
            return;
        }
        Ray ray = getRayFromTouch(x,y);
        if(renderer.getViewerMode()== ViewerRenderer.ModelType.ROOM) {
            Log.e(TAG, "onTouchDown :: selection VIEWER_MODE_ROOM");
            // toggleSelectionMode is called only when the mode is off, so here it acts as
            // switching it on.
            if(findRoomTouchDownIntersection(ray))
                if(!selectionListener.isSelectionMode()) selectionListener.toggleSelectionMode();
        }
        if(renderer.getViewerMode()== ViewerRenderer.ModelType.FLAT) {
            Log.e(TAG, "onTouchDown :: selection VIEWER_MODE_FLAT");
            if(findFlatTouchDownIntersection(ray))
                if(!selectionListener.isSelectionMode()) selectionListener.toggleSelectionMode();
        }
        // The shapes renderer is refreshed after every pick attempt, hit or not, but not on the
        // early return above.
        renderer.updateShapesRenderer();


    }
}
