/*
 * Hides the system bars when the activity is created and again on every resume, and keeps a paused
 * flag in step with the lifecycle. It runs the registered listeners after each resume and each
 * pause; this class can remove only resume listeners. Analytics events here go only to the debug
 * log, tagged with the subclass's simple name and any parameters.
 */
package com.alreno.arplan.help_activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.alreno.arplan.utils.interfaces.OnEventListener;

import java.util.ArrayList;

/**
 * Base of the app's AppCompat screens: keeps the system bars hidden, lets dialogs and views hook
 * the activity's resume and pause, and sends analytics events.
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * Public and writable from outside; is_paused() returns the same field.
     */
    public boolean is_activity_paused = false;

    private final ArrayList<OnEventListener> resumeListeners = new ArrayList<>();
    private final ArrayList<OnEventListener> pauseListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        set_fullscreen_mode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        is_activity_paused = false;
        // Applied again on resume because system UI visibility flags can be cleared while the
        // activity is away.
        set_fullscreen_mode();
        // A copy, so a listener may detach itself while running.
        for (OnEventListener listener : new ArrayList<>(resumeListeners)) listener.event();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before the pause listeners run, so any of them that checks is_paused() sees true.
        is_activity_paused = true;
        for (OnEventListener listener : new ArrayList<>(pauseListeners)) listener.event();
    }

    public void addOnResumeListener(OnEventListener listener) {
        resumeListeners.add(listener);
    }

    public void detachResumeListener(OnEventListener listener) {
        resumeListeners.remove(listener);
    }

    public void addOnPauseListener(OnEventListener listener) {
        pauseListeners.add(listener);
    }

    public boolean is_paused() {
        return is_activity_paused;
    }

    public void set_fullscreen_mode() {
        // The window flag hides the status bar. The decor flags also hide the navigation bar, and
        // IMMERSIVE_STICKY shows the bars only briefly after a swipe.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void firebase_event(String event_category) {
        firebase_event(event_category, null);
    }

    public void firebase_event(String event_category, Bundle params) {
        // Without params, only the subclass name and the category are logged.
        Log.d("Analytics", getClass().getSimpleName() + ": " + event_category + (params == null ? "" : " " + params));
    }
}
