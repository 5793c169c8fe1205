/*
 * Runs SyncService starts directly and checks their effects on the local bucket folder under
 * filesDir and on the records behind SyncDataFileManager. Setup signs in with a Google device
 * account and reports the network as available; run then builds a service for each start, wires
 * the shared listener into it, and polls until the listener logs the expected event. Each project
 * is first registered with a REPLACE run, and later runs then upload, download, update or count
 * it. The tests share the events list, the signed-in uid and the network state set through
 * AlrenoNetworkCallback.
 */
package com.alreno.arplan.cloud

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alreno.arplan.app_global.Paths
import com.alreno.arplan.archive.models.ProjectModel
import com.alreno.arplan.archive.view_models.ProjectItem
import com.alreno.arplan.cloud.auth.AuthManager
import com.alreno.arplan.cloud.helpers.ArchiveDataMapper
import com.alreno.arplan.cloud.sync.CloudSizeLimitationListener
import com.alreno.arplan.cloud.sync.NetworkErrorListener
import com.alreno.arplan.cloud.sync.SyncDataFileManager
import com.alreno.arplan.cloud.sync.SyncFilesCountObserver
import com.alreno.arplan.cloud.sync.SyncManager
import com.alreno.arplan.cloud.sync.SyncService
import com.alreno.arplan.cloud.sync.SyncStatus
import com.alreno.arplan.cloud.utils.AlrenoNetworkCallback
import com.alreno.arplan.cloud.utils.ErrorMessages
import com.alreno.arplan.cloud.utils.SharedPreferencesManager
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import java.io.File
import java.util.zip.ZipFile
import kotlin.random.Random

/**
 * Upload, download and an offline change through SyncService, with the Firebase Storage
 * stand-in's local bucket and the app's sync_data.txt.
 */
@RunWith(RobolectricTestRunner::class)
class CloudSyncTest {

    private lateinit var activity: FragmentActivity
    private lateinit var uid: String
    /**
     * The listener appends event names here, and run counts them to tell when a run has ended.
     */
    private val events = mutableListOf<String>()

    /**
     * File counts are ignored; the end of a run, the size limit and the offline notice are logged
     * as "done", "limit" and "offline".
     */
    private val listener = object : SyncFilesCountObserver, CloudSizeLimitationListener, NetworkErrorListener {
        override fun filesCount(count: Int) {}
        override fun filesLoaded(count: Int) {}
        override fun syncDone() { events += "done" }
        override fun onCloudSizeLimitExceed() { events += "limit" }
        override fun onNetworkUnavailable() { events += "offline" }
    }

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        // These helpers are initialised before sign-in, which needs AuthManager ready.
        ErrorMessages.init(activity)
        SharedPreferencesManager.init(activity)
        Paths.init(activity)
        AuthManager.init()
        // signed in with the device's Google account, through the Google stand-in
        shadowOf(AccountManager.get(activity)).addAccount(Account("sam@gmail.com", "com.google"))
        AuthManager.logInWithGoogle(host, activity)
        // The intent that logInWithGoogle started for a result is built into a real
        // SignInHubActivity, whose result is then passed to onActivityResult.
        val hub = Robolectric.buildActivity(SignInHubActivity::class.java, shadowOf(activity).nextStartedActivityForResult.intent).create().get()
        AuthManager.onActivityResult(34752, shadowOf(hub).resultCode, shadowOf(hub).resultIntent, {}, {})
        shadowOf(Looper.getMainLooper()).idle()
        // The signed-in user's uid is the first folder of every key in the bucket.
        uid = AuthManager.userUID!!
        AlrenoNetworkCallback.of(activity).onAvailable(ShadowNetwork.newInstance(1))
    }

    /** One start of the service, run until it reports the end (or 10 s pass). */
    private fun run(type: SyncService.SyncType, vararg paths: String, until: String = "done") {
        // Each run gets a new service, built from an intent that carries the type and folder list;
        // the listeners are set on that instance only.
        val intent = SyncService.SyncServiceIntents.createIntentWithFolderList(activity, type, paths.toList())
        val controller = Robolectric.buildService(SyncService::class.java, intent).create()
        controller.get().setFilesCountObserver(listener)
        controller.get().cloudSizeListener = listener
        controller.get().dialogListener = listener
        // Counts the events logged before the run, so an earlier run's "done" cannot end this one;
        // after two runs, before is 2 and a third "done" is needed.
        val before = events.count { it == until }
        controller.startCommand(0, 1)
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s of wall-clock time, idling every 20 ms so the service's posted
        // callbacks reach the listener.
        while (events.count { it == until } == before && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("$type ended", events.count { it == until } > before)
    }

    private fun project(name: String, vararg files: String): String {
        val dir = File(Paths.getPathToDefaultProjectFolder(), name)
        dir.mkdirs()
        files.forEach { File(dir, it).writeText("$name $it") }
        return dir.path
    }

    private fun status(path: String) = SyncDataFileManager.getSyncDataList().firstOrNull { it.path == path }?.syncStatus

    private fun bucket(key: String) = File(activity.filesDir, "firebase-storage-standin/bucket/$key")

    @Test
    fun uploadZipsProjectAndDownloadUnzipsCloudOnlyOne() {
        val p1 = project("P1", "plan.txt", "photo.jpg", "cache.bin")
        // REPLACE registers the folder with a NOT_SYNCED record.
        run(SyncService.SyncType.REPLACE, p1)
        assertEquals(SyncStatus.NOT_SYNCED, status(p1))

        run(SyncService.SyncType.UPLOAD, p1)
        val zip = bucket("$uid/Projects/Recent/P1.zip")
        assertTrue(zip.isFile)
        // The zip holds plan.txt and photo.jpg under the project's folder name, but not cache.bin;
        // directory entries ending in "/" are left out of the comparison.
        assertEquals(setOf("P1/plan.txt", "P1/photo.jpg"), ZipFile(zip).use { z -> z.entries().toList().map { it.name }.filter { !it.endsWith("/") }.toSet() })
        // No zip may be left next to the project folder after the upload.
        assertFalse(File("$p1.zip").exists())
        assertEquals(SyncStatus.SYNCED, status(p1))
        // The record's cloud size equals the size of the zip in the bucket.
        assertEquals(zip.length(), SyncDataFileManager.getSyncDataList().first { it.path == p1 }.cloudSizeInBytes)

        // P1 only in the cloud: gone from this device and from sync_data.txt
        File(p1).deleteRecursively()
        SyncDataFileManager.removeSyncDataModel(p1)
        // A DOWNLOAD with no paths brings back the project that is only in the cloud, unzips it
        // and leaves no zip behind.
        run(SyncService.SyncType.DOWNLOAD)
        assertEquals("P1 plan.txt", File(p1, "plan.txt").readText())
        assertTrue(File(p1, "photo.jpg").isFile)
        assertFalse(File("$p1.zip").exists())
        assertEquals(SyncStatus.SYNCED, status(p1))
    }

    @Test
    fun offlineChangeIsKeptPendingAndTold() {
        val p3 = project("P3", "plan.txt")
        run(SyncService.SyncType.REPLACE, p3)
        AlrenoNetworkCallback.of(activity).onLost(ShadowNetwork.newInstance(1))
        // Offline, the UPDATE run ends by logging "offline" rather than "done", so that is the
        // event it waits for.
        run(SyncService.SyncType.UPDATE, p3, until = "offline")
        // The change is kept as PENDING, and nothing is uploaded.
        assertEquals(SyncStatus.PENDING, status(p3))
        assertFalse(bucket("$uid/Projects/Recent/P3.zip").exists())
    }

    @Test
    fun oneProjectReplacedByTwoGoesToTheServiceAsNew() {
        // Each item recreates the month-n folder with a name.txt, and the trailing slash is added
        // to its path.
        fun item(n: Int) = ProjectItem(ProjectModel(project("Doc 01.0$n.2024 10 00 00", "name.txt") + "/", ProjectModel.TYPE.ROOM), null, null, null)
        run(SyncService.SyncType.REPLACE, project("Doc 01.01.2024 10 00 00", "plan.txt"))
        // The mapped list is cleared before and after, so only these two diffs count.
        ArchiveDataMapper.clearMappedList()
        ArchiveDataMapper.calculateDifference(listOf(item(1), item(2)), activity)
        // From {1, 2} to {1, 3, 4}: project 2 goes away and projects 3 and 4 are new.
        ArchiveDataMapper.calculateDifference(listOf(item(1), item(3), item(4)), activity)
        ArchiveDataMapper.clearMappedList()
        // run builds its own services and never calls startService, so only the mapper's starts
        // are recorded; the first REPLACE among them is the one checked.
        val started = generateSequence { shadowOf(activity).nextStartedService }
            .first { it.getSerializableExtra("com.alreno.arplan.bundle.extra.SERVICE_SYNC_TYPE") == SyncService.SyncType.REPLACE }
        // Only folder names are compared, so the expected list is the names of projects 3 and 4.
        assertEquals(listOf(3, 4).map { "Doc 01.0$it.2024 10 00 00" }, started.getStringArrayExtra("com.alreno.arplan.bundle.extra.FILE_SYSTEM_FOLDER_PATH")!!.map { File(it).name })
    }

    @Test
    fun pendingProjectsAreAllUpWhenTheRunEnds() {
        // photos that don't compress, so the next project is still zipped when one is up
        val paths = (1..4).map { n -> project("Q$n", "plan.txt").also { File(it, "photo.jpg").writeBytes(Random(n).nextBytes(1 shl 20)) } }
        paths.forEach { run(SyncService.SyncType.REPLACE, it) }
        // Auto sync is switched on only for the UPDATE run, and finally turns it off even when the
        // run fails.
        SyncManager.isAutoSyncEnabled = true
        try {
            run(SyncService.SyncType.UPDATE, *paths.toTypedArray())
        } finally {
            SyncManager.isAutoSyncEnabled = false
        }
        // When the run ends, all four records must be SYNCED.
        assertEquals(paths.map { SyncStatus.SYNCED }, paths.map { status(it) })
    }

    @Test
    fun cloudInfoCountsTheBucketsSizeEachTime() {
        // S1 and S2 are each registered and then uploaded.
        listOf(project("S1", "plan.txt"), project("S2", "plan.txt")).forEach { run(SyncService.SyncType.REPLACE, it); run(SyncService.SyncType.UPLOAD, it) }
        // GET_CLOUD_INFO runs twice, and the stored size must still equal a single sum of the
        // bucket's file sizes, so a second run that added to the first would double it.
        run(SyncService.SyncType.GET_CLOUD_INFO)
        run(SyncService.SyncType.GET_CLOUD_INFO)
        assertEquals(bucket(uid).walk().filter { it.isFile }.sumOf { it.length() }, SharedPreferencesManager.cloudSize)
    }
}
