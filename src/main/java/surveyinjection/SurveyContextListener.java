package surveyinjection;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.alreno.arplan.presentation.onboarding.onboarding.survey.Hilt_OnboardingSurveyActivity;

/**
 * Hilt's inject hook of Hilt_OnboardingSurveyActivity: runs once a context is available and marks the activity injected
 * (the onboarding activities have no injected fields).
 */
public final class SurveyContextListener implements OnContextAvailableListener {
    private final Hilt_OnboardingSurveyActivity activity;

    public SurveyContextListener(Object activity, int kind) {
        this.activity = (Hilt_OnboardingSurveyActivity) activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        activity.injected = true;
    }
}
