package bq

import com.alreno.arplan.manual.PlanByDrawingView

/** Hands the drawing view's taps on corners to the screen's state. */
class PointTapAdapter(val repository: PlanRepository) : PlanByDrawingView.PointTapListener
