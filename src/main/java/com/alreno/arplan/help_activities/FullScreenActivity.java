package com.alreno.arplan.help_activities;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import ads.GrymalaBannerAd;
import analytics.Analytics;

/**
 * Base of the full-screen editor screens: reads the caller's "came from" extra, hides the system
 * bars and sends analytics events.
 */
public class FullScreenActivity extends AppCompatActivity {

    /** The "came from" extra of the starting intent; empty when absent. */
    public String came_from = "";

    /** The screen's banner ad (the editors show its upper banner). */
    public final GrymalaBannerAd alrenoBannerAd = new GrymalaBannerAd();

    private boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            String from = getIntent().getStringExtra("came from");
            if (from != null) came_from = from;
        }
        set_fullscreen_mode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        set_fullscreen_mode();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    public boolean is_paused() {
        return paused;
    }

    public void set_fullscreen_mode() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void firebase_event(String event_name) {
        firebase_event(event_name, null);
    }

    public void firebase_event(String event_name, Bundle params) {
        Analytics.firebase.logEvent(params, event_name);
    }
}
