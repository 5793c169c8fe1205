package com.alreno.arplan.room.utils;

import com.alreno.arplan.measure_ar.ar_objects.ArDoorObject;
import com.alreno.arplan.measure_ar.ar_objects.ArOpeningObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.ElementType;
import unnamed.FloorPlan;
import unnamed.PlanScale;
import unnamed.RoomContainer;
import unnamed.RoomObject;
import unnamed.Vec2;

/**
 * Pairs a room object with its contour in plan-view coordinates (scaled) and an unscaled
 * counterpart (original).
 */
public class Contour2DExtension {

    public final List<Vec2> contourScaled;
    private List<Vec2> contourOriginal;

    /**
     * The original contour starts as new Vec2 copies of the scaled points. The two only diverge
     * after updateContours or setOriginalContour.
     */
    public Contour2DExtension(RoomObject contour2D, List<Vec2> contourScaled, int ID) {
        this.contour2D = contour2D;
        this.contourScaled = contourScaled;
        this.ID = ID;

        this.contourOriginal = new ArrayList<>();
        for (Vec2 point: contourScaled)
            this.contourOriginal.add(new Vec2(point));
    }
    private final RoomObject contour2D;
    private final int ID;

    public RoomObject getContour2D(){ return contour2D; }
    public int getID(){ return ID; }

    public List<Vec2> getOriginalContour(){ return contourOriginal; }
    public List<Vec2> getScaledContour(){ return contourScaled; }

    /**
     * Replaces the reference only; contourScaled is not recomputed.
     */
    public void setOriginalContour(List<Vec2> contour){
        this.contourOriginal = contour;
    }

    /**
     * Rebuilds the original contour from the edge length and plan height. Each scaled point is (p
     * + offset) / factor, so factor 2, offset (10,0) and p (4,6) give (7,3). factor must be
     * non-zero. contourScaled is refilled in place, so holders of that list see the new points.
     */
    public void updateContours(RoomContainer roomContainer, PlanScale scale) {
        FloorPlan plan = roomContainer.planHolder.getPlan();
        float length= plan.getEdgeLength(contour2D.seleted_edge_id);
        if(contour2D.type == ElementType.DOOR)
            contourOriginal = ArDoorObject.createContour(length, contour2D, plan.getHeight());
        else
            contourOriginal = ArOpeningObject.createContour(length, contour2D, plan.getHeight());

        final float scaleVal = 1.0f / scale.factor;
        final Vec2 offset = scale.offset.scaled(scaleVal);

        contourScaled.clear();
        for (Vec2 point: contourOriginal) {
            final Vec2 newPoint = point.scaled(scaleVal);
            newPoint.add(offset);
            contourScaled.add(newPoint);
        }
    }
}
