/*
 * Hit-tests a touch point against the floors of rooms drawn on a canvas; setData must be called
 * before hitInsideTest.
 */
package com.alreno.arplan.flat.views;

import android.graphics.Matrix;

import com.alreno.arplan.flat.utils.PlanOnCanvas;

import java.util.List;

public class FlatFloorPlanTouchManager {

    private List<PlanOnCanvas> rooms_on_canvas;

    public PlanOnCanvas hitInsideTest(float x, float y, Matrix plan_matrix) {

        for (int i = 0 ; i < rooms_on_canvas.size(); i++) {

            PlanOnCanvas planOnCanvas = rooms_on_canvas.get(i);

            if(planOnCanvas.getRoomDataModel().getPlanData().getFloor().containsPoint(x, y, plan_matrix))
                return planOnCanvas;
        }
        // Reached only when no floor contains the point; otherwise the first match in list order
        // wins.
        return null;
    }

    public void setData(List<PlanOnCanvas> rooms_on_canvas) {
        this.rooms_on_canvas = rooms_on_canvas;
    }
}
