package bq

import com.alreno.arplan.manual.PlanByDrawingView

/** Hands each finished edit of the drawing view to the screen's history. */
class HistoryCommitAdapter(val repository: PlanRepository) : PlanByDrawingView.HistoryCommitListener
