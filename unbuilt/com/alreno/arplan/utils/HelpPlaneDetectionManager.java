/*
 * Drives the plane-search overlay and a rotating series of advice messages shown while detection
 * runs. show_planes_detection_view makes the overlay visible and, when the help setting is on and
 * no chain is running, schedules the first advice immediately. Each advice then schedules the next
 * after 7 s, and tapping the advice advances at once after flagging pending timers as cancelled.
 * Each posted task checks its own cancelled flag and the shared has_detected flag, so detection
 * ends the chain and closes the popup. Timers use a Handler created on the calling thread, so they
 * run on that thread's looper.
 */
package com.alreno.arplan.utils;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alreno.arplan.R;
import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.ui.InOutLinearLayout;
import com.alreno.arplan.utils.interfaces.OnFinishAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HelpPlaneDetectionManager {
    private Activity activity_context;
    private LinearLayout planesDetectionLL, tap_to_screen_message_ll;
    private InOutLinearLayout advise_new_template;
    private InOutLinearLayout advise_touch_area;

    /**
     * These flags are read inside posted runnables and click callbacks. is_advise_started blocks a
     * second timer chain, is_advise_showed tells hide whether the popup needs closing, and
     * has_detected stops the chain.
     */
    private volatile boolean
            is_advise_started,
            is_advise_showed,
            has_detected;

    /**
     * A posted task with a cancel flag. The subclass in start_timer_for_next_advise checks the
     * flag first, so a cancelled task still runs on the Handler but does nothing.
     */
    private static class CancellableRunnable implements Runnable {
        public volatile boolean is_action_cancelled = false;
        @Override
        public void run() {}
    }

    /**
     * Every scheduled task is appended here and stays after it runs; cancel_prev_timers flags
     * every entry.
     */
    private List<CancellableRunnable> prev_tasks = new ArrayList<>();

    public HelpPlaneDetectionManager(Activity activity_context){
        this.activity_context = activity_context;
        planesDetectionLL = (LinearLayout) activity_context.findViewById(R.id.planes_searching_rl);
        tap_to_screen_message_ll = (LinearLayout) activity_context.findViewById(R.id.planes_detection_tap_to_screen_ll);

        advise_new_template = activity_context.findViewById(R.id.planes_detection_advise_ll);
        // The touch area is looked up inside the advice template, not in the activity root.
        advise_touch_area = (InOutLinearLayout) advise_new_template.findViewById(R.id.advise_message_area_hml);

        is_advise_showed = false;
        has_detected = false;
        is_advise_started = false;
    }

    public void hide_planes_detection_view(){
        if(planesDetectionLL!=null) planesDetectionLL.setVisibility(View.INVISIBLE);
        if(is_advise_showed) close_advise_popup();
        // Setting has_detected makes any still-pending advice task return early.
        is_advise_started = false; has_detected = true;
    }

    public void show_planes_detection_view(){
        if(planesDetectionLL!=null) planesDetectionLL.setVisibility(View.VISIBLE);
        has_detected = false;
        // The is_advise_started check means repeated calls do not start parallel chains. A delay
        // of 0 shows the first advice on the next looper pass.
        if(!is_advise_started && AppSettings.is_show_improve_recognition_help){
            is_advise_showed = false;
            advise_touch_area.reset_flags();
            start_timer_for_next_advise(0, true, 0);
            is_advise_started = true;
        }
    }

    public void show_tap_to_screen_message(){
        tap_to_screen_message_ll.setVisibility(View.VISIBLE);
    }
    public void hide_tap_to_screen_message(){
        tap_to_screen_message_ll.setVisibility(View.GONE);
    }

    public boolean isHas_detected() {
        return has_detected;
    }
    /**
     * Setting this to true hides nothing by itself; the next timer tick sees it and calls
     * hide_planes_detection_view.
     */
    public void set_detection_state(boolean has_detected){
        this.has_detected = has_detected;
    }
    public boolean hasDetected(){return has_detected;}

    /**
     * Only sets flags and leaves the runnables queued in the Handler.
     */
    private void cancel_prev_timers(){
        Iterator<HelpPlaneDetectionManager.CancellableRunnable> it = prev_tasks.iterator();
        while (it.hasNext()){
            HelpPlaneDetectionManager.CancellableRunnable item = it.next();
            item.is_action_cancelled = true;
        }
    }

    private void show_next_advise_new(final int next_id, boolean is_first_show) {
        // Detection may have happened between scheduling this advice and running it.
        if( isHas_detected() ){
            close_advise_popup();
            return;
        }
        // Wraps the index so the advice cycles: with 5 entries, next_id 5 becomes 0 and is shown
        // as "1. …".
        final int nex_id = next_id % AppData.advise.length;
        if(AppSettings.draw_logs_permission) Log.e("TEST","advise message text changed");
        // The first show reveals the whole template over 400 ms. Later shows hide the touch area
        // first and swap the text in onFinish, so the text changes while it is hidden.
        if(is_first_show) {
            ((TextView) advise_new_template.findViewById(R.id.advise_tv)).setText((nex_id + 1) + ". " + AppData.advise[nex_id]);
            HelpUtils.show_advise_message(advise_new_template, null, -1, 0, 400);
            is_advise_showed = true;
        }else{
            HelpUtils.hide_advise_message(advise_touch_area, null, new OnFinishAction() {
                @Override
                public void onFinish() {
                    // Detection can arrive during the 200 ms hide animation.
                    if( has_detected )
                        return;
                    advise_touch_area.reset_flags();
                    ((TextView) advise_new_template.findViewById(R.id.advise_tv)).setText((nex_id + 1) + ". " + AppData.advise[nex_id]);
                    HelpUtils.show_advise_message(advise_touch_area, null, -1, 0, 200);
                }
            }, 200);
        }
        // The listener is re-set on each show so it captures the current nex_id. A click cancels
        // the pending 7 s timer so the advance does not happen twice.
        advise_new_template.findViewById(R.id.advise_message_area_hml).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppSettings.draw_logs_permission) Log.e("TEST","onClick in advise_message_layout");
                cancel_prev_timers();
                show_next_advise_new(nex_id+1, false);
            }
        });
        // The id can exceed the array length here; the next call wraps it.
        start_timer_for_next_advise(nex_id+1, false, 7000);
    }

    private void start_timer_for_next_advise(final int id, final boolean is_first_show, int timer_duration){
        CancellableRunnable new_task = new CancellableRunnable(){
            @Override
            public void run() {
                if( is_action_cancelled ) return;
                // On detection, hides the whole overlay rather than only the popup.
                if( has_detected ){
                    if(AppSettings.draw_logs_permission) Log.e("TEST","skip advise message");
                    hide_planes_detection_view();
                    return;
                }
                show_next_advise_new(id, is_first_show);
            }
        };
        prev_tasks.add(new_task);
        try {
            // The last element is new_task, so it is posted on a Handler bound to the current
            // thread's looper.
            new Handler().postDelayed(prev_tasks.get(prev_tasks.size() - 1), timer_duration);
        } catch (Exception e){e.printStackTrace();}
    }

    /**
     * Hides the template, asks its parent to re-layout, flags all pending timers as cancelled and
     * closes any current dialog through AlrenoAlertDialog.
     */
    public void close_advise_popup() {
        is_advise_showed = false;
        advise_new_template.setVisibility(View.INVISIBLE);
        ((View)advise_new_template.getParent()).requestLayout();
        cancel_prev_timers();
        AlrenoAlertDialog.closeCurrentDialog(activity_context);
    }
}
