/*
 * Shows a yes/no prompt for logging out, hosted as a child of a ContainerDialogFragment. Once the
 * layout is inflated, onViewCreated gives both buttons rounded ripple backgrounds and attaches
 * delayed click listeners. "No" only dismisses the parent dialog. "Yes" signs out through
 * AuthManager, dismisses the dialog, then asks the host activity to refresh if it is a
 * ToolbarDrawerActivity or an ArchiveBaseActivity.
 */
package com.alreno.arplan.cloud.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alreno.arplan.R
import com.alreno.arplan.archive.activities.ArchiveBaseActivity
import com.alreno.arplan.cloud.auth.AuthManager
import com.alreno.arplan.cloud.utils.setOnDelayedClickListener
import com.alreno.arplan.help_activities.ToolbarDrawerActivity

class ConfirmLogOutFragment : Fragment() {

    /**
     * Must run after inflation, since requireView throws before the view exists; the left and
     * right drawables suit the No button's bottom-left and the Yes button's bottom-right corners.
     */
    private fun setUpRippleEffectsForButtons(context: Context) {
        requireView().findViewById<AppCompatButton>(R.id.fragmentConfirmLogOutBtnNo).background = ContextCompat.getDrawable(
            context,
            R.drawable.ripple_bottom_left_rounded_transparent
        )
        requireView().findViewById<AppCompatButton>(R.id.fragmentConfirmLogOutBtnYes).background = ContextCompat.getDrawable(
            context,
            R.drawable.ripple_bottom_right_rounded_transparent
        )
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_confirm_log_out, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpRippleEffectsForButtons(view.context)

        // With no parent fragment the nullable cast yields null and the click does nothing.
        requireView().findViewById<View>(R.id.fragmentConfirmLogOutBtnNo).setOnDelayedClickListener {
            (parentFragment as ContainerDialogFragment?)?.dismiss()
        }
        requireView().findViewById<View>(R.id.fragmentConfirmLogOutBtnYes).setOnDelayedClickListener {
            // disconnect
            AuthManager.signOut()
            (parentFragment as ContainerDialogFragment?)?.run{
                dismiss()
                // Inside run this context is the dialog fragment's host, read after dismiss();
                // each safe cast is checked on its own, so an activity of both types gets both
                // refreshes and any other host gets none.
                context?.let {
                    // reinit auth methods
                    (it as? ToolbarDrawerActivity)?.setUpSignInInactiveFragment()
                    // reinit items
                    (it as? ArchiveBaseActivity)?.updateAdapterItemsSyncStatuses()
                }
            }
        }
    }
}
