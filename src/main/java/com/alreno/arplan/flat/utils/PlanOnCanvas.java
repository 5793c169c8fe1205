/*
 * Wraps a room's data model, its flat model and a selected flag for drawing on a canvas. It
 * manages at most one ripple, which starts at a touch point mapped through the given matrix. On
 * release the ripple clears its own reference and then passes the scale factor and selection to an
 * optional caller listener. It also returns the room's door connections from the flat graph, and
 * stores a rectangle for the room's parameter text.
 */
package com.alreno.arplan.flat.utils;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.flat.merge.connections.created.DoorConnection;
import com.alreno.math.Vector2f;

import java.util.ArrayList;
import java.util.List;

public class PlanOnCanvas {

    public enum STATE_ON_CANVAS {SELECTED, NOT_SELECTED}

    protected RoomDataModel room_data_model;
    protected FlatDataModel flat_data_model;
    STATE_ON_CANVAS state;

    protected RippleEffect rippleEffectPlan = null;
    private RectF parameters_text_rect;

    public PlanOnCanvas(RoomDataModel room_data_model, FlatDataModel flat_data_model, STATE_ON_CANVAS state) {
        this.flat_data_model = flat_data_model;
        this.room_data_model = room_data_model;
        this.state = state;
    }

    public void startRipple(View v, float x, float y, Matrix current_matrix, RippleEffect.OnRippleReleased on_ripple_released){
        // A new ripple replaces any current one without releasing it first.
        rippleEffectPlan = new RippleEffect(v, this, room_data_model.getPlanData().getFloor().contour,
                new Vector2f(x, y).transformPointRet(current_matrix),
                (scale_factor, selected) -> {
                    // Clearing the field first means onDrawRipple stops drawing it and
                    // getPlanRipple returns null before the caller's listener runs.
                    rippleEffectPlan = null;
                    if(on_ripple_released != null)
                        on_ripple_released.onRippleReleased(scale_factor, selected);
                }
        );
        rippleEffectPlan.allowToRelease();
    }
    public void release_ripple(){
        if(rippleEffectPlan!=null)
            rippleEffectPlan.allowToRelease();
    }

    public RippleEffect getPlanRipple() {
        return rippleEffectPlan;
    }

    public void onDrawRipple(Canvas canvas){
        if(rippleEffectPlan!=null)
            rippleEffectPlan.onDraw(canvas);
    }

    public STATE_ON_CANVAS getState() {
        return state;
    }
    public void switchState() {
        if(state==STATE_ON_CANVAS.SELECTED)
            state = STATE_ON_CANVAS.NOT_SELECTED;
        else
            state = STATE_ON_CANVAS.SELECTED;
    }

    public RoomDataModel getRoomDataModel() {
        return room_data_model;
    }
    public FlatDataModel getFlatDataModel() {
        return flat_data_model;
    }
    public List<DoorConnection> getDoorConnections(){
        // Without a flat model a fresh empty list is returned, so callers can iterate without a
        // null check.
        return (flat_data_model == null) ? new ArrayList<>() : flat_data_model.getConnectionsGraph().extractDoorConnections(room_data_model.getFolder_name());
    }

    public RectF getParametersTextRect() {
        // Null until setParametersRect is called.
        return parameters_text_rect;
    }
    public void setParametersRect(RectF parameters_text_rect) {
        this.parameters_text_rect = parameters_text_rect;
    }
}
