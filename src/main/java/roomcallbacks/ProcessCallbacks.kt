package roomcallbacks

import com.alreno.arplan.ARMainActivity

/** The room's processRoom finished the object being drawn: the draw-end step runs on the UI thread. */
class ProcessUpdateCallback(private val activity: ARMainActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.runOnUiThread { ARMainActivity.onDrawEnd(activity) }
    }
}

/** All walls of a curved ceiling are marked: the screen catches up with the room. */
class ProcessEndCallback(private val activity: ARMainActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.updateMeasureUi()
    }
}
