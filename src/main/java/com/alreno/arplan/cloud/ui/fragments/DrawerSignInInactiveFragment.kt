/*
 * Drawer panel for a signed-out user, with a sign-in button and a storage-info button. Sign-in
 * works only from an ArchiveActivity host. Non-pro users are first sent to the upgrade screen,
 * with the sign-in flow passed as its follow-up, while pro users go straight to sign-in. Which
 * flow starts depends on whether SyncDataFileManager knows earlier auth methods.
 */
package com.alreno.arplan.cloud.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alreno.arplan.R
import com.alreno.arplan.app_global.AppSettings
import com.alreno.arplan.archive.activities.ArchiveActivity
import com.alreno.arplan.cloud.sync.SyncDataFileManager
import com.alreno.arplan.cloud.utils.setOnDelayedClickListener
import com.alreno.arplan.help_activities.ActivityContextUtils
import com.alreno.arplan.help_activities.ToolbarDrawerActivity

class DrawerSignInInactiveFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_drawer_sign_in_inactive, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<View>(R.id.fragmentDrawerSignInInactiveBtnSignIn).setOnDelayedClickListener {
            (context as? ArchiveActivity)?.let { archiveActivity ->

                ActivityContextUtils.firebase_event(context, "sign_in_drawer_click")

                // Previously used auth methods lead to the second sign-in flow
                fun showSignInFlow(){
                    // An empty list starts the first sign-in flow; otherwise the list itself is
                    // handed to the second flow.
                    with(SyncDataFileManager.getKnownAuthMethods()){
                        if(isEmpty()) archiveActivity.showSignInFlow()
                        else archiveActivity.showSignIn2Flow(this)
                    }
                }

                if(!AppSettings.is_pro){
                    // The lambda and the LOGIN post-processing value are passed on; whether and
                    // when sign-in runs after the upgrade is left to showUpgradeToPro.
                    archiveActivity.showUpgradeToPro(
                        {showSignInFlow()},
                        ArchiveActivity.GOT_PREMIUM_POSTPROC.LOGIN)
                }
                else showSignInFlow()
            }
        }

        requireView().findViewById<View>(R.id.fragmentDrawerSignInInactiveFlStorageInfo).setOnDelayedClickListener {
            // The event is logged under any host, but the dialog appears only when the host is a
            // ToolbarDrawerActivity.
            ActivityContextUtils.firebase_event(context, "storage_info_drawer_click")
            (context as? ToolbarDrawerActivity)?.showStorageInfoDialog()
        }
    }
}
