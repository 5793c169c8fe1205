package utils

import com.alreno.arplan.ARMainActivity

/** An object has started (START -> PROCESS): the screen switches to drawing. */
class ProcessStartRunnable(private val activity: ARMainActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.hintGeneratePlan.visibility = android.view.View.GONE
        activity.updateMeasureUi()
    }
}
