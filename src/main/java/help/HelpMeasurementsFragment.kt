package help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alreno.arplan.ARMainActivity
import com.alreno.arplan.R

/**
 * A help card over the bottom of the AR screen, between two steps of measuring: how to mark a
 * curved ceiling's perimeter, or how to drag corners. "Got it" closes it and gives the screen back
 * (toolbar, preview; for the perimeter the measuring hints).
 */
class HelpMeasurementsFragment : Fragment() {
    enum class Layout(@JvmField val textId: Int) {
        CEILING_PERIMETER(R.string.ar_help_ceiling_perimeter),
        NODES_EDIT(R.string.ar_help_nodes_edit)
    }

    val layout: Layout
        get() = (arguments?.getSerializable(EXTRA_LAYOUT) as? Layout) ?: Layout.NODES_EDIT

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_help_measurements, container, false)
        view.findViewById<TextView>(R.id.help_measurements_text_tv).setText(layout.textId)
        view.findViewById<View>(R.id.help_measurements_ok_btn).setOnClickListener { close() }
        return view
    }

    private fun close() {
        val activity = activity as? ARMainActivity ?: return
        activity.helpFragmentController.hideHelpFragment()
        activity.helpFragment = null
        activity.isHintAnimating = false
        activity.measureToolbar.show()
        activity.showPreview()
        if (layout == Layout.CEILING_PERIMETER) activity.updateMeasureUi()
    }

    companion object {
        const val EXTRA_LAYOUT = "com.alreno.arplan.bundle.extra.HELP_MEASUREMENTS_LAYOUT_ID"
    }
}
