/*
 * Drives a paged onboarding flow. The UI passes the current page to onNextClicked, which logs an
 * event and emits a one-shot effect to scroll or finish. onResume and onPause bracket each visible
 * stretch.
 */
package unnamed

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import viewmodel.OnboardingEffect

/**
 * Onboarding steps shown one after another. Next on a step moves to the following one; Next on
 * the last step marks onboarding completed and finishes. Time on screen is reported when the
 * screen is paused.
 */
abstract class BaseOnboardingViewModel<T : OnboardingStep>(val onboardingRepository: OnboardingRepository) : ViewModel() {

    abstract fun getSteps(): List<T>

    abstract fun getScreenName(): String

    val pageCount: Int get() = getSteps().size

    /**
     * With no collector the effect is dropped, since nothing is replayed. A slow collector can lag
     * four effects behind before tryEmit starts failing.
     */
    private val eventFlow = MutableSharedFlow<OnboardingEffect>(extraBufferCapacity = 4)
    val events: SharedFlow<OnboardingEffect> = eventFlow
    val effects: SharedFlow<OnboardingEffect> get() = events

    private var resumedAt = 0L
    private var shownLogged = false

    fun onNextClicked(currentPage: Int) {
        // With three steps, pages 0 and 1 scroll to 1 and 2; page 2 or higher finishes. With no
        // steps any page finishes.
        if (currentPage < pageCount - 1) {
            onboardingRepository.analytics.logEvent(getScreenName() + "_next", currentPage.toLong())
            eventFlow.tryEmit(OnboardingEffect.ScrollToPage(currentPage + 1))
        } else {
            onboardingRepository.setOnboardingCompleted()
            onboardingRepository.analytics.logEvent(getScreenName() + "_finish", pageCount.toLong())
            eventFlow.tryEmit(OnboardingEffect.Finish)
        }
    }

    fun onResume() {
        resumedAt = SystemClock.elapsedRealtime()
        // The show event is logged once per view model, not once per resume.
        if (!shownLogged) {
            shownLogged = true
            onboardingRepository.analytics.logEvent(getScreenName() + "_show", 0L)
        }
    }

    fun onPause() {
        // Skips only before the first resume. resumedAt is never cleared, so a second pause
        // measures from that same resume.
        if (resumedAt == 0L) return
        // Whole seconds, truncated: 2,900 ms logs 2.
        onboardingRepository.analytics.logEvent(getScreenName() + "_time", (SystemClock.elapsedRealtime() - resumedAt) / 1000)
    }

    fun resume() = onResume()

    fun pause() = onPause()
}
