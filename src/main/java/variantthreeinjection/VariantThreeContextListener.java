package variantthreeinjection;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.alreno.arplan.presentation.onboarding.onboarding.variant_3.Hilt_OnboardingActivity3;

/**
 * Hilt's inject hook of Hilt_OnboardingActivity3: runs once a context is available and marks the activity injected
 * (the onboarding activities have no injected fields).
 */
public final class VariantThreeContextListener implements OnContextAvailableListener {
    private final Hilt_OnboardingActivity3 activity;

    public VariantThreeContextListener(Object activity, int kind) {
        this.activity = (Hilt_OnboardingActivity3) activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        activity.injected = true;
    }
}
