package com.alreno.arplan.cloud.ui.activities

import am.AuthManager
import am.AuthMethod
import am.FacebookLoginCallback

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.LayoutInflater
import android.widget.Toast

import bg.ErrorMessages
import bg.Analytics

import cm.ContainerDialogArgs
import cm.ContainerDialogChild

import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.alreno.arplan.R
import com.alreno.arplan.archive.activities.ActivityClickListener
import com.alreno.arplan.cloud.sync.SyncService
import com.alreno.arplan.help_activities.FullScreenActivity
import com.alreno.arplan.room.info_section.SignInListener

import dm.AuthCallbacks
import dm.CloudCallbacks
import dm.CloudProjects
import dm.CloudSettings
import dm.CloudSizeListener
import dm.DialogCallbacks
import dm.SyncCallbacks
import dm.SyncListener
import dm.SyncStatus

import em.AuthListener
import em.AuthListener2
import em.ActivityListener
import em.ButtonClickListener
import em.ButtonClickListener2
import em.ButtonClickListener3
import em.CloudLoader
import em.DeleteListener
import em.EmailClickListener
import em.FacebookClickListener
import em.FailureCallbackListener
import em.GoogleClickListener
import em.LayoutListener
import em.LayoutListener2
import em.LayoutListener3
import em.LayoutListener4
import em.LayoutObserver
import em.ProjectsObserver
import em.SuccessCallbackListener
import em.SwitchListener
import em.TouchListener

import fm.AuthFragment
import fm.CloudSizeLimitFragment
import fm.ContainerDialogFragment
import fm.FilesFragment
import fm.NestedSyncFragment
import fm.SyncFragment

import gt.LoadingDialog

import hm.ToastUtils
import hm.AdditionalDataStore

import java.io.File

import `in`.ActivityCloudManagerBinding

/**
 * Cloud screen showing storage use, synced and local project counts, sync controls and sign-in
 * methods. It listens to SyncService while bound and implements its callback interfaces.
 */
class CloudManagerActivity : FullScreenActivity(), CloudCallbacks, SyncCallbacks, DialogCallbacks, AuthCallbacks {

    lateinit var binding: ActivityCloudManagerBinding

    var synchronizationHeight = 0
    var informationHeight = 0
    var deletionHeight = 0
    var authMethodsHeight = 0
    var loadingDialog: LoadingDialog? = null
    var syncService: SyncService? = null
    var cloudLimitDialogShown = false
    var cloudLimitReached = false
    var resultChanged = false
    // sync finished while paused; the nested sync fragment is notified on resume
    var pendingSyncDone = false
    // all projects got synced while paused; shown on resume
    var pendingAllProjectsSynced = false
    var syncCompleted = false
    var syncEnabled = false
    val cloudLoader by lazy { CloudLoader() }

    companion object {
        private const val TAG = "CloudManagerActivity"
    }

    val successCallback = SuccessCallbackListener(this, 0)
    val failureCallback = FailureCallbackListener(this, 0)
    val activityListener = ActivityListener(this)
    val authListener2 = AuthListener2(this, 0)
    val authListener = AuthListener(this, 0)
    val signInListener = SignInListener(this, 1)
    val deleteListener = DeleteListener(this, 0)
    val syncListener = object : SyncListener {

        override fun onFilesLoaded(downloadedCount: Int) {
            // Only a download changes local projects, so only a download makes onBackPressed
            // report a changed result.
            if(syncService?.currentSyncType == SyncService.SyncType.DOWNLOAD) resultChanged = true
            Log.d(TAG, "filesLoaded:$downloadedCount")
            filesFragment()?.let {
                it.loadedCount = downloadedCount
                // Both counts feed one status line, and onFilesCount rebuilds it the same way, so
                // the text is right in either arrival order, e.g. 3 loaded of 10.
                val processing = String.format(it.getString(R.string.status_processing), it.loadedCount, it.filesCount)
                it.binding.tvStatus.text = it.getString(R.string.status_base, processing)
            }
            nestedSyncFragment()?.syncCallbackListener?.onFilesLoaded(downloadedCount)
        }

        override fun onSyncDone() {
            Log.d(TAG, "syncDone")
            syncCompleted = true
            // Sync controls come back on here, whether the sync downloaded, uploaded or hit the
            // cloud limit.
            setSyncControlsEnabled(true); syncEnabled = true
            filesFragment()?.let {
                it.syncStatus = SyncStatus.SYNCED
                it.updateSyncStatus()
            }
            syncService?.currentSyncType?.let {
                if(it == SyncService.SyncType.DOWNLOAD){
                    updateLocalProjectsCount()
                    ToastUtils.showToast(this@CloudManagerActivity, getString(R.string.cloud_download_success_message))
                } else if(it == SyncService.SyncType.UPLOAD && !cloudLimitReached) ToastUtils.showToast(this@CloudManagerActivity, getString(R.string.cloud_upload_success_message))
            }
            updateProjectsStatus(false)
            // Paused, the nested fragment is told in onResume instead. While the limit dialog is
            // up, the nested fragment is skipped.
            if (!is_activity_paused) {
                if (!cloudLimitDialogShown) nestedSyncFragment()?.syncCallbackListener?.onSyncDone()
            } else pendingSyncDone = true

            // Reset after the check above, so the next limit hit shows the limit screen again.
            if (cloudLimitDialogShown) cloudLimitDialogShown = false
        }

        override fun onFilesCount(filesCount: Int) {
            Log.d(TAG, "filesCount:$filesCount")
            filesFragment()?.let {
                it.filesCount = filesCount
                val processing = String.format(it.getString(R.string.status_processing), it.loadedCount, it.filesCount)
                it.binding.tvStatus.text = it.getString(R.string.status_base, processing)
            }
            nestedSyncFragment()?.syncCallbackListener?.onFilesCount(filesCount)
        }
    }
    /**
     * Each field is cleared only if it still points at this activity or its listeners, so another
     * screen's listener is left in place. Does nothing when syncService is null.
     */
    fun clearServiceListeners(){
        with(syncService){
            if(this?.syncFilesCountObserver == syncListener) this?.setFilesCountObserver(null)
            if(this?.filesListener == this@CloudManagerActivity) this?.filesListener = null
            if(this?.cloudProjectsListener == this@CloudManagerActivity) this?.cloudProjectsListener = null
            if(this?.networkListener == this@CloudManagerActivity) this?.networkListener = null
            if(this?.cloudSizeListener == this@CloudManagerActivity) this?.cloudSizeListener = null
            if(this?.metadataListener == cloudStatusListener) this?.metadataListener = null
        }
    }
    fun filesFragment() = supportFragmentManager.findFragmentById(R.id.activityCloudManagerFcv1) as? FilesFragment
    fun containerDialog() = supportFragmentManager.findFragmentByTag("ContainerDialogFragment") as? ContainerDialogFragment
    /**
     * Null when no container dialog is showing or it holds no NestedSyncFragment.
     */
    fun nestedSyncFragment(): NestedSyncFragment? = containerDialog()?.childFragmentManager?.fragments?.find { it is NestedSyncFragment } as NestedSyncFragment?
    val cloudStatusListener = object : CloudSizeListener {

        override fun onProjectsCountUpdated(projectsCount: Int) = binding.activityCloudManagerPsvCloud.setProjectsCount(projectsCount)

        override fun onCloudSpaceSizeUpdated(spaceUsed: Long) {
            Log.d(TAG, "onCloudSpaceSizeUpdated: $spaceUsed")
            // Reads the stored "cloud_size" in bytes rather than spaceUsed, e.g. 52428800 gives
            // 50.0 MB.
            val usedSizeMb = AdditionalDataStore.sharedPreferences.getLong("cloud_size", 0).toFloat() / 1024 / 1024
            updateCloudSize(usedSizeMb, false)
        }

        override fun onMetadataReceived() {
            Toast.makeText(this@CloudManagerActivity, getString(R.string.metadata_received), Toast.LENGTH_SHORT).show()
        }
    }

    fun updateCloudSize(usedSize: Float, animTop: Boolean) {
        // 1048576000 bytes is 1000 MB.
        val totalSizeMb: Float = 1048576000L / 1024f / 1024f
        binding.activityCloudManagerTvCloudStorage.text = getString(R.string.cloud_storage_size, usedSize, totalSizeMb.toInt())
        var percent = usedSize * 100 / totalSizeMb
        // Capped so usage above the quota fills the bar, e.g. 1250 MB gives 125, then 100.
        if (percent > 100) percent = 100f
        if (animTop) binding.activityCloudManagerCssp.setStorageSpaceProgress(percent) else binding.activityCloudManagerCssp.setStorageSpaceProgressWithoutAnimation(percent)
    }
    fun showAllProjectsSynced() {
        ToastUtils.showToast(this, getString(R.string.all_projects_synced))
        containerDialog()?.dismiss(); setSyncControlsEnabled(true); syncEnabled = true
        updateProjectsStatus(false)
        updateLocalProjectsCount()
    }
    var shortAnimTime = 0L
    fun updateProjectsStatus(cloudSizeAnimTop: Boolean) {
        val usedSize = CloudSettings.cloudSize() / 1024f / 1024f
        // Counts SYNCED projects whose path is missing or a directory, skipping plain files. When
        // none match, the stored "cloud_projects_count" is shown instead of 0.
        binding.activityCloudManagerPsvCloud.setProjectsCount(CloudProjects.projects().filter { File(it.path()).let { !(it.exists() and !it.isDirectory) } && it.status() == SyncStatus.SYNCED }.size.let { if (it == 0) AdditionalDataStore.sharedPreferences.getInt("cloud_projects_count", 0) else it })
        updateCloudSize(usedSize, cloudSizeAnimTop)
    }
    /**
     * Local projects are directories on disk not marked DELETED.
     */
    fun updateLocalProjectsCount() = binding.activityCloudManagerPsvLocal.setProjectsCount(CloudProjects.projects().filter { File(it.path()).let { it.isDirectory } && it.status() != SyncStatus.DELETED }.size)
    fun setSyncControlsEnabled(enabled: Boolean) {
        binding.activityCloudManagerSwitchSync.isEnabled = enabled
        (supportFragmentManager.findFragmentById(R.id.activityCloudManagerFcv2) as? SyncFragment)?.let {
            it.binding.btnSync.isEnabled = enabled; it.binding.btnSettings.isEnabled = enabled
        }
    }
    override fun onCloudSizeLimitReached() {
        cloudLimitReached = true
        if (!cloudLimitDialogShown) {
            // An open container dialog switches to the limit screen; otherwise a new dialog opens.
            // The flag stops repeats until onSyncDone clears it.
            containerDialog()?.run { showCloudSizeLimitation(CloudSizeLimitFragment.Source.CLOUD_MANAGER) } ?: showCloudSizeLimitDialog()
        }
        cloudLimitDialogShown = true
    }
    override fun onAllProjectsSynced() {
        // Dialog dismissal and toasts wait for onResume while paused.
        if (!is_activity_paused) showAllProjectsSynced() else pendingAllProjectsSynced = true
    }
    override fun onNetworkError() = ToastUtils.showToast(this, ErrorMessages.networkErrorMessage)
    override fun onEmptyCloud(){
        ToastUtils.showToast(this, ErrorMessages.emptyCloudErrorMessage)
        containerDialog()?.dismiss()
        updateProjectsStatus(false)
        setSyncControlsEnabled(true); syncEnabled = true
    }
    var showSynchronization = true
    var showInformation = true
    var showDeletion = true
    var showAuthMethods = true
    /**
     * Every dialog uses the tag "ContainerDialogFragment", which containerDialog() looks up; a
     * different tag hides the dialog from it.
     */
    fun showCloudSizeLimitDialog() = ContainerDialogFragment().apply { arguments = Bundle().apply { putParcelable("com.alreno.arplan.bundle.extra.CONTAINER_CHILD", ContainerDialogArgs(ContainerDialogFragment.Type.CLOUD_SIZE_LIMITATION, CloudSizeLimitFragment.Source.CLOUD_MANAGER)) } }.show(supportFragmentManager, "ContainerDialogFragment")
    var authMethod: AuthMethod? = null
    fun showUnlinkDialog(authMethod: AuthMethod) = ContainerDialogFragment().apply { arguments = Bundle().apply { putParcelable("com.alreno.arplan.bundle.extra.CONTAINER_CHILD", ContainerDialogChild(ContainerDialogFragment.Type.CONFIRM_UNLINK, listOf(authMethod), AuthFragment.Mode.REAUTHENTICATION, false)) } }.show(supportFragmentManager, "ContainerDialogFragment")
    var pendingIntent: Intent? = null
    fun showDeleteAccountDialog() = ContainerDialogFragment().apply { arguments = Bundle().apply { putParcelable("com.alreno.arplan.bundle.extra.CONTAINER_CHILD", ContainerDialogChild(ContainerDialogFragment.Type.DELETE_ACCOUNT, CloudProjects.selectedProjects(), AuthFragment.Mode.REAUTHENTICATION, false))} }.show(supportFragmentManager, "ContainerDialogFragment")
    fun showSignInDialog() = ContainerDialogFragment().apply { arguments = Bundle().apply { putParcelable("com.alreno.arplan.bundle.extra.CONTAINER_CHILD", ContainerDialogChild(ContainerDialogFragment.Type.SIGN_IN_2, CloudProjects.selectedProjects(), AuthFragment.Mode.REAUTHENTICATION, false))} }.show(supportFragmentManager, "ContainerDialogFragment")
    fun startAuth() {
        // Does nothing while authMethod is null.
        authMethod?.let { authMethod ->
            when (authMethod) {
                AuthMethod.FACEBOOK -> {
                    // A fresh callback manager per attempt, registered before login starts so the
                    // login result has a callback to reach.
                    AuthManager.callbackManager = CallbackManagerImpl()
                    LoginManager.getInstance().registerCallback(AuthManager.callbackManager, FacebookLoginCallback(this, successCallback, failureCallback))
                    LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile"))
                }
                // The result comes back through onActivityResult to
                // AuthManager.handleActivityResult.
                AuthMethod.GOOGLE -> startActivityForResult(AuthManager.getGoogleSignInIntent(this), 34753)
                AuthMethod.EMAIL -> containerDialog()?.showAuthentication(AuthFragment.Mode.LINK)
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AuthManager.handleActivityResult(requestCode, resultCode, data, signInListener, deleteListener)
    }
    override fun onBackPressed() {
        // Leaving is refused while a download is running.
        if(syncService?.currentSyncType == SyncService.SyncType.DOWNLOAD && CloudSettings.isBusy){
            ToastUtils.showToast(this, getString(R.string.please_wait_until_downloading_finished))
            return
        }
        if (resultChanged) {
            // lets the caller know that projects were downloaded
            setResult(30)
            // Cleared so the result is set at most once per change.
            resultChanged = false
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.logEvent(this, "CLoudManagerActivity_onCreate")

        binding = ActivityCloudManagerBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // Runs after setContentView because it writes to binding views. True animates the storage
        // bar on first show.
        updateProjectsStatus(true)
        binding.activityCloudManagerSwitchSync.isChecked = CloudSettings.isSyncEnabled
        supportFragmentManager.beginTransaction().run {
            add(R.id.activityCloudManagerFcv1, FilesFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("com.alreno.arplan.bundle.extra.SYNC_STATUS", CloudSettings.syncStatus())
                }
            })
            add(R.id.activityCloudManagerFcv2, SyncFragment())
        }.commit()
        updateLocalProjectsCount()
        binding.activityCloudManagerAmv.updateMethods(CloudProjects.selectedProjects(), true)
        shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        // While CloudSettings is busy, the switch and syncEnabled start off until the service
        // reports completion.
        binding.activityCloudManagerSwitchSync.isEnabled = !CloudSettings.isBusy
        syncEnabled = CloudSettings.isBusy.not()
        ToastUtils.setClickListener(binding.activityCloudManagerIvBack, ProjectsObserver(this, 0))
        val onDeleteAccountClickListener = ActivityClickListener(this, 1)
        val onSignInClickListener = ButtonClickListener(this)
        val onUnlinkClickListener = ButtonClickListener2(this)
        val onLinkClickListener = ButtonClickListener3(this)
        binding.activityCloudManagerClInformationTop.setOnClickListener(onDeleteAccountClickListener)
        binding.activityCloudManagerIvInformationArrow.setOnClickListener(onDeleteAccountClickListener)
        binding.activityCloudManagerClAuthorizationTop.setOnClickListener(onSignInClickListener)
        binding.activityCloudManagerIvAuthorizationArrow.setOnClickListener(onSignInClickListener)
        binding.activityCloudManagerClSynchronizationTop.setOnClickListener(onUnlinkClickListener)
        binding.activityCloudManagerIvSynchronizationArrow.setOnClickListener(onUnlinkClickListener)
        binding.activityCloudManagerClDeletionTop.setOnClickListener(onLinkClickListener)
        binding.activityCloudManagerIvDeletionArrow.setOnClickListener(onLinkClickListener)
        binding.activityCloudManagerSwitchSync.setOnCheckedChangeListener(SwitchListener(this, binding))
        binding.activityCloudManagerSv.setOnTouchListener(TouchListener(binding))
        binding.activityCloudManagerAmv.run {
            setFacebookClickListener(FacebookClickListener(this@CloudManagerActivity, binding))
            setEmailClickListener(EmailClickListener(0, this@CloudManagerActivity, binding))
            setGoogleClickListener(GoogleClickListener(0, this@CloudManagerActivity, binding))
        }
        ToastUtils.setClickListener(binding.activityCloudManagerBtnDeleteAccount, LayoutObserver(this, 0))
        binding.activityCloudManagerClAuthorizationContainer.viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(this, binding))
        binding.activityCloudManagerClInformationContainer.viewTreeObserver.addOnGlobalLayoutListener(LayoutListener2(this, binding))
        binding.activityCloudManagerClSynchronizationContainer.viewTreeObserver.addOnGlobalLayoutListener(LayoutListener3(this, binding))
        binding.activityCloudManagerClDeletionContainer.viewTreeObserver.addOnGlobalLayoutListener(LayoutListener4(this, binding))
    }
    
    val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, binder: IBinder?) {
            // The cast assumes the binder comes from this process's SyncService.
            val binder = binder as SyncService.LocalBinder
            syncService = binder.getService()
            // The activity and its listeners take over the service's callbacks;
            // clearServiceListeners undoes exactly these fields.
            syncService?.setFilesCountObserver(syncListener)
            syncService?.filesListener = this@CloudManagerActivity
            syncService?.cloudProjectsListener = this@CloudManagerActivity
            syncService?.networkListener = this@CloudManagerActivity
            syncService?.cloudSizeListener = this@CloudManagerActivity
            syncService?.metadataListener = cloudStatusListener
            Log.d(TAG, "onServiceConnected")
        }
        override fun onServiceDisconnected(arg0: ComponentName?) {
            // Must run before syncService is nulled, since it reads syncService.
            clearServiceListeners()
            syncService = null
            Log.d(TAG, "onServiceDisconnected")
        }
    }
    override fun onDestroy() {
        // unbindService throws IllegalArgumentException when the connection is not bound, so the
        // failure is logged and teardown continues. Listeners are cleared so the service stops
        // calling into this activity.
        try { unbindService(serviceConnection) } catch (e: RuntimeException) { Log.e(TAG, e.toString()) }; clearServiceListeners(); super.onDestroy()
    }
    
    override fun onResume() {
        super.onResume()
        // Delivers the sync completion deferred while paused.
        if(pendingSyncDone){
            nestedSyncFragment()?.syncCallbackListener?.onSyncDone()
            pendingSyncDone = false
        }
        if(pendingAllProjectsSynced){ showAllProjectsSynced(); pendingAllProjectsSynced = false }
    }
    override fun onStart() {
        super.onStart()
        // Flags 0 omit BIND_AUTO_CREATE, so binding does not start the service. The connection is
        // made only while SyncService exists.
        bindService(SyncService.createServiceIntent(this), serviceConnection, 0)
    }
}
