/*
 * Shows the upload and download buttons of the cloud manager and passes their clicks to the
 * hosting CloudManagerActivity. The buttons start enabled only while SyncManager is not loading,
 * and setButtonsEnabled lets a caller toggle them later. That method needs the view to exist,
 * since requireView throws before onCreateView or after the view is destroyed.
 */
package com.alreno.arplan.cloud.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.alreno.arplan.R
import com.alreno.arplan.cloud.sync.SyncManager
import com.alreno.arplan.cloud.ui.activities.CloudManagerActivity
import com.alreno.arplan.cloud.utils.scaleIconForButton
import com.alreno.arplan.cloud.utils.setOnDelayedClickListener
import com.alreno.arplan.cloud.utils.toast
import com.alreno.arplan.help_activities.ActivityContextUtils

class CloudManagerSyncButtonsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_cloud_manager_sync_buttons, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the loading flag once at view creation; later changes reach the buttons only
        // through setButtonsEnabled.
        setButtonsEnabled(!SyncManager.isLoading)
        scaleIconForButton(
            view.context,
            R.drawable.loading_to_cloud_96,
            requireView().findViewById(R.id.fragmentCloudManagerBtnUpload)
        )
        scaleIconForButton(
            view.context,
            R.drawable.download_from_cloud_96,
            requireView().findViewById(R.id.fragmentCloudManagerBtnDownload)
        )

        requireView().findViewById<View>(R.id.fragmentCloudManagerBtnUpload).setOnDelayedClickListener {
            ActivityContextUtils.firebase_event(context, "cloud_manager_upload_click")
            (context as? CloudManagerActivity)?.let {
                // When every project is already in sync, a toast takes the place of the upload
                // dialog.
                if (SyncManager.isSyncWithCloud())
                    it.toast(getString(R.string.all_projects_synced))
                else
                    it.showUploadingDialog()
            }
        }

        requireView().findViewById<View>(R.id.fragmentCloudManagerBtnDownload).setOnDelayedClickListener {
            ActivityContextUtils.firebase_event(context, "cloud_manager_download_click")
            (context as? CloudManagerActivity)?.showDownloadingDialog()
        }
    }

    fun setButtonsEnabled(isEnabled: Boolean) {
        requireView().findViewById<AppCompatButton>(R.id.fragmentCloudManagerBtnUpload).isEnabled = isEnabled
        requireView().findViewById<AppCompatButton>(R.id.fragmentCloudManagerBtnDownload).isEnabled = isEnabled
    }
}
