/*
 * Hosts the Compose onboarding screen, pairing a pager sized by the view model with a coroutine
 * that hands the view model's effects to an effect collector, along with that pager and a
 * composition scope. Pause and resume are passed on to the view model.
 */
package com.alreno.arplan.presentation.onboarding.onboarding.variant_3

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import ui.OnboardingScreen
import viewmodel.OnboardingEffect
import viewmodel.OnboardingEffectCollector
import viewmodel.OnboardingViewModel3

@AndroidEntryPoint
class OnboardingActivity3 : Hilt_OnboardingActivity3() {

    /**
     * Scoped to this activity by viewModels(), so it survives configuration changes; Hilt supplies
     * its factory.
     */
    val viewModel: OnboardingViewModel3 by viewModels()

    // Collects the view model's effects until cancelled; a shared flow never completes.
    suspend fun collectEffects(
        effects: SharedFlow<OnboardingEffect>,
        pagerState: PagerState,
        scope: CoroutineScope
    ): Nothing {
        effects.collect(OnboardingEffectCollector(scope, this, pagerState))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // The pager calls this lambda for its page count, so the count follows the view
            // model's value.
            val pagerState = rememberPagerState { viewModel.pageCount }
            val scope = rememberCoroutineScope()

            OnboardingScreen(viewModel, pagerState)

            // The Unit key starts collection once and cancels it when this content leaves
            // composition.
            LaunchedEffect(Unit) {
                collectEffects(viewModel.effects, pagerState, scope)
            }
        }
    }

    override fun onPause() {
        super.onPause()

        viewModel.pause()
    }

    override fun onResume() {
        super.onResume()

        viewModel.resume()
    }
}
