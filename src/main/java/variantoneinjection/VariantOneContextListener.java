package variantoneinjection;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.alreno.arplan.presentation.onboarding.onboarding.variant_1.Hilt_OnboardingActivity1;

/**
 * Hilt's inject hook of Hilt_OnboardingActivity1: runs once a context is available and marks the activity injected
 * (the onboarding activities have no injected fields).
 */
public final class VariantOneContextListener implements OnContextAvailableListener {
    private final Hilt_OnboardingActivity1 activity;

    public VariantOneContextListener(Object activity) {
        this.activity = (Hilt_OnboardingActivity1) activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        activity.injected = true;
    }
}
