package com.alreno.arplan.presentation.onboarding.onboarding.survey

import android.app.Activity
import kotlinx.coroutines.flow.FlowCollector

/** Closes the survey once it was completed or skipped. */
class SurveyEventCollector<T>(private val activity: Activity) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is OnboardingSurveyViewModel.State) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
}
