package ep

import bq.PlanUiState

/** The state that an event of the plan drawing screen leads to. */
object ReducerUtils {
    @JvmStatic
    fun reduce(state: PlanUiState, event: PlanUiState.Event): PlanUiState = when (event) {
        PlanUiState.Event.FirstEdit -> state.copy(firstEditDone = true)
    }
}
