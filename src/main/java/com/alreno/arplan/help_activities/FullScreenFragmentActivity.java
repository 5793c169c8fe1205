package com.alreno.arplan.help_activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alreno.arplan.utils.interfaces.onActivityResultListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Base of the full-screen screens that host fragments (room screen, 3D view, map). Fragments
 * leave here what to run after a permission answer or an activity result they started.
 */
public class FullScreenFragmentActivity extends FullScreenActivity {

    /** Run once when a requested permission is granted. */
    public Function0<Unit> permissionCallback = null;

    /** Run once when a started activity returns RESULT_OK. */
    public Function0<Unit> resultCallback = null;

    private onActivityResultListener activityResultListener = null;
    private final List<Runnable> resumeListeners = new ArrayList<>();
    private final List<Runnable> pauseListeners = new ArrayList<>();

    /** Told of every activity result (export screens follow their share and save intents). */
    public void setOnActivityResultListener(onActivityResultListener listener) {
        activityResultListener = listener;
    }

    /** Runs once, at the next onResume (e.g. after coming back from a share). */
    public void addOnResumeListener(Runnable listener) {
        if (listener != null) resumeListeners.add(listener);
    }

    public void detachResumeListener(Runnable listener) {
        resumeListeners.remove(listener);
    }

    /** Runs at every onPause (e.g. a dialog's video stops with the screen). */
    public void addOnPauseListener(Runnable listener) {
        if (listener != null) pauseListeners.add(listener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (Runnable r : new ArrayList<>(pauseListeners)) r.run();
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<Runnable> due = new ArrayList<>(resumeListeners);
        resumeListeners.clear();
        for (Runnable r : due) r.run();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Function0<Unit> callback = permissionCallback;
        permissionCallback = null;
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) granted &= r == android.content.pm.PackageManager.PERMISSION_GRANTED;
        if (callback != null && granted) callback.invoke();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultListener != null) activityResultListener.onActivityResult(requestCode, resultCode, data);
        Function0<Unit> callback = resultCallback;
        resultCallback = null;
        if (callback != null && resultCode == RESULT_OK) callback.invoke();
    }
}
