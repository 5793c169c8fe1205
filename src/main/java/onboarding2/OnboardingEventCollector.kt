package onboarding2

import android.app.Activity
import androidx.compose.foundation.ScrollState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import viewmodel.OnboardingEffect

/**
 * Carries out the scrolling onboarding's events: a step is `stepHeight` pixels tall, so step n
 * starts at n * stepHeight.
 */
class OnboardingEventCollector<T>(
    private val scope: CoroutineScope,
    private val activity: Activity,
    private val stepHeight: Int,
    private val scrollState: ScrollState,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        when (value) {
            is OnboardingEffect.ScrollToPage -> scope.launch { scrollState.animateScrollTo(value.page * stepHeight) }
            OnboardingEffect.Finish -> {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        }
    }
}
