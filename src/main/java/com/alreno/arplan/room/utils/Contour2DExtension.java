package com.alreno.arplan.room.utils;

import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.measure_ar.ar_objects.DoorGeometry;
import com.alreno.arplan.measure_ar.ar_objects.WindowGeometry;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.editor.wallsevolvent_new.WallsEditorRenderer;
import com.alreno.math.Vector2f;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ContourType;

/**
 * Pairs a room object with its contour in plan-view coordinates (scaled) and an unscaled
 * counterpart (original).
 */
public class Contour2DExtension {

    public final List<Vector2f> contourScaled;
    private List<Vector2f> contourOriginal;

    /**
     * The original contour starts as new Vector2f copies of the scaled points. The two only diverge
     * after updateContours or setOriginalContour.
     */
    public Contour2DExtension(Contour2D contour2D, List<Vector2f> contourScaled, int ID) {
        this.contour2D = contour2D;
        this.contourScaled = contourScaled;
        this.ID = ID;

        this.contourOriginal = new ArrayList<>();
        for (Vector2f point: contourScaled)
            this.contourOriginal.add(new Vector2f(point));
    }
    private final Contour2D contour2D;
    private final int ID;

    public Contour2D getContour2D(){ return contour2D; }
    public int getID(){ return ID; }

    public List<Vector2f> getOriginalContour(){ return contourOriginal; }
    public List<Vector2f> getScaledContour(){ return contourScaled; }

    /**
     * Replaces the reference only; contourScaled is not recomputed.
     */
    public void setOriginalContour(List<Vector2f> contour){
        this.contourOriginal = contour;
    }

    /**
     * Rebuilds the original contour from the edge length and plan height. Each scaled point is (p
     * + offset) / factor, so factor 2, offset (10,0) and p (4,6) give (7,3). factor must be
     * non-zero. contourScaled is refilled in place, so holders of that list see the new points.
     */
    public void updateContours(RoomDataModel roomContainer, WallsEditorRenderer.TransformData scale) {
        PlanData plan = roomContainer.getPlanData();
        float length= plan.getOffsetForSelectedEdgeId(contour2D.seleted_edge_id);
        contourOriginal = createContour(length, contour2D, plan.getHeight());

        final float scaleVal = 1.0f / scale.getScaleFactor();
        final Vector2f offset = new Vector2f(scale.getCanvasOffset().x, scale.getCanvasOffset().y);
        offset.scale(scaleVal);

        contourScaled.clear();
        for (Vector2f point: contourOriginal) {
            final Vector2f newPoint = new Vector2f(point);
            newPoint.scale(scaleVal);
            newPoint.addVoid(offset);
            contourScaled.add(newPoint);
        }
    }

    /**
     * A door's or window's outline on the unfolded walls: x from the wall's start offset plus the
     * opening's offset along it, y mirrored within the plan height (y grows downwards). Corners
     * are bottom-left, top-left, top-right, bottom-right; a door stands on the floor, a window
     * starts at its height above the floor.
     */
    public static List<Vector2f> createContour(float wallOffset, Contour2D opening, float planHeight) {
        final boolean door = opening.type == ContourType.DOOR;
        float left = wallOffset + (door ? DoorGeometry.getStartOffset(opening.lengths) : opening.lengths.get(1));
        float right = left + (door ? DoorGeometry.getWidth(opening.lengths) : WindowGeometry.getWidth(opening.lengths));
        float bottom = door ? 0f : WindowGeometry.getBottomOffset(opening.lengths);
        float top = bottom + (door ? DoorGeometry.getHeight(opening.lengths) : WindowGeometry.getHeight(opening.lengths));
        return new ArrayList<>(Arrays.asList(
                new Vector2f(left, planHeight - bottom), new Vector2f(left, planHeight - top),
                new Vector2f(right, planHeight - top), new Vector2f(right, planHeight - bottom)));
    }
}
