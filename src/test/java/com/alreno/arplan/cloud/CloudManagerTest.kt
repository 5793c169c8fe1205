package com.alreno.arplan.cloud

import android.accounts.Account
import android.accounts.AccountManager
import android.content.ComponentName
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alreno.arplan.R
import com.alreno.arplan.app_global.Paths
import com.alreno.arplan.cloud.auth.AuthManager
import com.alreno.arplan.cloud.sync.SyncDataFileManager
import com.alreno.arplan.cloud.sync.SyncService
import com.alreno.arplan.cloud.sync.SyncStatus
import com.alreno.arplan.cloud.sync.manageSyncServiceForInitWork
import com.alreno.arplan.cloud.model.SyncDataModel
import com.alreno.arplan.cloud.ui.activities.CloudManagerActivity
import com.alreno.arplan.cloud.utils.AlrenoNetworkCallback
import com.alreno.arplan.cloud.utils.ErrorMessages
import com.alreno.arplan.cloud.utils.SharedPreferencesManager
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import java.io.File

/** The Cloud Manager: storage use of the 1000 MB limit, local and cloud counts, upload from its button. */
@RunWith(RobolectricTestRunner::class)
class CloudManagerTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        ErrorMessages.init(activity)
        SharedPreferencesManager.init(activity)
        Paths.init(activity)
        AuthManager.init()
        shadowOf(AccountManager.get(activity)).addAccount(Account("kim@gmail.com", "com.google"))
        AuthManager.logInWithGoogle(host, activity)
        val hub = Robolectric.buildActivity(SignInHubActivity::class.java, shadowOf(activity).nextStartedActivityForResult.intent).create().get()
        AuthManager.onActivityResult(34752, shadowOf(hub).resultCode, shadowOf(hub).resultIntent, {}, {})
        idle()
        AlrenoNetworkCallback.of(activity).onAvailable(ShadowNetwork.newInstance(1))
        // the network coming up asked for an UPDATE run; not needed here
        while (shadowOf(activity.application).nextStartedService != null) Unit
    }

    private fun project(name: String): String {
        val dir = File(Paths.getPathToDefaultProjectFolder(), name)
        File(dir, "plan.txt").apply { parentFile!!.mkdirs(); writeText(name) }
        return dir.path
    }

    @Test
    fun showsUsageAndCountsAndUploadsFromItsButton() {
        val synced = project("Synced")
        val local = project("Local")
        SyncDataFileManager.writeToFile(SyncDataModel(synced, SyncStatus.SYNCED, 250L * 1024 * 1024))
        SyncDataFileManager.writeToFile(SyncDataModel(local, SyncStatus.NOT_SYNCED, 0))

        // the system's SyncService, which the screen binds to
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(SyncService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SyncService::class.java), service.onBind(null))
        val cma = Robolectric.buildActivity(CloudManagerActivity::class.java).setup().get()
        idle()
        assertEquals("250.0 MB of 1000 MB used", cma.findViewById<TextView>(R.id.activityCloudManagerTvCloudStorage).text.toString())
        assertEquals("2", cma.findViewById<android.view.View>(R.id.activityCloudManagerPsvLocal).findViewById<TextView>(R.id.viewProjectStatusTvCount).text.toString().trimStart('.'))
        assertEquals("1", cma.findViewById<android.view.View>(R.id.activityCloudManagerPsvCloud).findViewById<TextView>(R.id.viewProjectStatusTvCount).text.toString().trimStart('.'))

        // the archive screen has listed the local projects (PRIVATE: shim of ArchiveDataMapper)
        com.alreno.arplan.cloud.helpers.ArchiveDataMapper.mapped = listOf(synced, local)
        // upload: button, confirmation, then the loading screen starts the service
        cma.findViewById<android.view.View>(R.id.fragmentCloudManagerBtnUpload).performClick(); idle()
        cma.containerDialog()!!.requireView().findViewById<android.view.View>(R.id.fragmentDownloadingUploadingBtnOk).performClick(); idle()
        // (binding the screen to the service is recorded as a start too: the run is the one with a type)
        val started = generateSequence { shadowOf(cma.application).nextStartedService }.first { it.hasExtra("com.alreno.arplan.bundle.extra.SERVICE_SYNC_TYPE") }
        assertEquals(SyncService.SyncType.UPLOAD, started.getSerializableExtra("com.alreno.arplan.bundle.extra.SERVICE_SYNC_TYPE"))

        // the system hands the start to the service
        service.onStartCommand(started, 0, 1)
        val end = System.currentTimeMillis() + 10_000
        while (!cma.syncCompleted && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
        assertTrue(cma.syncCompleted)
        assertTrue(File(cma.filesDir, "firebase-storage-standin/bucket/${AuthManager.userUID}/Projects/Recent/Local.zip").isFile)
        assertEquals(SyncStatus.SYNCED, SyncDataFileManager.getSyncDataList().first { it.path == local }.syncStatus)
        assertEquals("2", cma.findViewById<android.view.View>(R.id.activityCloudManagerPsvCloud).findViewById<TextView>(R.id.viewProjectStatusTvCount).text.toString().trimStart('.'))
    }

    @Test
    fun limitScreenAndNoNetworkNotice() {
        SyncDataFileManager.writeToFile(SyncDataModel(project("Big"), SyncStatus.SYNCED, 1_048_575_900L))
        val local = project("Local")
        SyncDataFileManager.writeToFile(SyncDataModel(local, SyncStatus.NOT_SYNCED, 0))
        com.alreno.arplan.cloud.helpers.ArchiveDataMapper.mapped = listOf(local)
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(SyncService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SyncService::class.java), service.onBind(null))
        val cma = Robolectric.buildActivity(CloudManagerActivity::class.java).setup().get()
        idle()

        // offline: the confirmation tells it and closes
        AlrenoNetworkCallback.of(cma).onLost(ShadowNetwork.newInstance(1))
        cma.findViewById<android.view.View>(R.id.fragmentCloudManagerBtnUpload).performClick(); idle()
        cma.containerDialog()!!.requireView().findViewById<android.view.View>(R.id.fragmentDownloadingUploadingBtnOk).performClick(); idle()
        assertEquals(ErrorMessages.networkErrorMessage, org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(null, cma.containerDialog())

        // online: the project does not fit, and the limit screen replaces the loading one
        AlrenoNetworkCallback.of(cma).onAvailable(ShadowNetwork.newInstance(1))
        cma.findViewById<android.view.View>(R.id.fragmentCloudManagerBtnUpload).performClick(); idle()
        cma.containerDialog()!!.requireView().findViewById<android.view.View>(R.id.fragmentDownloadingUploadingBtnOk).performClick(); idle()
        val started = generateSequence { shadowOf(cma.application).nextStartedService }.first { it.getSerializableExtra("com.alreno.arplan.bundle.extra.SERVICE_SYNC_TYPE") == SyncService.SyncType.UPLOAD }
        service.onStartCommand(started, 0, 1)
        val end = System.currentTimeMillis() + 10_000
        while (!cma.syncCompleted && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
        assertTrue(cma.cloudLimitReached)
        assertTrue(cma.containerDialog()!!.childFragmentManager.fragments.any { it is com.alreno.arplan.cloud.ui.fragments.CloudSizeLimitationFragment })
        assertEquals(SyncStatus.NOT_SYNCED, SyncDataFileManager.getSyncDataList().first { it.path == local }.syncStatus)
    }
}
