/*
 * Runs cloud sync jobs chosen by a SyncType carried in the start intent, and relays their progress
 * from worker threads to the main thread. onStartCommand checks the extra and the sign-in state,
 * then does one of three things: it starts an INIT task on its own thread; or, when online, it
 * promotes itself to the foreground and submits a SyncTask to syncExecutor; or, when offline, it
 * runs a NoNetworkSyncTask. Clients bind through LocalBinder to reach the instance and fill the
 * public listener fields. SyncListener, created in onCreate, turns each callback into an action
 * posted to the main looper, and its syncDone stops the service.
 */
package com.alreno.arplan.cloud.sync

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import com.alreno.arplan.cloud.helpers.NotificationHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.alreno.arplan.cloud.auth.AuthManager
import com.alreno.arplan.cloud.model.SyncDataModel
import com.alreno.arplan.cloud.utils.AlrenoNetworkCallback
import com.alreno.arplan.cloud.utils.SharedPreferencesManager
import actions.ProjectChangedAction
import cloudsync.AllProjectsSyncedAction
import cloudsync.CloudEmptyAction
import cloudsync.CloudProjectsCountAction
import cloudsync.CloudSizeLimitExceedAction
import cloudsync.CloudSpaceSizeAction
import cloudsync.FilesCountAction
import cloudsync.FilesLoadedAction
import cloudsync.InitSyncTask
import cloudsync.MetadataReceivedAction
import cloudsync.NetworkUnavailableAction
import cloudsync.NoNetworkSyncTask
import cloudsync.SyncDoneAction
import cloudsync.SyncTask
import cloudsync.syncExecutor
import java.util.concurrent.Future

class SyncService : Service() {

    /**
     * The value travels as a serializable intent extra. INIT skips the network check, and only
     * REPLACE may run while signed out. UPDATE, GET_CLOUD_INFO and DELETE show the sync
     * notification, and every other type shows the loading notification.
     */
    public enum class SyncType {
        INIT,
        UPLOAD,
        DOWNLOAD,
        DELETE,
        UPDATE,
        REPLACE,
        GET_CLOUD_INFO
    }

    /**
     * Each onBind call returns a new binder, but every binder hands back the same outer service
     * instance.
     */
    inner class LocalBinder : Binder() {
        fun getService(): SyncService = this@SyncService
    }

    /**
     * syncDone reads this field, and a value of DOWNLOAD makes it clear the temporary cloud info
     * from SharedPreferencesManager.
     */
    var currentSyncType: SyncType? = null
    /**
     * Created in onCreate and set to null in onDestroy, so it is only non-null during the
     * service's lifetime.
     */
    var syncListener: SyncListener? = null
    var notificationHelper: NotificationHelper? = null
    var syncFilesCountObserver: SyncFilesCountObserver? = null
    var dialogListener: NetworkErrorListener? = null
    var syncDoneListener: AllProjectsSyncedCallback? = null
    /**
     * Holds the last total reported through SyncListener.filesCount; syncDone resets it to 0.
     */
    var filesCount: Int = 0
    /**
     * Each online start command overwrites this, so it holds only the Future of the most recent
     * SyncTask.
     */
    var syncFuture: Future<*>? = null
    var projectsListener: SyncDataFileObserver? = null
    var metaDataListener: CloudObserver? = null
    var cloudSizeListener: CloudSizeLimitationListener? = null

    override fun onBind(intent: Intent?): IBinder {
        Log.d("SyncService", "onBind")
        return LocalBinder()
    }

    fun setFilesCountObserver(observer: SyncFilesCountObserver?) {
        Log.d("SyncService", "syncFilesCountObserver: $observer")
        this.syncFilesCountObserver = observer
    }

    /**
     * notificationHelper must exist before onStartCommand, because the foreground calls read its
     * notifications through a safe call.
     */
    override fun onCreate() {
        super.onCreate()
        notificationHelper = NotificationHelper(this)
        syncListener = SyncListener()

        Log.d("SyncService", "onCreate")
    }

    override fun onDestroy() {
        Log.d("SyncService", "onDestroy")
        syncListener = null
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // This key must match the one the SyncServiceIntents builders write, or args is null and
        // the service stops.
        val args = intent?.getSerializableExtra("com.alreno.arplan.bundle.extra.SERVICE_SYNC_TYPE")
        Log.d("SyncService", "onStartCommand:$args")
        // A missing sync type means there is nothing to run, so the service stops and asks not to
        // be recreated.
        if (args == null) {
            stopSelf()
            return START_NOT_STICKY
        }
        // REPLACE is the only type allowed to continue while signed out; every other type stops
        // the service here.
        if (!AuthManager.isUserSignedIn() && args != SyncType.REPLACE) {
            stopSelf()
            Log.d("SyncService", "Operation aborted. User is not signed in.")
            return START_NOT_STICKY
        }
        // INIT runs on a plain thread rather than syncExecutor, and it comes before the network
        // check, so it also starts offline.
        if (args == SyncType.INIT) {
            Thread(InitSyncTask(this, startId)).start()
            return START_STICKY
        }
        val networkListener = AlrenoNetworkCallback.of(this)
        if (networkListener.isInternetConnectionAvailable) {
            // args is a Serializable, so an extra of any other type under this key throws
            // ClassCastException here.
            val syncType = args as SyncType
            try {
                // Both branches use the same notification id 403216, so a later start replaces the
                // notification already shown instead of adding a second one.
                if (syncType == SyncService.SyncType.UPDATE || syncType == SyncService.SyncType.GET_CLOUD_INFO || syncType == SyncService.SyncType.DELETE)
                    startForeground(
                        403216,
                        notificationHelper?.syncNotification
                    )
                else
                    startForeground(
                        403216,
                        notificationHelper?.loadingNotification
                    )
            } catch (e: Exception) {
                // A failed foreground promotion is only recorded, and the task below is still
                // submitted.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            syncFuture = syncExecutor().submit(SyncTask(args, this, intent, startId))
            return START_STICKY
        }
        // When offline, the work goes to NoNetworkSyncTask, and START_NOT_STICKY keeps the system
        // from restarting the service for this command.
        syncExecutor().execute(NoNetworkSyncTask(args, intent, this))
        return START_NOT_STICKY
    }

    class SyncServiceIntents {
        companion object {
            /**
             * The result carries no sync type extra, so if it is used to start the service,
             * onStartCommand finds args null and stops at once.
             */
            fun createServiceIntent(
                activity: Context
            ): Intent {
                return Intent(
                    activity,
                    SyncService::class.java
                )
            }

            /**
             * The list is stored as a String array and left out when empty. For example, an empty
             * list gives an intent with only the sync type.
             */
            fun createIntentWithFolderList(
                activity: Context,
                syncType: SyncService.SyncType,
                folders: List<String>
            ): Intent {
                val serviceIntent = Intent(
                    activity,
                    SyncService::class.java
                )
                serviceIntent.putExtra("com.alreno.arplan.bundle.extra.SERVICE_SYNC_TYPE", syncType)
                if (folders.isNotEmpty()) {
                    serviceIntent.putExtra(
                        "com.alreno.arplan.bundle.extra.FILE_SYSTEM_FOLDER_PATH",
                        folders.toTypedArray()
                    )
                }
                return serviceIntent
            }

            /**
             * The same path key holds a single String here, while the list builders store a String
             * array under it.
             */
            fun createIntentWithFolderPath(
                activity: Context,
                syncType: SyncService.SyncType,
                folderPath: String?
            ): Intent {
                val serviceIntent = Intent(
                    activity,
                    SyncService::class.java
                )
                serviceIntent.putExtra("com.alreno.arplan.bundle.extra.SERVICE_SYNC_TYPE", syncType)
                // Both null and "" leave the path extra off the intent.
                if (!folderPath.isNullOrEmpty()) {
                    serviceIntent.putExtra(
                        "com.alreno.arplan.bundle.extra.FILE_SYSTEM_FOLDER_PATH",
                        folderPath
                    )
                }
                return serviceIntent
            }

            /**
             * Behaves like createIntentWithFolderList, but accepts a nullable context and an
             * ArrayList.
             */
            fun createIntentWithFolderArrayList(
                activity: Context?,
                syncType: SyncService.SyncType,
                folders: ArrayList<String>
            ): Intent {
                val serviceIntent = Intent(
                    activity,
                    SyncService::class.java
                )
                serviceIntent.putExtra("com.alreno.arplan.bundle.extra.SERVICE_SYNC_TYPE", syncType)
                if (folders.isNotEmpty()) {
                    serviceIntent.putExtra(
                        "com.alreno.arplan.bundle.extra.FILE_SYSTEM_FOLDER_PATH",
                        folders.toTypedArray()
                    )
                }
                return serviceIntent
            }

        }
    }

    /**
     * Implements every sync callback interface in one object, so worker code can report through a
     * single listener that marshals events to the main thread.
     */
    inner class SyncListener : SyncFilesCountObserver, CloudEmptyCallback,
        SyncDataFileObserver, CloudObserver, NetworkErrorListener, AllProjectsSyncedCallback,
        CloudSizeLimitationListener {

        /**
         * Bound to the main looper, so every posted action runs on the UI thread in the order it
         * was posted.
         */
        val handler = Handler(Looper.getMainLooper())

        override fun syncDone() {
            filesCount = 0
            // Give an observer a moment to attach before reporting completion
            if (syncFilesCountObserver == null) Thread.sleep(500)
            // Only a DOWNLOAD run clears the temporary cloud info when it finishes.
            if (currentSyncType == SyncService.SyncType.DOWNLOAD)
                SharedPreferencesManager.removeTempCloudInfo()
            // On the main thread, the observer is told and the service leaves the foreground and
            // stops right away. From any other thread, the same work is posted as SyncDoneAction.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                syncFilesCountObserver?.syncDone()
                stopForeground(true)
                stopSelf()
            } else {
                postToMainThread(SyncDoneAction(this@SyncService, 0))
            }
            Log.d("SyncService", "syncDone")
        }

        override fun filesCount(filesCount: Int) {
            // The total is stored on the service before posting, so later reads of filesCount see
            // it even before the posted action runs.
            this@SyncService.filesCount = filesCount
            postToMainThread(FilesCountAction(this@SyncService, filesCount))
            Log.d("SyncService", "filesCount:$filesCount")
        }

        override fun filesLoaded(filesLoaded: Int) {
            postToMainThread(FilesLoadedAction(this@SyncService, filesLoaded))
            Log.d("SyncService", "filesLoaded:$filesLoaded")
        }

        override fun cloudProjectsCount(cloudProjectsCount: Int) {
            postToMainThread(CloudProjectsCountAction(this@SyncService, cloudProjectsCount))
            Log.d("SyncService", "cloudProjectsCount")
        }

        override fun metadataReceived() {
            postToMainThread(MetadataReceivedAction(this@SyncService))
            Log.d("SyncService", "metadataReceived")
        }

        /**
         * A failure to read the cloud file size is only logged, and no action reaches the main
         * thread.
         */
        override fun onCloudFileSizeReceivingFailure(message: String) {
            Log.e("SyncService", "onCloudFileSizeReceivingFailure: $message")
        }

        override fun onCloudSpaceSizeUpdated(size: Long) {
            Log.d("SyncService", Thread.currentThread().name)
            postToMainThread(CloudSpaceSizeAction(this@SyncService, size))
            Log.d("SyncService", "onCloudSpaceSizeUpdated")
        }

        override fun onProjectChanged(project: SyncDataModel) {
            postToMainThread(ProjectChangedAction(1, this@SyncService, project))
            Log.d("SyncService", "onProjectChanged:$project")
        }

        override fun onNetworkUnavailable() {
            postToMainThread(NetworkUnavailableAction(this@SyncService, 0))
            Log.d("SyncService", "onNetworkUnavailable")
        }

        override fun onAllProjectsSynced() {
            postToMainThread(AllProjectsSyncedAction(this@SyncService))
            Log.d("SyncService", "onAllProjectsSynced")
        }

        override fun onCloudEmpty() {
            postToMainThread(CloudEmptyAction(this@SyncService))
            Log.d("SyncService", "onCloudEmpty")
        }

        override fun onCloudSizeLimitExceed() {
            postToMainThread(CloudSizeLimitExceedAction(this@SyncService, 0))
            Log.d("SyncService", "onCloudSizeLimitExceed")
        }

        /**
         * Wraps the action in a Runnable on the main-looper handler. Callers pass the action
         * objects above as () -> Unit.
         */
        fun postToMainThread(action: () -> Unit) {
            handler.post { action() }
        }

    }
}
