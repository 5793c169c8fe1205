/*
 * Shows a scrolling onboarding screen and sends the view model's events to an
 * OnboardingEventCollector along with this activity, the shared scroll state, a composition-bound
 * scope and a step height in pixels or units from E.OnboardingSizes. The screen and the collector
 * work on one remembered ScrollState, so events handled by the collector can change what the
 * screen shows. Pause and resume go straight to the view model, and the activity does no other
 * work in them.
 */
package com.alreno.arplan.presentation.onboarding.onboarding.variant_2

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import onboarding2.OnboardingEventCollector
import onboarding2.OnboardingViewModel
import onboarding2ui.OnboardingScrollScreen

@AndroidEntryPoint
class OnboardingActivity2 : Hilt_OnboardingActivity2() {

    companion object {
        // Collects the view model's events until the calling coroutine is cancelled.
        @JvmStatic
        suspend fun <T> runOnboarding(
            activity: OnboardingActivity2,
            events: SharedFlow<T>,
            scrollState: ScrollState,
            scope: CoroutineScope,
            stepHeight: Int
        ) {
            events.collect(OnboardingEventCollector<T>(scope, activity, stepHeight, scrollState))
        }
    }

    val viewModel by viewModels<OnboardingViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // Remembered, so the screen and the collector share one scroll offset across
            // recompositions.
            val scrollState = rememberScrollState()
            // Tied to this composition, so any work launched on it is cancelled when the content
            // leaves composition.
            val scope = rememberCoroutineScope()
            val stepHeight = E.OnboardingSizes.stepHeight()

            OnboardingScrollScreen(viewModel, scrollState)

            // Keyed on Unit, so collection starts once and is cancelled when this content leaves
            // composition. A later stepHeight value never reaches the collector.
            LaunchedEffect(Unit) {
                runOnboarding(this@OnboardingActivity2, viewModel.events, scrollState, scope, stepHeight)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Only forwards the lifecycle change; what happens on pause is up to the view model.
        viewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

}
