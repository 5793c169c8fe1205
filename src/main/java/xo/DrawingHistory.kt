package xo

import com.alreno.arplan.manual.PathState

/** The drawing's history: the states that undo steps back through, and those it stepped back from. */
data class DrawingHistory(val undoStates: List<PathState>, val redoStates: List<PathState>)
