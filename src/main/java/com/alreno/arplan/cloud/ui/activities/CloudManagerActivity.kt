/*
 * Runs the cloud account screen: it shows local and cloud project counts and storage use, switches
 * auto sync, starts or cancels an upload or download through SyncService, and links, unlinks or
 * deletes sign-in methods and the account. In onStart, and when a transfer starts, it binds to
 * SyncService; serviceConnection then installs syncListener, cloudStatusListener and the activity
 * itself as the service's listeners. Those callbacks refresh the counts, the status fragment and
 * the LoadingFragment nested in whichever ContainerDialogFragment is showing under the shared tag.
 * Events that arrive while paused are kept in pending flags and replayed in onResume.
 * createServiceIntent must run before activateLoadingService, and authMethod must be set before
 * startAuth.
 */
package com.alreno.arplan.cloud.ui.activities

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast

import com.alreno.arplan.R
import com.alreno.arplan.cloud.auth.AuthManager
import com.alreno.arplan.cloud.auth.AuthMethod
import com.alreno.arplan.cloud.model.CloudSizeLimitationContainerDataImpl
import com.alreno.arplan.cloud.model.ConfirmLoadingContainerDataImpl
import com.alreno.arplan.cloud.model.LogInSignUpContainerDataImpl
import com.alreno.arplan.cloud.model.SignIn2ContainerDataImpl
import com.alreno.arplan.cloud.sync.AllProjectsSyncedCallback
import com.alreno.arplan.cloud.sync.CloudEmptyCallback
import com.alreno.arplan.cloud.sync.CloudObserver
import com.alreno.arplan.cloud.sync.CloudSizeLimitationListener
import com.alreno.arplan.cloud.sync.NetworkErrorListener
import com.alreno.arplan.cloud.sync.SyncDataFileManager
import com.alreno.arplan.cloud.sync.SyncFilesCountObserver
import com.alreno.arplan.cloud.sync.SyncManager
import com.alreno.arplan.cloud.sync.SyncService
import com.alreno.arplan.cloud.sync.SyncStatus
import com.alreno.arplan.cloud.ui.fragments.CloudManagerSyncButtonsFragment
import com.alreno.arplan.cloud.ui.fragments.CloudManagerSyncStatusFragment
import com.alreno.arplan.cloud.ui.fragments.CloudSizeLimitationFragment
import com.alreno.arplan.cloud.ui.fragments.ConfirmLoadingFragment
import com.alreno.arplan.cloud.ui.fragments.ContainerDialogFragment
import com.alreno.arplan.cloud.ui.fragments.LoadingFragment
import com.alreno.arplan.cloud.ui.fragments.LogInSignUpFragment
import com.alreno.arplan.cloud.ui.views.AuthMethodsView
import com.alreno.arplan.cloud.utils.ErrorMessages
import com.alreno.arplan.cloud.utils.SharedPreferencesManager
import com.alreno.arplan.cloud.utils.animateViewHeight
import com.alreno.arplan.cloud.utils.animateViewRotation
import com.alreno.arplan.cloud.utils.createLoadingDialogAndShowOrNull
import com.alreno.arplan.cloud.utils.setOnDelayedClickListener
import com.alreno.arplan.cloud.utils.toast
import com.alreno.arplan.databinding.ActivityCloudManagerBinding
import com.alreno.arplan.help_activities.FullScreenActivity
import com.alreno.arplan.ui.ImmersiveLoadingDialog
import com.google.firebase.auth.FirebaseUser

import java.io.File

class CloudManagerActivity : FullScreenActivity(), CloudSizeLimitationListener, AllProjectsSyncedCallback, NetworkErrorListener, CloudEmptyCallback {

    /**
     * Inflated in onCreate; every member that touches the views, such as updateProjectsStatus and
     * updateCloudSize, must run only after that.
     */
    lateinit var binding: ActivityCloudManagerBinding

    /**
     * Laid-out heights of the four collapsible sections, filled once by recordHeight; each stays 0
     * until its section first lays out with a positive height, so a toggle before then animates
     * between 0 and 0.
     */
    var synchronizationHeight = 0
    var informationHeight = 0
    var deletionHeight = 0
    var authMethodsHeight = 0
    var loadingDialog: ImmersiveLoadingDialog? = null
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; every use goes through ?.
     * because no service may be bound.
     */
    var syncService: SyncService? = null
    /**
     * Set by onCloudSizeLimitExceed so that repeated limit events open the limit screen only once;
     * syncDone resets it, and while it is true syncDone does not notify the nested loading
     * fragment.
     */
    var cloudLimitDialogShown = false
    /**
     * Reset when a transfer starts; while true, syncDone skips the upload success toast.
     */
    var cloudLimitReached = false
    /**
     * Set only by a file count arriving during a DOWNLOAD; onBackPressed reads it to set a result
     * once and then clears it.
     */
    var resultChanged = false
    // sync finished while paused; the nested sync fragment is notified on resume
    var pendingSyncDone = false
    // all projects got synced while paused; shown on resume
    var pendingAllProjectsSynced = false
    /**
     * True after the service reports syncDone, false again when activateLoadingService starts a
     * new transfer.
     */
    var syncCompleted = false
    /**
     * Mirrors whether the sync controls are enabled; the auto sync switch listener ignores changes
     * while it is false.
     */
    var syncEnabled = false
    /** The intent of the transfer the loading screen starts (createServiceIntent, activateLoadingService). */
    var serviceIntent: Intent? = null
    /** False while a transfer runs; the size-limit screen then returns to the loading screen. */
    val isSyncEnded get() = !SyncManager.isLoading
    private var cloudSizeLimitationFragmentVisible = false

    companion object {
        /**
         * Log tag used by every Log call in this class.
         */
        private const val TAG = "CloudManagerActivity"
        /**
         * Fragment result key that showSignInDialog listens for on the dialog's child fragment
         * manager.
         */
        private const val REAUTHENTICATION = "com.alreno.arplan.bundle.extra.REQUEST_CODE_REAUTHENTICATION"
    }

    /** A method was linked: the sign-in methods are redrawn. */
    val successCallback: (FirebaseUser) -> Unit = {
        toast(getString(R.string.linking_account_success))
        reinitAuthMethodsView()
    }
    /** An empty message (a cancelled Google sign-in) shows nothing. */
    val failureCallback: (String?) -> Unit = { message ->
        if (!message.isNullOrEmpty()) toast(message)
    }
    /**
     * Forwards the service's progress to two places: the status fragment in the first container,
     * and the LoadingFragment inside the open container dialog, if there is one.
     */
    val syncListener = object : SyncFilesCountObserver {

        override fun filesLoaded(downloadedCount: Int) {
            // Only downloads mark the result as changed; uploads leave local projects as they are.
            if(syncService?.currentSyncType == SyncService.SyncType.DOWNLOAD) resultChanged = true
            Log.d(TAG, "filesLoaded:$downloadedCount")
            filesFragment()?.filesLoaded(downloadedCount)
            nestedSyncFragment()?.syncObserver?.filesLoaded(downloadedCount)
        }

        // Runs when the service finishes a transfer: it re-enables the controls, refreshes the
        // status, counts and storage bar, and shows a success toast for the transfer type.
        override fun syncDone() {
            Log.d(TAG, "syncDone")
            syncCompleted = true
            setSyncControlsEnabled(true); syncEnabled = true
            filesFragment()?.setStatus(SyncManager.getSyncStatus())
            syncService?.currentSyncType?.let {
                if(it == SyncService.SyncType.DOWNLOAD){
                    // A download can add local project folders, so the local count is recomputed
                    // before the success toast.
                    updateLocalProjectsCount()
                    toast(getString(R.string.cloud_download_success_message))
                } else if(it == SyncService.SyncType.UPLOAD && !cloudLimitReached) toast(getString(R.string.cloud_upload_success_message))
            }
            updateProjectsStatus(false)
            // A paused activity defers the nested notification to onResume through
            // pendingSyncDone; while the limit screen replaced the loading screen, the nested
            // fragment is not notified at all.
            if (!is_paused()) {
                if (!cloudLimitDialogShown) nestedSyncFragment()?.syncObserver?.syncDone()
            } else pendingSyncDone = true

            // Clearing the flag here lets a later limit event in the next transfer open the limit
            // screen again.
            if (cloudLimitDialogShown) cloudLimitDialogShown = false
        }

        // Total file count of the transfer, sent to the same two fragments as filesLoaded.
        override fun filesCount(filesCount: Int) {
            Log.d(TAG, "filesCount:$filesCount")
            filesFragment()?.filesCount(filesCount)
            nestedSyncFragment()?.syncObserver?.filesCount(filesCount)
        }
    }
    /**
     * Removes this activity's listeners from the service, slot by slot, only where the slot still
     * holds this activity or its listener objects, so a listener another screen installed stays in
     * place; a null service does nothing.
     */
    fun clearServiceListeners(){
        with(syncService){
            if(this?.syncFilesCountObserver == syncListener) this?.setFilesCountObserver(null)
            if(this?.syncDoneListener == this@CloudManagerActivity) this?.syncDoneListener = null
            if(this?.dialogListener == this@CloudManagerActivity) this?.dialogListener = null
            if(this?.cloudSizeListener == this@CloudManagerActivity) this?.cloudSizeListener = null
            if(this?.metaDataListener == cloudStatusListener) this?.metaDataListener = null
        }
    }
    /**
     * Status fragment added to the first container in onCreate; null before that transaction runs.
     */
    fun filesFragment() = supportFragmentManager.findFragmentById(R.id.activityCloudManagerFcv1) as? CloudManagerSyncStatusFragment
    /**
     * Every dialog this activity opens uses the tag "ContainerDialogFragment", so this finds
     * whichever one is showing, or null.
     */
    fun containerDialog() = supportFragmentManager.findFragmentByTag("ContainerDialogFragment") as? ContainerDialogFragment
    /**
     * Null when no container dialog is showing or it holds no LoadingFragment.
     */
    fun nestedSyncFragment(): LoadingFragment? = containerDialog()?.childFragmentManager?.fragments?.find { it is LoadingFragment } as LoadingFragment?
    val cloudStatusListener = object : CloudObserver {

        // Cloud project count pushed by the service goes straight to the cloud projects view.
        override fun cloudProjectsCount(projectsCount: Int) = binding.activityCloudManagerPsvCloud.setProjectsCount(projectsCount)

        // The bar is drawn from SharedPreferencesManager.cloudSize in bytes, converted to MB, not
        // from the argument; for example 52428800 bytes gives 50 MB.
        override fun onCloudSpaceSizeUpdated(spaceUsed: Long) {
            Log.d(TAG, "onCloudSpaceSizeUpdated: $spaceUsed")
            val usedSizeMb = SharedPreferencesManager.cloudSize.toFloat() / 1024 / 1024
            updateCloudSize(usedSizeMb, false)
        }

        // Only logged; the storage bar keeps its last value.
        override fun onCloudFileSizeReceivingFailure(message: String) {
            Log.e(TAG, "onCloudFileSizeReceivingFailure: $message")
        }

        // Shown as a short toast on each metadata event the service sends while bound.
        override fun metadataReceived() {
            Toast.makeText(this@CloudManagerActivity, getString(R.string.metadata_received), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Writes the "used of total" text and sets the storage bar, animated only when animTop is
     * true.
     */
    fun updateCloudSize(usedSize: Float, animTop: Boolean) {
        // 1048576000 bytes divided twice by 1024 gives a total of 1000 MB.
        val totalSizeMb: Float = 1048576000L / 1024f / 1024f
        binding.activityCloudManagerTvCloudStorage.text = getString(R.string.cloud_storage_size, usedSize, totalSizeMb.toInt())
        // Percent of the 1000 MB total, capped at 100: 250 MB gives 25, while 1200 MB gives 120,
        // which is cut to 100.
        var percent = usedSize * 100 / totalSizeMb
        if (percent > 100) percent = 100f
        if (animTop) binding.activityCloudManagerCssp.setStorageSpaceProgress(percent) else binding.activityCloudManagerCssp.setStorageSpaceProgressWithoutAnimation(percent)
    }
    /**
     * Closes any open container dialog, re-enables the controls and refreshes both counts and the
     * storage bar.
     */
    fun showAllProjectsSynced() {
        toast(getString(R.string.all_projects_synced))
        containerDialog()?.dismiss(); setSyncControlsEnabled(true); syncEnabled = true
        updateProjectsStatus(false)
        updateLocalProjectsCount()
    }
    /**
     * Short animation duration from the platform resources, read in onCreate and used by
     * toggleSection.
     */
    var shortAnimTime = 0L
    /**
     * Recomputes the cloud count and storage bar from SyncManager and the sync data list.
     */
    fun updateProjectsStatus(cloudSizeAnimTop: Boolean) {
        val usedSize = SyncManager.getCloudStorageSizeBytes() / 1024f / 1024f
        // Counts SYNCED entries whose path is missing or is a directory, so an existing plain file
        // is skipped; when that count is 0, the stored cloud project count is shown instead.
        binding.activityCloudManagerPsvCloud.setProjectsCount(SyncDataFileManager.getSyncDataList().filter { File(it.path).let { !(it.exists() and !it.isDirectory) } && it.syncStatus == SyncStatus.SYNCED }.size.let { if (it == 0) SharedPreferencesManager.getCloudProjectsCount() else it })
        updateCloudSize(usedSize, cloudSizeAnimTop)
    }
    /**
     * Local count: entries whose path is an existing directory and whose status is not DELETED.
     */
    fun updateLocalProjectsCount() = binding.activityCloudManagerPsvLocal.setProjectsCount(SyncDataFileManager.getSyncDataList().filter { File(it.path).let { it.isDirectory } && it.syncStatus != SyncStatus.DELETED }.size)
    /**
     * Enables or disables the auto sync switch and the buttons fragment together; callers set
     * syncEnabled beside it to keep both in step.
     */
    fun setSyncControlsEnabled(enabled: Boolean) {
        binding.activityCloudManagerSwitchSync.isEnabled = enabled
        (supportFragmentManager.findFragmentById(R.id.activityCloudManagerFcv2) as? CloudManagerSyncButtonsFragment)?.setButtonsEnabled(enabled)
    }
    /**
     * Service callback when an upload exceeds the cloud size limit.
     */
    override fun onCloudSizeLimitExceed() {
        cloudLimitReached = true
        if (!cloudLimitDialogShown) {
            // An open container dialog switches to the limit screen; otherwise a new dialog opens.
            // The flag stops repeats until syncDone clears it.
            containerDialog()?.run { showCloudSizeLimitationFragment(CloudSizeLimitationFragment.Caller.CLOUD_MANAGER) } ?: showCloudSizeLimitDialog()
            // Only records that the limit screen is visible.
            setCloudSizeLimitationFragmentVisible(true)
        }
        cloudLimitDialogShown = true
    }
    fun setCloudSizeLimitationFragmentVisible(visible: Boolean) {
        cloudSizeLimitationFragmentVisible = visible
    }
    /**
     * Called by the service; a paused activity keeps the event in pendingAllProjectsSynced for
     * onResume.
     */
    override fun onAllProjectsSynced() {
        if (!is_paused()) showAllProjectsSynced() else pendingAllProjectsSynced = true
    }
    /**
     * Network errors only show a toast; the controls keep their state.
     */
    override fun onNetworkUnavailable() = toast(ErrorMessages.networkErrorMessage)
    /**
     * An empty cloud ends the transfer: the dialog closes, the status refreshes and the controls
     * are enabled again.
     */
    override fun onCloudEmpty(){
        toast(ErrorMessages.emptyCloudErrorMessage)
        containerDialog()?.dismiss()
        updateProjectsStatus(false)
        setSyncControlsEnabled(true); syncEnabled = true
    }
    /**
     * Section open flags, true meaning open; each click listener stores the flipped value that
     * toggleSection returns.
     */
    var showSynchronization = true
    var showInformation = true
    var showDeletion = true
    var showAuthMethods = true
    /**
     * Opens the size limit screen in a new container dialog when none is showing.
     */
    fun showCloudSizeLimitDialog() = ContainerDialogFragment.newInstance(CloudSizeLimitationContainerDataImpl(ContainerDialogFragment.ChildType.CLOUD_SIZE_LIMITATION, CloudSizeLimitationFragment.Caller.CLOUD_MANAGER)).show(supportFragmentManager, "ContainerDialogFragment")
    /**
     * Method waiting to be linked: set by an ADD click in onAuthMethodClick and read by startAuth
     * after reauthentication.
     */
    var authMethod: AuthMethod? = null
    /**
     * Reauthentication offers only the method being removed.
     */
    fun showUnlinkDialog(authMethod: AuthMethod) = ContainerDialogFragment.newInstance(SignIn2ContainerDataImpl(ContainerDialogFragment.ChildType.CONFIRM_UNLINK, listOf(authMethod), LogInSignUpFragment.Type.REAUTHENTICATION, false)).show(supportFragmentManager, "ContainerDialogFragment")
    var pendingIntent: Intent? = null
    /**
     * Reauthentication before deleting the account offers all known methods.
     */
    fun showDeleteAccountDialog() = ContainerDialogFragment.newInstance(SignIn2ContainerDataImpl(ContainerDialogFragment.ChildType.DELETE_ACCOUNT, SyncDataFileManager.getKnownAuthMethods(), LogInSignUpFragment.Type.REAUTHENTICATION, false)).show(supportFragmentManager, "ContainerDialogFragment")
    /**
     * Asks the user to reauthenticate with a known method; on success, startAuth links authMethod.
     */
    fun showSignInDialog() {
        ContainerDialogFragment.newInstance(SignIn2ContainerDataImpl(ContainerDialogFragment.ChildType.SIGN_IN_2, SyncDataFileManager.getKnownAuthMethods(), LogInSignUpFragment.Type.REAUTHENTICATION, false)).show(supportFragmentManager, "ContainerDialogFragment")
        // show() commits asynchronously, so the transaction is run now; otherwise
        // containerDialog() would still return null and no result listener would be registered.
        supportFragmentManager.executePendingTransactions()
        // A Google or Facebook confirmation comes back as a fragment result of the dialog's child.
        containerDialog()?.childFragmentManager?.setFragmentResultListener(REAUTHENTICATION, this) { _, result ->
            if (result.getBoolean("isSuccess")) { containerDialog()?.dismiss(); startAuth() }
        }
    }
    /**
     * Confirmation dialog for an upload; its choice leads to createServiceIntent and
     * activateLoadingService.
     */
    fun showUploadingDialog() = ContainerDialogFragment.newInstance(ConfirmLoadingContainerDataImpl(ContainerDialogFragment.ChildType.CONFIRM_LOADING, ConfirmLoadingFragment.Type.UPLOADING)).show(supportFragmentManager, "ContainerDialogFragment")
    fun showDownloadingDialog() = ContainerDialogFragment.newInstance(ConfirmLoadingContainerDataImpl(ContainerDialogFragment.ChildType.CONFIRM_LOADING, ConfirmLoadingFragment.Type.DOWNLOADING)).show(supportFragmentManager, "ContainerDialogFragment")
    /** The email confirmation of a reauthentication: the pending method is linked now. */
    fun successReauthenticate() = startAuth()
    /**
     * Called after an email link succeeds; it redraws the method buttons.
     */
    fun emailLinkingSuccessCallback() = reinitAuthMethodsView()
    fun reinitAuthMethodsView() = binding.activityCloudManagerAmv.updateMethods(SyncDataFileManager.getKnownAuthMethods(), true)
    /**
     * Does nothing while authMethod is null.
     */
    fun startAuth() {
        authMethod?.let { authMethod ->
            when (authMethod) {
                // Facebook linking reports through the shared success and failure callbacks.
                AuthMethod.FACEBOOK -> AuthManager.linkFacebook(this, successCallback, failureCallback)
                // The result comes back through onActivityResult to AuthManager.onActivityResult.
                AuthMethod.GOOGLE -> AuthManager.linkGoogle(this)
                // Reuses an open container dialog for the email link form and opens a new one only
                // when none is showing.
                AuthMethod.EMAIL -> containerDialog()?.showLogInSignUpFragment(LogInSignUpFragment.Type.LINK)
                    ?: ContainerDialogFragment.newInstance(LogInSignUpContainerDataImpl(ContainerDialogFragment.ChildType.LOG_IN_SIGN_UP, LogInSignUpFragment.Type.LINK)).show(supportFragmentManager, "ContainerDialogFragment")
            }
        }
    }
    /**
     * A method button of the auth view: DELETE unlinks it (or, for the last one, deletes the
     * account), ADD confirms the user and then links it.
     */
    private fun onAuthMethodClick(method: AuthMethod, style: AuthMethodsView.ButtonStyle) {
        // For example, with Google and Email linked, removing Google opens the unlink dialog; with
        // only Email left, removing it opens account deletion, because the last method can't be
        // unlinked.
        when (style) {
            AuthMethodsView.ButtonStyle.DELETE ->
                if (SyncDataFileManager.getKnownAuthMethods().size > 1) showUnlinkDialog(method) else showDeleteAccountDialog()
            AuthMethodsView.ButtonStyle.ADD -> { authMethod = method; showSignInDialog() }
            else -> {}
        }
    }
    /** Cloud files first, then the account; the screen closes when both are gone. */
    fun clearCloudAndDeleteUser() {
        // The loading dialog may be null, so each cancel goes through ?.; it stays up until the
        // user deletion succeeds or fails.
        val dialog = createLoadingDialogAndShowOrNull(this)
        // Of this observer's callbacks, only metadataReceived acts; it marks the end of the cloud
        // clearing.
        SyncManager.clearCloud(null, object : CloudObserver {
            override fun cloudProjectsCount(count: Int) {}
            override fun onCloudSpaceSizeUpdated(size: Long) {}
            override fun onCloudFileSizeReceivingFailure(message: String) {}
            override fun metadataReceived() {
                // The account deletion is started on the UI thread, where the dialog and finish()
                // are touched.
                runOnUiThread {
                    AuthManager.deleteUser({
                        dialog?.cancel()
                        // On success the local sync data file and temporary cloud info are removed
                        // before the screen closes.
                        SyncDataFileManager.deleteSyncDataFile()
                        SharedPreferencesManager.removeTempCloudInfo()
                        finish()
                    }, { message -> dialog?.cancel(); failureCallback(message) })
                }
            }
        })
    }
    /**
     * Stores the intent for the chosen transfer; a null type clears it, so a later
     * activateLoadingService does nothing.
     */
    fun createServiceIntent(type: ConfirmLoadingFragment.Type?) {
        serviceIntent = when (type) {
            ConfirmLoadingFragment.Type.UPLOADING -> SyncService.SyncServiceIntents.createIntentWithFolderPath(this, SyncService.SyncType.UPLOAD, null)
            ConfirmLoadingFragment.Type.DOWNLOADING -> SyncService.SyncServiceIntents.createIntentWithFolderPath(this, SyncService.SyncType.DOWNLOAD, null)
            null -> null
        }
    }
    /** Starts the transfer and binds to it, so its progress reaches this screen. */
    fun activateLoadingService() {
        serviceIntent?.let {
            // Controls are disabled and the flags reset before the start, so the callbacks of this
            // transfer start from a clean state.
            setSyncControlsEnabled(false); syncEnabled = false; syncCompleted = false; cloudLimitReached = false
            startService(it)
            // Flag 0 binds without creating the service; startService above keeps it alive, and
            // binding attaches the listeners through serviceConnection.
            bindService(it, serviceConnection, 0)
        }
    }
    /**
     * Asks SyncManager to stop, and only in its callback stops the service and restores the
     * controls and status.
     */
    fun cancelLoadingService() {
        SyncManager.stopLoading {
            syncService?.stopSelf()
            setSyncControlsEnabled(true); syncEnabled = true
            updateProjectsStatus(false)
        }
    }
    /**
     * Every result is passed to AuthManager, which handles the Google sign-in result and calls the
     * shared callbacks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AuthManager.onActivityResult(requestCode, resultCode, data, successCallback, failureCallback)
    }
    override fun onBackPressed() {
        // Leaving is blocked while a download runs; uploads can be left.
        if(syncService?.currentSyncType == SyncService.SyncType.DOWNLOAD && SyncManager.isLoading){
            toast(getString(R.string.please_wait_until_downloading_finished))
            return
        }
        if (resultChanged) {
            // lets the caller know that projects were downloaded
            setResult(30)
            resultChanged = false
        }
        // Reached after the result is set, so the caller receives it when the screen closes.
        super.onBackPressed()
    }

    /** Opens or closes a section: its container grows to the height it was laid out with, and its arrow turns. */
    private fun toggleSection(container: View, arrow: View, shown: Boolean, height: Int): Boolean {
        // With shown true the height runs from the recorded height to 0 and the arrow turns to
        // 180°; with false the reverse, to 0°.
        animateViewHeight(container, if (shown) height else 0, if (shown) 0 else height, shortAnimTime)
        animateViewRotation(arrow, if (shown) 180f else 0f, shortAnimTime)
        return !shown
    }

    /** Records a section's laid-out height once, for toggleSection. */
    private fun recordHeight(view: View, record: (Int) -> Unit) {
        // Layout passes that give a height of 0 keep the listener waiting; it is removed after the
        // first positive height, so the height is recorded once.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (view.height > 0) {
                    record(view.height)
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    /**
     * Builds the screen: views, counts, fragments, click listeners and height recording, in that
     * order.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // firebase_event comes from the base class; its effect isn't visible here.
        firebase_event("CLoudManagerActivity_onCreate")

        binding = ActivityCloudManagerBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // Must follow setContentView, because it writes into the bound views; the true flag
        // animates the storage bar.
        updateProjectsStatus(true)
        binding.activityCloudManagerSwitchSync.isChecked = SyncManager.isAutoSyncEnabled
        supportFragmentManager.beginTransaction().run {
            // The status fragment starts from the current sync status; later updates arrive
            // through syncListener.
            add(R.id.activityCloudManagerFcv1, CloudManagerSyncStatusFragment.newInstance(SyncManager.getSyncStatus()))
            add(R.id.activityCloudManagerFcv2, CloudManagerSyncButtonsFragment())
        }.commit()
        updateLocalProjectsCount()
        binding.activityCloudManagerAmv.updateMethods(SyncDataFileManager.getKnownAuthMethods(), true)
        // Read before any click can call toggleSection.
        shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        // While a transfer runs, the switch and syncEnabled start off until the service
        // reports completion.
        binding.activityCloudManagerSwitchSync.isEnabled = !SyncManager.isLoading
        syncEnabled = SyncManager.isLoading.not()
        binding.activityCloudManagerIvBack.setOnDelayedClickListener { onBackPressed() }
        // One listener per section, shared by its header and its arrow, so either toggles the same
        // flag.
        val onInformationClickListener = View.OnClickListener { showInformation = toggleSection(binding.activityCloudManagerClInformationContainer, binding.activityCloudManagerIvInformationArrow, showInformation, informationHeight) }
        val onAuthorizationClickListener = View.OnClickListener { showAuthMethods = toggleSection(binding.activityCloudManagerClAuthorizationContainer, binding.activityCloudManagerIvAuthorizationArrow, showAuthMethods, authMethodsHeight) }
        val onSynchronizationClickListener = View.OnClickListener { showSynchronization = toggleSection(binding.activityCloudManagerClSynchronizationContainer, binding.activityCloudManagerIvSynchronizationArrow, showSynchronization, synchronizationHeight) }
        val onDeletionClickListener = View.OnClickListener { showDeletion = toggleSection(binding.activityCloudManagerClDeletionContainer, binding.activityCloudManagerIvDeletionArrow, showDeletion, deletionHeight) }
        binding.activityCloudManagerClInformationTop.setOnClickListener(onInformationClickListener)
        binding.activityCloudManagerIvInformationArrow.setOnClickListener(onInformationClickListener)
        binding.activityCloudManagerClAuthorizationTop.setOnClickListener(onAuthorizationClickListener)
        binding.activityCloudManagerIvAuthorizationArrow.setOnClickListener(onAuthorizationClickListener)
        binding.activityCloudManagerClSynchronizationTop.setOnClickListener(onSynchronizationClickListener)
        binding.activityCloudManagerIvSynchronizationArrow.setOnClickListener(onSynchronizationClickListener)
        binding.activityCloudManagerClDeletionTop.setOnClickListener(onDeletionClickListener)
        binding.activityCloudManagerIvDeletionArrow.setOnClickListener(onDeletionClickListener)
        // Auto sync on or off; only while no transfer runs.
        binding.activityCloudManagerSwitchSync.setOnCheckedChangeListener { _, isChecked -> if (syncEnabled) SyncManager.isAutoSyncEnabled = isChecked }
        binding.activityCloudManagerAmv.run {
            // Each lambda reads the button style at click time, so it acts on the style the view
            // shows at that moment.
            facebookClickListener = { onAuthMethodClick(AuthMethod.FACEBOOK, facebookButtonStyle) }
            emailClickListener = { onAuthMethodClick(AuthMethod.EMAIL, emailButtonStyle) }
            googleClickListener = { onAuthMethodClick(AuthMethod.GOOGLE, googleButtonStyle) }
        }
        binding.activityCloudManagerBtnDeleteAccount.setOnDelayedClickListener { showDeleteAccountDialog() }
        // Heights are recorded after layout; the sections start open, as the show flags do.
        recordHeight(binding.activityCloudManagerClAuthorizationContainer) { authMethodsHeight = it }
        recordHeight(binding.activityCloudManagerClInformationContainer) { informationHeight = it }
        recordHeight(binding.activityCloudManagerClSynchronizationContainer) { synchronizationHeight = it }
        recordHeight(binding.activityCloudManagerClDeletionContainer) { deletionHeight = it }
    }
    
    /**
     * Connects the bound service to this screen by installing all five listeners at once.
     */
    val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, binder: IBinder?) {
            // The cast assumes the binder comes from SyncService in this process; any other binder
            // throws here.
            val binder = binder as SyncService.LocalBinder
            syncService = binder.getService()
            syncService?.setFilesCountObserver(syncListener)
            syncService?.syncDoneListener = this@CloudManagerActivity
            syncService?.dialogListener = this@CloudManagerActivity
            syncService?.cloudSizeListener = this@CloudManagerActivity
            syncService?.metaDataListener = cloudStatusListener
            Log.d(TAG, "onServiceConnected")
        }
        override fun onServiceDisconnected(arg0: ComponentName?) {
            // The listeners are cleared before syncService is nulled, since clearServiceListeners
            // reads it.
            clearServiceListeners()
            syncService = null
            Log.d(TAG, "onServiceDisconnected")
        }
    }
    override fun onDestroy() {
        // unbindService throws when nothing is bound; the exception is logged and the listeners
        // are still cleared before destruction.
        try { unbindService(serviceConnection) } catch (e: RuntimeException) { Log.e(TAG, e.toString()) }; clearServiceListeners(); super.onDestroy()
    }
    
    /**
     * Replays the events that syncDone and onAllProjectsSynced deferred while paused, then clears
     * each flag.
     */
    override fun onResume() {
        super.onResume()
        if(pendingSyncDone){
            nestedSyncFragment()?.syncObserver?.syncDone()
            pendingSyncDone = false
        }
        if(pendingAllProjectsSynced){ showAllProjectsSynced(); pendingAllProjectsSynced = false }
    }
    /**
     * Flag 0 attaches to a service that is already running, such as a transfer started earlier,
     * without starting a new one.
     */
    override fun onStart() {
        super.onStart()
        bindService(SyncService.SyncServiceIntents.createServiceIntent(this), serviceConnection, 0)
    }
}
