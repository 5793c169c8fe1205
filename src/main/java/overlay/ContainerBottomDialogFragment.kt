package overlay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alreno.arplan.ARMainActivity
import com.alreno.arplan.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The AR screen's start sheet: how measuring goes (height, then the floor's corners). Start
 * closes it and brings the back and Start buttons (ARMainActivity.showStartUiCallback).
 */
class ContainerBottomDialogFragment : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_ar_start, container, false)
        view.findViewById<View>(R.id.ar_start_dialog_ok_btn).setOnClickListener {
            dismiss()
            (activity as? ARMainActivity)?.showStartUiCallback?.onAction()
        }
        return view
    }
}
