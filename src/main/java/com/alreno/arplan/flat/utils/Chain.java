/*
 * Splits a flat's rooms at one door connection into two sides and moves one side away from the
 * other. getTwoChains makes a Chain for each room of the connection and records the door on that
 * room's side. Each Chain finds its rooms with Block.getChain, which walks every connection except
 * that door. detach animates those rooms sliding perpendicular to the door, then writes the same
 * move into their native contours and reports completion through a listener.
 */
package com.alreno.arplan.flat.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.flat.merge.connections.created.DoorConnection;
import com.alreno.math.Vector2f;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.utils.interfaces.OnEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base and the broken door id together pick one side of a split connection.
 */
public class Chain {        // utility class which helps to organize two 'chains' of rooms
    private RoomDataModel base;
    private FlatDataModel flatDataModel;
    /**
     * Door id on base's side of the broken connection; the chain is every room reachable from base
     * without passing through this door.
     */
    private int broken_door_id;
    public Chain(int broken_door_id, RoomDataModel base, FlatDataModel flatDataModel){
        this.base = base;
        this.flatDataModel = flatDataModel;
        this.broken_door_id = broken_door_id;
    }

    public static Chain[] getTwoChains(DoorConnection doorConnection, FlatDataModel flatDataModel){
        RoomDataModel roomA = flatDataModel.getRoom(doorConnection.getThisId());
        RoomDataModel roomB = flatDataModel.getRoom(doorConnection.getTargetId());

        // Null when either room id is missing from the flat, so callers must check before indexing
        // the array.
        if(roomA==null) return null;
        if(roomB==null) return null;
        return new Chain[]{
                new Chain(
                            doorConnection.getDoorIdFor(roomA.getFolder_name()),
                            roomA,
                            flatDataModel),

                new Chain(
                            doorConnection.getDoorIdFor(roomB.getFolder_name()),
                            roomB,
                            flatDataModel)
        };
    }

    /**
     * Applies the matrix to base and every room reachable from it without crossing broken_door_id;
     * the chain is looked up again on each call, so it follows the connections present at that
     * moment.
     */
    public void applyTransform(Matrix transform){
        // extract transformable chain:
        List<RoomDataModel> chain = Block.getChain(flatDataModel, base.getFolder_name(), broken_door_id);

        for (int i  = 0; i < chain.size(); i++){
            chain.get(i).getPlanData().transform(transform);
        }
    }

    /**
     * Slides this side 60 units perpendicular to the door over 400 ms, after start_delay ms. While
     * the animation runs only the plan contours change; at its end the same move, converted
     * through from_s_to_n, is saved into each room's native contour before detach_finish_listener
     * runs.
     */
    public void detach(int start_delay, View flatView, DoorConnection doorConnection, Matrix from_s_to_n, OnEventListener detach_finish_listener){
        final Vector2f dr = getDirNormToDoorConnection(doorConnection);
        // dr keeps the full 60-unit offset for the final native step, and dr_dir is its unit
        // direction for the per-frame steps.
        final Vector2f dr_dir = dr.normalizeRet();

        // extract transformable chain:
        final List<RoomDataModel> chain = Block.getChain(flatDataModel, base.getFolder_name(), broken_door_id);

        // copy current contours:
        final List<List<Contour2D>> init_contours = new ArrayList<>();
        // Copies are taken before the animation, so each frame derives contours from their
        // starting shape instead of adding to the previous frame's offset; list positions match
        // chain order and contour order.
        for (RoomDataModel room : chain) {
            List<Contour2D> init_chain_contours = new ArrayList<>();
            for (Contour2D contour : room.getPlanData().getContours()) {
                init_chain_contours.add(new Contour2D(contour));
            }
            init_contours.add(init_chain_contours);
        }

        // create detaching anim:
        ValueAnimator anim = ValueAnimator.ofFloat(0.0f, dr.length());
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setStartDelay(start_delay);
        anim.setDuration(400);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                Matrix tr = new Matrix();
                tr.setTranslate(dr_dir.x*value, dr_dir.y*value);
                for (int gh  = 0; gh < chain.size(); gh++){
                    RoomDataModel _room = chain.get(gh);
                    // transform contours:
                    List<Contour2D> cur_chain_contours = _room.getPlanData().getContours();
                    List<Contour2D> init_chain_contours = init_contours.get(gh);
                    // Index ght pairs each current contour with its copy at the same position,
                    // which relies on the room's contour count staying the same during the
                    // animation.
                    for (int ght = 0; ght < _room.getPlanData().getContours().size(); ght++) {
                        cur_chain_contours.get(ght).transform(dr_dir.setLengthNew(value), init_chain_contours.get(ght));
                    }

                    // update floor and others:
                    _room.getPlanData().calculate_general_floor_bounding_box();
                }
                // Redraws the view so that each frame's contours appear.
                flatView.invalidate();
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // apply transforms to native:
                float[] mul_tr = {dr.x, dr.y};
                // mapVectors applies the matrix without its translation part, so only its scale
                // and rotation turn the screen offset into a native offset.
                from_s_to_n.mapVectors(mul_tr);
                Vector2f native_delta = new Vector2f(mul_tr[0], mul_tr[1]);

                Matrix t = new Matrix();
                t.setTranslate(native_delta.x, native_delta.y);
                for (RoomDataModel _room : chain)
                    _room.transform_native_contour_and_save(t);

                // The view's context is cast to Activity, so the view must belong to an Activity.
                flatDataModel.checkForUpdateSyncState( (Activity) flatView.getContext() );

                // invoke finish listener:
                detach_finish_listener.event();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        anim.start();
    }

    public RoomDataModel getBase() {
        return base;
    }

    public Vector2f getDirNormToDoorConnection(DoorConnection doorConnection){
        // Takes the first two points of base's door contour, turns their difference into a
        // perpendicular, and sets its length to 60; the door contour needs at least two points.
        return doorConnection.getDoorFor(base).contour.get(1).sub(doorConnection.getDoorFor(base).contour.get(0)).getPerpToThis().setLengthNew(60.0f);
    }

    public FlatDataModel getFlatDataModel() {
        return flatDataModel;
    }

    public void setBase(RoomDataModel base) {
        this.base = base;
    }

    public void setFlatDataModel(FlatDataModel flatDataModel) {
        this.flatDataModel = flatDataModel;
    }
}
