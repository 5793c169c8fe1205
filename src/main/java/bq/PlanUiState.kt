package bq

import xo.DrawingHistory

/** The state of the plan drawing screen: the drawing's history, and whether the first edit was made. */
data class PlanUiState(
    val history: DrawingHistory = DrawingHistory(emptyList(), emptyList()),
    val firstEditDone: Boolean = false,
) {
    sealed interface Event {
        /** The user grabbed a corner or drew a first wall. */
        object FirstEdit : Event
    }
}
