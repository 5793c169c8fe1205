package varianttwoinjection;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.alreno.arplan.presentation.onboarding.onboarding.variant_2.Hilt_OnboardingActivity2;

/**
 * Hilt's inject hook of Hilt_OnboardingActivity2: runs once a context is available and marks the activity injected
 * (the onboarding activities have no injected fields).
 */
public final class VariantTwoContextListener implements OnContextAvailableListener {
    private final Hilt_OnboardingActivity2 activity;

    public VariantTwoContextListener(Object activity) {
        this.activity = (Hilt_OnboardingActivity2) activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        activity.injected = true;
    }
}
