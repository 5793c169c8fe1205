/*
 * Shows one door of a room plan as a touchable link marker: a translucent circle at the midpoint
 * of the door contour's first two points, mapped through the plan's current matrix. A touch inside
 * the base radius can start a link, and later touches move its free end. While the link is manual
 * and ACTIVATED, a dashed red line is drawn from the door to that point. Radius, line width, dash
 * length and both paints are static, so every instance shares them, and
 * reinit_screen_dependable_pars must run before the first onDraw because the paints are only
 * created there.
 */
package com.alreno.arplan.flat.utils;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.alreno.arplan.app_global.AppData;
import com.alreno.math.Vector2f;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.utils.VibrationUtil;

public class DoorLink {
    public enum STATE{ NON_ACTIVATED, ACTIVATED, SELECTED_TO_ATTACH }

    private STATE state;
    private Vector2f lastTouchP;

    /**
     * Index into the plan's door list, used by getThisDoor to fetch this door's contour.
     */
    private int this_door_id;
    private RoomOnMergeView this_room;
    private boolean automatic_mode;

    private static Paint activation_area_paint;
    private static Paint link_line_paint;
    private static final float r_activation_default = 40f;
    private static final float link_line_w_default = 6f;
    private static final float dashing_door_default = 20f;
    private static float
        r_activation = r_activation_default,
        link_line_w = link_line_w_default,
        dashing_door = dashing_door_default;
    /**
     * Radius actually drawn: r_activation when idle, 2*r_activation when active, animated in
     * between.
     */
    private float r_activation_drawing = r_activation;

    public DoorLink(RoomOnMergeView this_room, int this_door_id){
        this.this_room = this_room;
        this.this_door_id = this_door_id;
        state = STATE.NON_ACTIVATED;
        r_activation_drawing = r_activation;
    }
    private static void init_paints(){
        activation_area_paint = new Paint();
        activation_area_paint.setAntiAlias(true);
        activation_area_paint.setStyle(Paint.Style.FILL);
        activation_area_paint.setColor(AppData.arplanThemeColor);
        activation_area_paint.setAlpha(120);

        link_line_paint = new Paint();
        link_line_paint.setAntiAlias(true);
        link_line_paint.setStyle(Paint.Style.STROKE);
        link_line_paint.setColor(Color.RED);
        link_line_paint.setStrokeWidth(link_line_w);
        link_line_paint.setPathEffect(new DashPathEffect(new float[]{dashing_door, dashing_door}, 0));
    }
    /**
     * Scales the defaults linearly by screen width; a screen twice the default width turns the 40
     * radius into 80. The paints are rebuilt afterwards so the new stroke width and dash length
     * apply to them.
     */
    public static void reinit_screen_dependable_pars(int screen_w, int screen_h){
        float scale_factor = (float)screen_w / AppData.default_screen_size.x;
        r_activation = r_activation_default * scale_factor;
        link_line_w = link_line_w_default * scale_factor;
        dashing_door = dashing_door_default * scale_factor;
        init_paints();
    }

    /**
     * Pairs the writes to r_activation_drawing in the animator listeners with the read in onDraw.
     */
    private final Object lock_animation = new Object();
    private ValueAnimator current_animator = null;
    private void startActivationAnimation(){
        // Cancelling first stops an earlier animation from still writing the radius.
        if(current_animator!=null)
            current_animator.cancel();

        // No view is invalidated here, so the growing circle only shows on redraws triggered
        // elsewhere.
        current_animator = ValueAnimator.ofFloat(r_activation, 2*r_activation);
        current_animator.setInterpolator(new DecelerateInterpolator());
        current_animator.setDuration(600);
        current_animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                synchronized (lock_animation) {
                    r_activation_drawing = (float) animation.getAnimatedValue();
                }
            }
        });
        current_animator.start();
    }
    private void startDeactivationAnimation(View v){
        if(current_animator!=null)
            current_animator.cancel();

        // Same shape as the activation animation in reverse, but each frame invalidates v so the
        // shrinking circle is redrawn.
        current_animator = ValueAnimator.ofFloat(2*r_activation, r_activation);
        current_animator.setInterpolator(new DecelerateInterpolator());
        current_animator.setDuration(600);
        current_animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                synchronized (lock_animation) {
                    r_activation_drawing = (float) animation.getAnimatedValue();
                }
                if(v!=null)
                    v.invalidate();
            }
        });
        current_animator.start();
    }

    public int getId(){
        return this_door_id;
    }
    public int getIndex(){
        // Position in the room's door-link list, or -1 if this link is not in it.
        return this_room.getDoorLinks().indexOf(this);
    }
    public RoomOnMergeView getThisRoom(){
        return this_room;
    }
    public Contour2D getThisDoor(){
        return this_room.getRoomDataModel().getPlanData().getDoors().get(this_door_id);
    }

    public void activate_link(STATE state, boolean automatic_mode){
        // Vibration and the grow animation happen only on the change from NON_ACTIVATED. Calling
        // again while active just updates state and mode. Automatic mode skips the animation.
        if(this.state!=STATE.ACTIVATED && this.state!=STATE.SELECTED_TO_ATTACH){
            if(state==STATE.SELECTED_TO_ATTACH) {
                VibrationUtil.start_vibration(this_room.getActivity(), 4);
            }
            if(!automatic_mode)
                startActivationAnimation();
        }
        this.automatic_mode = automatic_mode;
        this.state = state;
    }
    public boolean checkActivation(float x, float y, Matrix current_plan_transformation_matrix){
        // The touch is stored even when it misses, so moveLinkTo and onDraw have a point to use.
        // Example: with the door midpoint mapped to (100,200) and a touch at (130,230), the
        // distance is about 42.4, which is not below 40, so the result is false.
        lastTouchP = new Vector2f(x, y);
        Vector2f bottom_center = Vector2f.ratioPoint(getThisDoor().contour.get(0), getThisDoor().contour.get(1), .5f);
        bottom_center.transformPoint(current_plan_transformation_matrix);
        return bottom_center.distanceTo(lastTouchP.x, lastTouchP.y)<r_activation;
    }
    public boolean moveLinkTo(float x, float y){
        // Needs an earlier checkActivation call; until then lastTouchP is null.
        lastTouchP.set(x, y);
        return true;
    }
    public void clear_state(View v){
        // A manual link shrinks back with animation. An automatic one only has its state reset,
        // and automatic_mode keeps its old value.
        if(state!=STATE.NON_ACTIVATED && !automatic_mode) {
            startDeactivationAnimation(v);
        }
        state = STATE.NON_ACTIVATED;
    }
    public boolean isActive(){
        // SELECTED_TO_ATTACH does not count as active here.
        return state==STATE.ACTIVATED;
    }
    public boolean isAutomaticMode() {
        return automatic_mode;
    }

    public void onDraw(Canvas canvas){
        Vector2f bottom_center = Vector2f.ratioPoint(getThisDoor().contour.get(0), getThisDoor().contour.get(1), .5f);
        bottom_center.transformPoint(this_room.getCurrentTransformationM());
        synchronized (lock_animation) {
            canvas.drawCircle(bottom_center.x, bottom_center.y, r_activation_drawing, activation_area_paint);
        }
        // The line needs a manual ACTIVATED link and a recorded touch.
        if(!automatic_mode && state==STATE.ACTIVATED && lastTouchP!=null)
            canvas.drawLine(bottom_center.x, bottom_center.y, lastTouchP.x, lastTouchP.y, link_line_paint);
    }

    public STATE getState() {
        return state;
    }

    /**
     * Sets the state directly, with no vibration or animation. Active states jump to the doubled
     * radius, and NON_ACTIVATED leaves the radius unchanged.
     */
    public void setState(STATE state, boolean automatic_mode) {
        this.state = state;
        this.automatic_mode = automatic_mode;
        if(state==STATE.ACTIVATED || state==STATE.SELECTED_TO_ATTACH)
            r_activation_drawing = 2*r_activation;
    }
}
