/*
 * Shows the Compose survey screen and feeds the view model's event flow into a
 * SurveyEventCollector tied to this activity. Resume and pause log analytics events, with the view
 * model's elapsedSeconds field as shared state: zero marks a survey not yet shown, and pause
 * logging stops once isSubmitted is true.
 */
package com.alreno.arplan.presentation.onboarding.onboarding.survey

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.LaunchedEffect
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.SharedFlow
import surveyui.SurveyScreen

@AndroidEntryPoint
class OnboardingSurveyActivity : Hilt_OnboardingSurveyActivity() {

    companion object {
        // Collects the view model's events until the calling coroutine is cancelled.
        @JvmStatic
        suspend fun <T> runSurvey(activity: OnboardingSurveyActivity, events: SharedFlow<T>) {
            events.collect(SurveyEventCollector<T>(activity))
        }
    }

    /**
     * Obtained lazily through viewModels, so the same instance survives configuration changes and
     * keeps elapsedSeconds and isSubmitted across them.
     */
    private val viewModel by viewModels<OnboardingSurveyViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            SurveyScreen(viewModel)

            // Keyed on Unit, so collection starts once when the content enters composition and is
            // cancelled when it leaves.
            LaunchedEffect(Unit) {
                runSurvey(this@OnboardingSurveyActivity, viewModel.eventFlow)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (viewModel.isSubmitted) {
            return
        }
        val elapsed = viewModel.elapsedSeconds()
        viewModel.onboardingRepository.analytics.logEvent("onboarding_survey_paused", elapsed)
    }

    override fun onResume() {
        super.onResume()
        val startTime = viewModel.elapsedSeconds
        val analytics = viewModel.onboardingRepository.analytics
        // Zero only before the first resume; this branch then stores System.currentTimeMillis(), a
        // millisecond timestamp, so later resumes take the logging path below.
        if (startTime == 0L) {
            // First time the survey is shown: remember when it started.
            analytics.logEvent("onboarding_survey_started", 0L)
            viewModel.elapsedSeconds = System.currentTimeMillis()
            return
        }
        val elapsed = viewModel.elapsedSeconds()
        analytics.logEvent("onboarding_survey_resumed", elapsed)
    }
}
