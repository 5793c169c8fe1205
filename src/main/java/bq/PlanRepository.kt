package bq

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds the plan drawing screen's state. [pointAddedFeedback] runs the host's feedback when a
 * committed outline gains a point. The flags mark, once per app run, that the first tap on a corner
 * and the first drawn wall were reported.
 */
class PlanRepository(feedback: Runnable) {
    val uiState = MutableStateFlow(PlanUiState())
    val pointAddedFeedback = Feedback(feedback)

    class Feedback(private val action: Runnable) {
        fun trigger() = action.run()
    }

    companion object {
        @JvmField var pointTapHandled = false
        @JvmField var drawingHandled = false
    }
}
