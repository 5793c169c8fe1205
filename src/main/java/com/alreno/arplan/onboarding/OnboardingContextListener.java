package com.alreno.arplan.onboarding;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Hilt's inject hook of the consent screen: runs once a context is available and marks the
 * activity injected (it has no injected fields).
 */
final class OnboardingContextListener implements OnContextAvailableListener {
    private final Hilt_ConsentActivity activity;

    OnboardingContextListener(Hilt_ConsentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        activity.injected = true;
    }
}
