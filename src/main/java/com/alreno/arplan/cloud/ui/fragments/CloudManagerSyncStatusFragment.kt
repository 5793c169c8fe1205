/*
 * Shows one cloud sync status as a line of text plus either a progress bar or an icon. The status
 * comes in through the arguments bundle built by newInstance, is read back in onCreate and drawn
 * in onViewCreated; setStatus redraws for a new status. During processing, filesCount and
 * filesLoaded rewrite the text with loaded and total counts, and all these calls need the view to
 * exist.
 */
package com.alreno.arplan.cloud.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alreno.arplan.R
import com.alreno.arplan.cloud.sync.SyncStatus

class CloudManagerSyncStatusFragment : Fragment() {

    companion object {
        const val SYNC_STATUS = "com.alreno.arplan.bundle.extra.SYNC_STATUS"

        fun newInstance(syncStatus: SyncStatus) =
            CloudManagerSyncStatusFragment().apply {
                val bundle = Bundle()
                // Stored as a Serializable in the arguments, so it survives the fragment being
                // recreated.
                bundle.putSerializable(SYNC_STATUS, syncStatus)
                arguments = bundle
            }
    }

    private var syncStatus: SyncStatus? = null
    /**
     * Both counts persist across setStatus calls; neither is reset when the status changes.
     */
    private var filesCount = 0
    private var filesLoadedCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing or wrongly typed value leaves syncStatus null.
            syncStatus = it.getSerializable(SYNC_STATUS) as? SyncStatus
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cloud_manager_sync_status, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViewsDependsOnSyncStatus()
    }

    private fun setUpViewsDependsOnSyncStatus() {
        syncStatus?.let {
            // Any status other than SYNCED, PROCESSING or PENDING is drawn as not synced; a null
            // status leaves the views as inflated.
            when(it) {
                SyncStatus.SYNCED -> setSyncState()
                SyncStatus.PROCESSING -> setProcessingState()
                SyncStatus.PENDING -> setPendingState()
                else -> setNotSyncedState()
            }
        }
    }

    private fun setSyncState() {
        val message = getString(R.string.status_base, getString(R.string.status_synced))
        requireView().findViewById<TextView>(R.id.fragmentCloudManagerSyncEnableTvStatus).text = message
        requireView().findViewById<ProgressBar>(R.id.fragmentCloudManagerSyncEnablePb).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.fragmentCloudManagerSyncEnableIv).visibility = View.VISIBLE
    }

    private fun setNotSyncedState() {
        val message = getString(R.string.status_base, getString(R.string.status_not_synced))
        requireView().findViewById<TextView>(R.id.fragmentCloudManagerSyncEnableTvStatus).text = message
        requireView().findViewById<ProgressBar>(R.id.fragmentCloudManagerSyncEnablePb).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.fragmentCloudManagerSyncEnableIv).visibility = View.VISIBLE
    }

    private fun setProcessingState() {
        // Only the first word of the processing text is shown until counts are known
        val processingMessage = getString(R.string.status_processing).substring(0, getString(R.string.status_processing).indexOf(" "))
        val message = getString(R.string.status_base, processingMessage)
        requireView().findViewById<TextView>(R.id.fragmentCloudManagerSyncEnableTvStatus).text = message
        // This is the only state that shows the progress bar instead of the icon.
        requireView().findViewById<ProgressBar>(R.id.fragmentCloudManagerSyncEnablePb).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.fragmentCloudManagerSyncEnableIv).visibility = View.GONE
    }

    private fun setPendingState() {
        val message = getString(R.string.status_base, getString(R.string.status_loading_needed))
        requireView().findViewById<TextView>(R.id.fragmentCloudManagerSyncEnableTvStatus).text = message
        requireView().findViewById<ProgressBar>(R.id.fragmentCloudManagerSyncEnablePb).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.fragmentCloudManagerSyncEnableIv).visibility = View.VISIBLE
    }

    fun setStatus(syncStatus: SyncStatus) {
        this.syncStatus = syncStatus
        setUpViewsDependsOnSyncStatus()
    }

    /**
     * Stores the total and formats status_processing with the loaded count first and the total
     * second; for example, filesCount(5) before any filesLoaded shows 0 and 5.
     */
    fun filesCount(count: Int) {
        filesCount = count
        val message = getString(R.string.status_base, String.format(getString(R.string.status_processing), filesLoadedCount, filesCount))
        requireView().findViewById<TextView>(R.id.fragmentCloudManagerSyncEnableTvStatus).text = message
    }

    /**
     * Updates only the loaded count and reuses the stored total, so filesLoaded(2) after
     * filesCount(5) shows 2 and 5; the progress bar and icon stay as the current status set them.
     */
    fun filesLoaded(count: Int) {
        filesLoadedCount = count
        val message = getString(R.string.status_base, String.format(getString(R.string.status_processing), filesLoadedCount, filesCount))
        requireView().findViewById<TextView>(R.id.fragmentCloudManagerSyncEnableTvStatus).text = message
    }
}
