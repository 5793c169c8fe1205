/*
 * Flow collector that carries out onboarding effects on a pager and on the activity that shows it.
 */
package viewmodel

import android.app.Activity
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** Carries out a pager onboarding's effects: scroll to a page, or close the onboarding. */
class OnboardingEffectCollector(
    private val scope: CoroutineScope,
    private val activity: Activity,
    private val pagerState: PagerState,
) : FlowCollector<OnboardingEffect> {
    override suspend fun emit(value: OnboardingEffect) {
        // The scroll is launched in scope rather than awaited, so emit returns at once and the
        // next effect can be collected while the animation runs.
        when (value) {
            is OnboardingEffect.ScrollToPage -> scope.launch { pagerState.animateScrollToPage(value.page) }
            OnboardingEffect.Finish -> {
                // Finish reports RESULT_OK to the caller before closing.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        }
    }
}
