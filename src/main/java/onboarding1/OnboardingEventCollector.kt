/*
 * Collects a flow of any type and forwards only OnboardingEffect values to one
 * OnboardingEffectCollector, built over the same scope, activity and pager state. It drops every
 * other value.
 */
package onboarding1

import android.app.Activity
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import viewmodel.OnboardingEffect
import viewmodel.OnboardingEffectCollector

/** Carries out the pager onboarding's events (the view model's effects). */
class OnboardingEventCollector<T>(scope: CoroutineScope, activity: Activity, pagerState: PagerState) : FlowCollector<T> {
    private val effects = OnboardingEffectCollector(scope, activity, pagerState)

    override suspend fun emit(value: T) {
        if (value is OnboardingEffect) effects.emit(value)
    }
}
