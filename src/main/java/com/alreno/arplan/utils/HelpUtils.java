/*
 * Fades advisory message views in and out and coordinates their timed and user-triggered hiding.
 * show_advise_message fades a view in, then either waits for a tap on the close view or, after
 * duration_visible ms, starts a 400 ms fade-out. A tap goes through hide_advise_message, and both
 * paths end in start_hiding_advise_message. Fade-in and fade-out flags on the view are read and
 * set while synchronized on that view, so the timer and the tap can race without both starting a
 * fade-out. The relative-layout methods repeat the hide logic for several messages, with a fixed
 * 200 ms fade and no callback.
 */
package com.alreno.arplan.utils;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.ui.InOutLinearLayout;
import com.alreno.arplan.ui.InOutRelativeLayout;
import com.alreno.arplan.utils.interfaces.OnFinishAction;

import java.util.HashMap;

public class HelpUtils {

    /**
     * Same as the full overload, with no completion callback.
     */
    public static void show_advise_message(InOutLinearLayout view_message, View click_close_view, int duration_visible, int start_delay, int animation_duration){
        show_advise_message(view_message, click_close_view, duration_visible, start_delay, animation_duration, null);
    }

    // <<<<< single show message method >>>>>
    public static void show_advise_message(InOutLinearLayout view_message, View click_close_view, int duration_visible, int start_delay, int animation_duration, final OnFinishAction onFinishAction){
        // A tap on the close view hides the message early, using the fade-in's animation duration;
        // with a null close view only the timer can hide it.
        if (click_close_view != null) {
            click_close_view.setOnClickListener(v -> hide_advise_message(view_message, click_close_view, onFinishAction, animation_duration));
        }

        view_message.setVisibility(View.INVISIBLE);
        Animations.fadeInAnimation(view_message, animation_duration, start_delay, new OnFinishAction() {
            @Override
            public void onFinish() {
                if (AppSettings.draw_logs_permission) Log.e("TESTAnim", "onFinish (fadeInAnimation)");

                // Records that fade-in ended; if a tap already set the fade-out flag, hiding is
                // under way and no timer is scheduled.
                synchronized (view_message) {
                    view_message.setFadeInStatus(true);

                    if (view_message.getFadeOutStatus()) {
                        if (AppSettings.draw_logs_permission) Log.e("TESTAnim", "skip postDelayed event");
                        return;
                    }
                }

                // A negative duration_visible keeps the message shown until the close view is
                // tapped.
                if (duration_visible < 0) return;

                // Runs on the current thread's Looper after duration_visible ms; e.g. 3000 gives 3
                // s of full visibility, then a 400 ms fade-out.
                new Handler().postDelayed(() -> {
                    synchronized (view_message) {
                        // Re-checked under the lock because a tap may have started hiding while
                        // the delay was pending.
                        if (!view_message.getFadeOutStatus()) {
                            view_message.setFadeOutStatus(true);
                            if (AppSettings.draw_logs_permission) Log.e("TESTAnim", "set fadeout status true from postDelayed event");

                            start_hiding_advise_message(view_message, click_close_view, 400, onFinishAction);
                        }
                        else {
                            if (AppSettings.draw_logs_permission) Log.e("TESTAnim", "skip fadeOutAnimation in post delayed event");
                        }
                    }
                }, duration_visible);
            }
        });
    }
    // <<<<< !single show message method >>>>>



    // <<<<< single hide message method >>>>>
    public static void hide_advise_message(InOutLinearLayout view_message, View click_close_view, final OnFinishAction onFinishAction, int animation_duration){
        if (view_message == null) return;

        synchronized (view_message) {
            try {
                // Fade-in finished: the fade-out starts once, since a later call finds the
                // fade-out flag set and does nothing.
                if (view_message.getFadeInStatus()) {
                    if (!view_message.getFadeOutStatus()) {
                        Log.e("TESTAnim", "set fadeout status true from hide_message_layout");
                        view_message.setFadeOutStatus(true);
                        start_hiding_advise_message(view_message, click_close_view, animation_duration, onFinishAction);
                    }
                } else {
                    Log.e("TESTAnim", "force stop animation");

                    // Fade-in still running: the flag is set first so the fade-in completion
                    // callback, if it runs, skips the timed hide; then the current animation is
                    // dropped and the fade-out starts.
                    view_message.setFadeOutStatus(true);

                    view_message.setAnimation(null);
                    view_message.clearAnimation();

                    start_hiding_advise_message(view_message, click_close_view, animation_duration, onFinishAction);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If anything throws, the message is removed at once, and onFinishAction and the
                // listener cleanup still run.
                view_message.setVisibility(View.GONE);
                if (onFinishAction != null) onFinishAction.onFinish();
                removeCliclListening(click_close_view);
            }
        }
    }
    /**
     * Detaches the close listener and makes the view non-clickable, so further taps cannot start
     * another hide; null is ignored.
     */
    public static void removeCliclListening(View click_close_view) {
        if (click_close_view != null) {
            click_close_view.setOnClickListener(null);
            click_close_view.setClickable(false);
        }
    }
    /**
     * Fade-out starts with no delay, and onFinishAction is handed to the animation.
     */
    public static void start_hiding_advise_message(InOutLinearLayout view_message, View click_close_view, int animation_duration, final OnFinishAction onFinishAction){
        removeCliclListening(click_close_view);
        Animations.fadeOutAnimation(view_message, animation_duration, 0, onFinishAction);
    }
    // <<<<< !single hide message method >>>>>



    // <<<<< multiple hide message methods >>>>>
    public static synchronized void hide_message_layout(InOutRelativeLayout view_message){
        // Same decision as hide_advise_message but with a fixed 200 ms fade-out; the method also
        // holds the class lock, so calls for all views run one at a time.
        if (view_message == null) return;

        synchronized (view_message) {
            try {
                if (view_message.getFadeInStatus()) {
                    if (!view_message.getFadeOutStatus()) {
                        Log.e("TESTAnim", "set fadeout status true from hide_message_layout");
                        view_message.setFadeOutStatus(true);
                        start_message_hiding(view_message, 200);
                    }
                }
                else {
                    Log.e("TESTAnim", "force stop animation");
                    view_message.setFadeOutStatus(true);

                    view_message.setAnimation(null);
                    view_message.clearAnimation();

                    start_message_hiding(view_message, 200);
                }
            } catch (Exception e) {
                e.printStackTrace();
                view_message.setVisibility(View.GONE);
            }
        }
    }
    private static void start_message_hiding(InOutRelativeLayout view_message, int animation_duration){
        Animations.fadeOutAnimation(view_message, animation_duration, 0, null);
    }
    /**
     * Null map values are skipped by hide_message_layout's null check, but the map itself must not
     * be null.
     */
    public static void hide_all_messages(HashMap<String, InOutRelativeLayout> view_messages_map){
        for ( String key_ : view_messages_map.keySet() ) {
            InOutRelativeLayout view_message = view_messages_map.get(key_);
            hide_message_layout(view_message);
        }
    }
    // <<<<< !multiple hide message methods >>>>>

}
