/*
 * Base View touch listener that tracks up to two fingers in two ForTouch slots and maps Android
 * pointer indices onto them. It turns raw MotionEvents into onTouchDown, onTouchMove and onTouchUp
 * callbacks for subclasses. Callbacks fire only once more than move_reg_delay ms has passed since
 * the first finger went down. onTouchDown is deferred to a slot's first qualifying move.
 * Subclasses set up zoom_value_animator in init_zoom_listeners, which the constructor calls.
 */
package com.alreno.arplan.utils;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.alreno.arplan.utils.interfaces.OnTouchListener;

public abstract class MultyTouchListener implements View.OnTouchListener, OnTouchListener {

    public static final String TAG = "||||" + "MultyTouchListener" + " :";


    /**
     * Runs from 0 to 1 over 100 ms with acceleration once the constructor configures it. Listeners
     * are attached in init_zoom_listeners.
     */
    public ValueAnimator zoom_value_animator = ValueAnimator.ofFloat(0, 1);
    /**
     * Set only on ACTION_DOWN, so a second finger's delay is measured from the first finger's
     * press.
     */
    private long touch_down_time;

    private long move_reg_delay;// in ms
    private ForTouch[] touches;

    /**
     * Counts slots, not pointers in the event, so a third finger is never included.
     */
    public int getActiveTouchCount(){
        int count = 0;
        for (ForTouch t : touches)
            if (t.isActive)
                count++;
        return count;
    }

    public long getMove_reg_delay() {
        return move_reg_delay;
    }
    public long getTouch_down_time() {
        return touch_down_time;
    }
    /**
     * Returns the live array, so callers see and can change the listener's slot state.
     */
    public ForTouch[] getTouches() {
        return touches;
    }

    /**
     * init_zoom_listeners runs from this constructor before any subclass field initializers, so an
     * override must not rely on the subclass's own fields being set.
     */
    public MultyTouchListener(long delay_movement_reg){
        touches = new ForTouch[2];
        touches[0] = new ForTouch();
        touches[1] = new ForTouch();

        this.move_reg_delay = delay_movement_reg;

        zoom_value_animator.setInterpolator(new AccelerateInterpolator());
        zoom_value_animator.setDuration(100);

        init_zoom_listeners();
    }

    // to implement...........................................
    public abstract void init_zoom_listeners();
    public abstract void set_zoom_point(float f, float w);


    /**
     * Returns true for the handled actions so the view keeps receiving the gesture. Other masked
     * actions return false.
     */
    public boolean onTouch(View v, MotionEvent event) {
        int pointerCount = event.getPointerCount();
        int m_ind = event.getActionIndex();
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:{
                // Only the primary press sets the timer that gates every later callback.
                this.touch_down_time = System.currentTimeMillis();

                touches[0].index = m_ind;
                touches[0].isActive = true;
                touches[0].touch_down_flag = true;
                break;
            }
            case MotionEvent.ACTION_UP:{
                if(touches[0].isActive){
                    // A press shorter than the delay produces no up callback. A press held past
                    // the delay with no move gives onTouchUp without any onTouchDown.
                    if(System.currentTimeMillis()-touch_down_time > move_reg_delay){
                        onTouchUp(event, touches[0]);
                    }
                    touches[0].clearValues();
                }
                if(touches[1].isActive){
                    if(System.currentTimeMillis()-touch_down_time > move_reg_delay){
                        onTouchUp(event, touches[1]);
                    }
                    touches[1].clearValues();
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:{
                for(int i=0; i<touches.length; ++i)
                    if(!touches[i].isActive){
                        // When the new pointer takes index 0, the finger still held in slot 1
                        // shifts to index 1. If slot 1 is the slot being filled, the next line
                        // overwrites this with 0.
                        if(m_ind == 0) touches[1].index = 1;
                        touches[i].index = m_ind;
                        touches[i].isActive = true;
                        touches[i].touch_down_flag = true;
                        // Stops after the first free slot. When both slots are taken, a further
                        // finger is not tracked.
                        i = touches.length;
                    }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:{
                for(int i=0; i<touches.length; ++i)
                    if(touches[i].index == m_ind){
                        if(System.currentTimeMillis()-touch_down_time > move_reg_delay){
                            onTouchUp(event, touches[i]);
                        }
                        touches[i].clearValues();
                        // Lifting pointer 0 shifts the remaining finger down to index 0, so slot 1
                        // is updated to follow it.
                        if(m_ind == 0) touches[1].index = 0;
                        // Exits after the first match, so a second slot with the same index is not
                        // also released.
                        i = touches.length;
                    }
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                for(int i=0; i<touches.length; ++i)
                    if(touches[i].isActive && touches[i].canTouchMove){
                        // Example with a delay of 150: a finger pressed and moved at 100 ms gets
                        // nothing. Its first move after 150 ms calls onTouchDown, and later moves
                        // call onTouchMove.
                        if(System.currentTimeMillis()-touch_down_time > move_reg_delay){
                            try {
                                if(touches[i].touch_down_flag){
                                    onTouchDown(event, touches[i]);
                                    touches[i].touch_down_flag = false;
                                }
                                else{
                                    onTouchMove(event, touches[i]);
                                }
                            } catch (Exception e) {
                                // Exceptions from subclass callbacks are printed and swallowed.
                                // The other slot is still processed and the event still counts as
                                // handled.
                                e.printStackTrace();
                            }
                        }
                    }
                break;
            }
            case MotionEvent.ACTION_CANCEL:{
                // Cancel clears both slots without calling onTouchUp.
                touches[0].clearValues();
                touches[1].clearValues();
                break;
            }
            default:
                return false;
        }
        return true;
    }

    /**
     * Default no-op hooks. Subclasses override the ones they need.
     */
    public void onTouchDown(MotionEvent event, ForTouch touch){

    }
    public void onTouchUp(MotionEvent event, ForTouch touch){

    }
    public void onTouchMove(MotionEvent event, ForTouch touch){

    }
}
