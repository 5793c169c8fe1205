/*
 * Shows a storage information dialog whose back button closes it and whose "use cloud" button
 * starts cloud sign-in from an ArchiveActivity host. Sign-in is wrapped in a deferred lambda:
 * users without pro are first sent through the upgrade flow, which receives the lambda, and pro
 * users run it at once. The lambda picks the plain sign-in flow when no auth methods are known, or
 * the second flow with the known methods otherwise. The dialog closes after the click in every
 * case.
 */
package com.alreno.arplan.cloud.ui.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.alreno.arplan.R
import com.alreno.arplan.app_global.AppSettings
import com.alreno.arplan.archive.activities.ArchiveActivity
import com.alreno.arplan.cloud.sync.SyncDataFileManager
import com.alreno.arplan.cloud.utils.setOnDelayedClickListener
import com.alreno.arplan.help_activities.ActivityContextUtils

class StorageInfoDialogFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.dialog_fragment_storage_info, container, false)

    override fun onResume() {
        super.onResume()
        // Done on each resume, so the dialog fills the width, wraps its height and shows only the
        // layout's own background. The null-safe calls do nothing when there is no dialog window.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ActivityContextUtils.firebase_event(context, "storage_info_fragment_created")
        view.findViewById<View>(R.id.dialogFragmentStorageInfoIvBack).setOnDelayedClickListener {
            dismiss()
        }
        view.findViewById<View>(R.id.dialogFragmentStorageInfoBtnUseCloud).setOnDelayedClickListener {
            ActivityContextUtils.firebase_event(context, "storage_info_use_cloud_click")
            context?.let {
                if (it is ArchiveActivity) {
                    // Deferred so the upgrade flow can run it only once premium is gained. It
                    // reads the known auth methods when it runs, not when the button is clicked.
                    val onGotPremium = {
                        val knownAuthMethods = SyncDataFileManager.getKnownAuthMethods()
                        if (knownAuthMethods.isEmpty()) {
                            it.showSignInFlow()
                        } else {
                            it.showSignIn2Flow(knownAuthMethods)
                        }
                    }
                    if (!AppSettings.is_pro) {
                        // LOGIN tells the activity which follow-up to run after a purchase.
                        it.showUpgradeToPro(onGotPremium, ArchiveActivity.GOT_PREMIUM_POSTPROC.LOGIN)
                    } else { onGotPremium() }
                }
            }
            // Runs even when the host is not an ArchiveActivity, and right after the sign-in or
            // upgrade flow has been started.
            dialog?.dismiss()
        }
    }
}
