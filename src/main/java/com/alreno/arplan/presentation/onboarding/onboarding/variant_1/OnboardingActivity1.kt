/*
 * Shows the onboarding pager and sends the view model's events to an OnboardingEventCollector that
 * gets this activity, the pager state and a composition-bound scope. Pause and resume go straight
 * to the view model, and the activity does no other work in them.
 */
package com.alreno.arplan.presentation.onboarding.onboarding.variant_1

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import onboarding1.OnboardingEventCollector
import onboarding1.OnboardingViewModel
import onboarding1ui.OnboardingPagerScreen

@AndroidEntryPoint
class OnboardingActivity1 : Hilt_OnboardingActivity1() {

    companion object {
        // Collects the view model's events until the calling coroutine is cancelled.
        @JvmStatic
        suspend fun <T> runOnboarding(
            activity: OnboardingActivity1,
            events: SharedFlow<T>,
            pagerState: PagerState,
            scope: CoroutineScope
        ) {
            events.collect(OnboardingEventCollector<T>(scope, activity, pagerState))
        }
    }

    val viewModel by viewModels<OnboardingViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // The page count is passed as a lambda, so the pager reads viewModel.pageCount when it
            // needs the count instead of fixing it when the state is created.
            val pagerState = rememberPagerState(pageCount = { viewModel.pageCount })
            // Tied to this composition, so any work launched on it is cancelled when the content
            // leaves composition.
            val scope = rememberCoroutineScope()

            OnboardingPagerScreen(viewModel, pagerState)

            // Keyed on Unit, so collection starts once; the pagerState and scope passed here are
            // the same remembered objects the screen uses, letting collected events act on the
            // visible pager.
            LaunchedEffect(Unit) {
                runOnboarding(this@OnboardingActivity1, viewModel.events, pagerState, scope)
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
