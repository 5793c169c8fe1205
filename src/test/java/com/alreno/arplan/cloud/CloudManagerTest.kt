/*
 * Drives the cloud manager screen end to end under Robolectric, as a signed-in user reaches it
 * from the archive's drawer. Each test writes projects and their sync records, opens the archive
 * and follows its drawer button to the manager, clicks through the manager's dialogs, and then
 * hands the service start that the screen requested to one bound SyncService. The state these
 * steps share is the record list behind SyncDataFileManager, the bucket folder under filesDir and
 * the main looper, which every helper idles after each click so that posted work runs before the
 * next assertion. Order matters: the binding must be registered before MainActivity starts, and
 * runStarted must come after the click that asks for the run.
 */
package com.alreno.arplan.cloud

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alreno.arplan.presentation.ui.main.MainActivity
import android.widget.TextView
import com.alreno.arplan.R
import com.alreno.arplan.app_global.Paths
import com.alreno.arplan.archive.ArchiveDataManager
import com.alreno.arplan.archive.activities.ArchiveActivity
import com.alreno.arplan.cloud.auth.AuthManager
import com.alreno.arplan.cloud.auth.AuthMethod
import com.alreno.arplan.cloud.model.SyncDataModel
import com.alreno.arplan.cloud.sync.SyncDataFileManager
import com.alreno.arplan.cloud.sync.SyncService
import com.alreno.arplan.cloud.sync.SyncStatus
import com.alreno.arplan.cloud.sync.startSyncServiceForGetCloudInfoWork
import com.alreno.arplan.cloud.ui.activities.CloudManagerActivity
import com.alreno.arplan.cloud.ui.fragments.CloudSizeLimitationFragment
import com.alreno.arplan.cloud.utils.AlrenoNetworkCallback
import com.alreno.arplan.cloud.utils.ErrorMessages
import com.alreno.arplan.room.data_format.Contour2D
import com.alreno.arplan.room.data_format.PlanData
import com.alreno.arplan.room.info_section.AdditionalDocumentInfo
import com.alreno.arplan.utils.JsonUtils
import com.alreno.arplan.utils.TxtUtils
import com.alreno.math.Vector2f
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import unnamed.ContourType
import java.io.File

/**
 * The Cloud Manager opened from the archive's drawer while signed in: storage use of the 1000 MB
 * limit, local and cloud counts, upload from its button, deletion from the archive; the limit
 * screen and the offline notice.
 */
@RunWith(RobolectricTestRunner::class)
class CloudManagerTest {

    /**
     * MainActivity built in setup; it is the context for the project writers and later sends the
     * cloud info request.
     */
    private lateinit var host: Activity
    /**
     * The single SyncService used both for binding and for the starts handed over by runStarted,
     * so screens that bind to the service and the runs share one instance.
     */
    private lateinit var service: SyncService
    /**
     * Set by openCloudManager and kept so that the deletion steps act on the same archive screen
     * that opened the manager.
     */
    private lateinit var archive: ArchiveActivity

    /**
     * Advances the main looper by one second, running the posted and delayed tasks that fall due
     * in that time; clicks only post their work, so every step idles afterwards.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))

    @Before
    fun signIn() {
        val app = RuntimeEnvironment.getApplication()
        // Binding is registered before MainActivity starts, so any bindService call for the
        // SyncService component gets this instance's binder.
        service = Robolectric.buildService(SyncService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SyncService::class.java), service.onBind(null))
        // the program's start binds the storage root, the settings and the account
        host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the first run's empty archive moves the projects' root to the app's Documents folder
        Robolectric.buildActivity(ArchiveActivity::class.java).setup().pause().stop().destroy()
        // Clears any user held by AuthManager, so that the Google sign-in below is the only
        // session.
        AuthManager.signOut()
        // Adds a Google account to the shadow AccountManager, which gives the Google sign-in flow
        // a device account to return.
        shadowOf(AccountManager.get(host)).addAccount(Account("kim@gmail.com", "com.google"))
        val signInHost = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // logInWithGoogle needs a fragment that is attached to a FragmentActivity, and commitNow
        // attaches it before the call.
        val fragment = Fragment().also { signInHost.supportFragmentManager.beginTransaction().add(it, "f").commitNow() }
        AuthManager.logInWithGoogle(fragment, signInHost)
        // The intent that logInWithGoogle started for a result is built into a real
        // SignInHubActivity, and the activity's result code and data are passed to
        // AuthManager.onActivityResult with empty callbacks.
        val hub = Robolectric.buildActivity(SignInHubActivity::class.java, shadowOf(signInHost).nextStartedActivityForResult.intent).create().get()
        AuthManager.onActivityResult(34752, shadowOf(hub).resultCode, shadowOf(hub).resultIntent, {}, {})
        // Lets the sign-in's posted completion run before the network is reported.
        idle()
        // Reports the network as available through the app's callback, so uploads are not refused
        // as offline; limitScreenAndNoNetworkNotice later switches it off with onLost.
        AlrenoNetworkCallback.of(host).onAvailable(ShadowNetwork.newInstance(1))
    }

    /** A flat project "Doc <date>/" in Recent with one square room, written by the app's own writers. */
    private fun project(name: String, date: String, status: SyncStatus, size: Long): String {
        // The project folder is named from the date, and an inner folder with the same name holds
        // the room, so a date d gives ".../Doc d/Doc d/".
        val flat = Paths.getPathToDefaultProjectFolder() + "Doc $date/"
        File(flat + "Doc $date/").mkdirs()
        TxtUtils.writeStringToFile(flat + "name.txt", name)
        TxtUtils.writeStringToFile(flat + "creation_date.txt", date)
        JsonUtils.saveDataToFile(flat + "additional_info.txt", AdditionalDocumentInfo.generate_default().apply { internal_code = 73L * 11 })
        // Five points, with the last one repeating the first to close the outline of a 4 by 3
        // rectangle.
        val square = arrayListOf(Vector2f(0f, 0f), Vector2f(4f, 0f), Vector2f(4f, 3f), Vector2f(0f, 3f), Vector2f(0f, 0f))
        // The lengths 4, 3, 4, 3 match the rectangle's four sides in order.
        val plan = PlanData().apply { setData(arrayListOf(Contour2D(ContourType.POLYGON, arrayListOf(4f, 3f, 4f, 3f), null, square, -1, true, true))) }
        ArchiveDataManager.write_plan_to_archive(host, flat + "Doc $date/", name, plan)
        // File.path drops the trailing slash, and the record below is written with this same
        // string, so tests find the record by comparing it with the returned path.
        val path = File(flat).path
        // The size on a SYNCED record counts toward the usage line; 250 × 1024 × 1024 bytes shows
        // as "250.0 MB".
        SyncDataFileManager.writeToFile(SyncDataModel(path, status, size))
        return path
    }

    /** The program's archive screen, then the drawer's cloud button. */
    private fun openCloudManager(): CloudManagerActivity {
        // A new archive screen on each call; its project list is read while the loop below idles.
        archive = Robolectric.buildActivity(ArchiveActivity::class.java).setup().get()
        // Polls up to 40 times, 50 ms apart, idling each time, for about 2 s in all; the i > 2
        // guard forces at least three rounds, so that a false reading flag counts only after
        // reading has had time to begin.
        for (i in 0 until 40) { Thread.sleep(50); idle(); if (i > 2 && !archive.is_reading_projects) break }
        // The drawer's cloud button starts the manager for a result; the shadow records the intent
        // instead of launching anything.
        archive.findViewById<View>(R.id.fragmentDrawerSignInActiveBtnCloud).performClick(); idle()
        val opened = shadowOf(archive).nextStartedActivityForResult.intent
        // The manager is built from the recorded intent, so it receives whatever extras the
        // archive attached.
        return Robolectric.buildActivity(CloudManagerActivity::class.java, opened).setup().get().also { idle() }
    }

    /**
     * Finds the status view by id and then its count text; trimStart('.') strips leading dots, so
     * "..2" becomes "2".
     */
    private fun count(cma: Activity, id: Int) = cma.findViewById<View>(id).findViewById<TextView>(R.id.viewProjectStatusTvCount).text.toString().trimStart('.')

    /** Upload (or the given) button, confirmation, then the run the loading screen starts, handed to the service. */
    private fun upload(cma: CloudManagerActivity, button: Int = R.id.fragmentCloudManagerBtnUpload) {
        // The button opens a confirmation inside the manager's container dialog.
        cma.findViewById<View>(button).performClick(); idle()
        // The !! fails the test when no confirmation dialog is showing; its OK button asks for the
        // run, which runStarted then hands to the service.
        cma.containerDialog()!!.requireView().findViewById<View>(R.id.fragmentDownloadingUploadingBtnOk).performClick(); idle()
    }

    /** Uploads from the Cloud Manager until each project is SYNCED. */
    private fun uploadAll(cma: CloudManagerActivity, paths: List<String>) {
        // The wait ends only when the screen reports completion and every given path has a SYNCED
        // record; with eight paths, all eight must be SYNCED.
        upload(cma); runStarted(SyncService.SyncType.UPLOAD) { cma.syncCompleted && paths.all { p -> SyncDataFileManager.getSyncDataList().any { it.path == p && it.syncStatus == SyncStatus.SYNCED } } }
    }

    /** Hands the newest start of the given type to the service and waits for the run to end. */
    private fun runStarted(type: SyncService.SyncType, done: () -> Boolean) {
        // Takes the recorded service starts one by one and keeps the first whose sync type extra
        // equals type; the starts before it are consumed and dropped. The sequence ends at the
        // first null, and first then throws if no start matched.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
            .first { it.getSerializableExtra("com.alreno.arplan.bundle.extra.SERVICE_SYNC_TYPE") == type }
        // Robolectric only records startService calls, so the chosen intent is delivered to the
        // shared service by hand.
        service.onStartCommand(started, 0, 1)
        // Polls for up to 30 s of wall-clock time, idling every 20 ms so that the results the
        // service posts reach the screen.
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
        // Checks done once more, so a timeout fails the test instead of passing silently.
        assertTrue(done())
    }

    @Test
    fun showsUsageAndCountsUploadsFromItsButtonAndDeletesFromTheArchive() {
        // A SYNCED record of 250 × 1024 × 1024 bytes, which the usage line asserted below shows as
        // 250.0 MB.
        project("Synced", "01.02.2024 10 00 00", SyncStatus.SYNCED, 250L * 1024 * 1024)
        val local = project("Local", "01.03.2024 10 00 00", SyncStatus.NOT_SYNCED, 0)
        val cma = openCloudManager()
        assertEquals("250.0 MB of 1000 MB used", cma.findViewById<TextView>(R.id.activityCloudManagerTvCloudStorage).text.toString())
        // The local count covers both projects, while the cloud count covers only the SYNCED one.
        assertEquals("2", count(cma, R.id.activityCloudManagerPsvLocal))
        assertEquals("1", count(cma, R.id.activityCloudManagerPsvCloud))

        upload(cma); runStarted(SyncService.SyncType.UPLOAD) { cma.syncCompleted }
        // An upload stores the project as <uid>/Projects/Recent/<folder name>.zip in the bucket
        // under filesDir.
        assertTrue(File(cma.filesDir, "firebase-storage-standin/bucket/${AuthManager.userUID}/Projects/Recent/${File(local).name}.zip").isFile)
        assertEquals(SyncStatus.SYNCED, SyncDataFileManager.getSyncDataList().first { it.path == local }.syncStatus)
        // With Local now SYNCED as well, the cloud count rises from 1 to 2.
        assertEquals("2", count(cma, R.id.activityCloudManagerPsvCloud))

        // deleted in the archive: gone from the bucket and from sync_data.txt
        val zip = File(cma.filesDir, "firebase-storage-standin/bucket/${AuthManager.userUID}/Projects/Recent/${File(local).name}.zip")
        // A long click selects the Local item, passing null for the view; the delete action then
        // asks for confirmation.
        archive.onItemLongClickListener.onItemLongClick(archive.get_corner_project_items().first { it.projectModel.name == "Local" }, null)
        archive.delete_selected_btn_impl(); idle()
        // Confirming the deletion requests a DELETE run.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes_btn).performClick(); idle()
        // The run counts as done only when both the zip and the record are gone.
        runStarted(SyncService.SyncType.DELETE) { !zip.exists() && SyncDataFileManager.getSyncDataList().none { it.path == local } }
        assertNull(SyncDataFileManager.getSyncDataList().firstOrNull { it.path == local })
    }

    @Test
    fun uploadsTheOnlyProjectInTheArchive() {
        // The edge case of an archive that holds exactly one project.
        val only = project("Only", "01.03.2024 10 00 00", SyncStatus.NOT_SYNCED, 0)
        val cma = openCloudManager()
        upload(cma); runStarted(SyncService.SyncType.UPLOAD) { cma.syncCompleted }
        assertTrue(File(cma.filesDir, "firebase-storage-standin/bucket/${AuthManager.userUID}/Projects/Recent/${File(only).name}.zip").isFile)
    }

    @Test
    fun uploadOfSeveralProjectsKeepsEveryRecord() {
        // The month digit runs from 1 to 8, giving eight distinct folder names and eight records.
        val paths = (1..8).map { project("P$it", "01.0$it.2024 10 00 00", SyncStatus.NOT_SYNCED, 0) }
        uploadAll(openCloudManager(), paths)
        // A second manager rebuilds its counts from the records, so all eight must have been kept
        // as SYNCED.
        assertEquals("8", count(openCloudManager(), R.id.activityCloudManagerPsvCloud))
    }

    @Test
    fun downloadLeavesTheSyncedProjectsInTheCloud() {
        val studio = project("Studio", "01.02.2024 10 00 00", SyncStatus.NOT_SYNCED, 0)
        val porch = project("Porch", "01.03.2024 10 00 00", SyncStatus.NOT_SYNCED, 0)
        uploadAll(openCloudManager(), listOf(studio, porch))
        // Porch came from the other device: only in the cloud
        File(porch).deleteRecursively(); SyncDataFileManager.removeSyncDataModel(porch)
        val cma = openCloudManager()
        // The download button goes through the same confirmation as an upload; afterwards Porch is
        // back on disk and Studio stays SYNCED.
        upload(cma, R.id.fragmentCloudManagerBtnDownload); runStarted(SyncService.SyncType.DOWNLOAD) { cma.syncCompleted }
        assertTrue(File(porch).isDirectory)
        assertEquals(SyncStatus.SYNCED, SyncDataFileManager.getSyncDataList().first { it.path == studio }.syncStatus)
    }

    @Test
    fun cloudCountOfAWipedDeviceIsTheBucketsCount() {
        val paths = listOf(project("A", "01.02.2024 10 00 00", SyncStatus.NOT_SYNCED, 0), project("B", "01.03.2024 10 00 00", SyncStatus.NOT_SYNCED, 0))
        uploadAll(openCloudManager(), paths)
        // a wiped device signs in: no projects or records here, the cloud's info is fetched
        paths.forEach { File(it).deleteRecursively(); SyncDataFileManager.removeSyncDataModel(it) }
        val cma = openCloudManager()
        // The cloud info request is sent from host, and its GET_CLOUD_INFO start is handed to the
        // service.
        host.startSyncServiceForGetCloudInfoWork(); runStarted(SyncService.SyncType.GET_CLOUD_INFO) { cma.syncCompleted }
        // The cloud count now comes from the bucket's two zips alone.
        assertEquals("2", count(cma, R.id.activityCloudManagerPsvCloud))
    }

    @Test
    fun unlinksAMethodFromItsScreen() {
        // a password linked to the Google address (verified, so no mail)
        AuthManager.linkEmail(host, "kim@gmail.com", "secret1", {}, {}, null); idle()
        project("A", "01.02.2024 10 00 00", SyncStatus.NOT_SYNCED, 0)
        project("B", "01.03.2024 10 00 00", SyncStatus.NOT_SYNCED, 0)
        val cma = openCloudManager()
        // The Google method's button asks to unlink it, and the container dialog shows a
        // confirmation.
        cma.findViewById<View>(R.id.viewAuthMethodsAbGoogle).findViewById<View>(R.id.viewAuthButton).performClick(); idle()
        cma.containerDialog()!!.requireView().findViewById<View>(R.id.fragmentConfirmUnlinkAccountBtnYes).performClick(); idle()
        // "is that you?": confirmed with Google through the stand-in, then unlinked
        cma.containerDialog()!!.requireView().findViewById<View>(R.id.fragmentSignIn2BtnGoogle).performClick(); idle()
        val started = shadowOf(cma).nextStartedActivityForResult.intent
        val hub = Robolectric.buildActivity(SignInHubActivity::class.java, started).create().get()
        // The sign-in activity's result is delivered to the manager; the two idles let the
        // re-authentication and the unlink it triggers both run.
        shadowOf(cma).receiveResult(started, shadowOf(hub).resultCode, shadowOf(hub).resultIntent); idle(); idle()
        // After the unlink, EMAIL is the only known method and the user's providers are firebase
        // and password, with no Google entry.
        assertEquals(listOf(AuthMethod.EMAIL), SyncDataFileManager.getKnownAuthMethods())
        assertEquals(setOf("firebase", "password"), AuthManager.getUser()!!.providerData.map { it.providerId }.toSet())
        assertNull(cma.containerDialog())
    }

    @Test
    fun limitScreenAndNoNetworkNotice() {
        // A SYNCED size within about 100 bytes of 1000 × 1024 × 1024, so the zip of Local cannot
        // fit under the limit.
        project("Big", "01.02.2024 10 00 00", SyncStatus.SYNCED, 1_048_575_900L)
        val local = project("Local", "01.03.2024 10 00 00", SyncStatus.NOT_SYNCED, 0)
        val cma = openCloudManager()

        // offline: the confirmation tells it and closes
        AlrenoNetworkCallback.of(cma).onLost(ShadowNetwork.newInstance(1))
        upload(cma)
        assertEquals(ErrorMessages.networkErrorMessage, ShadowToast.getTextOfLatestToast())
        // Offline, the confirmation shows the network error as a toast and closes itself, and no
        // run is started.
        assertNull(cma.containerDialog())

        // online: the project does not fit, and the limit screen replaces the loading one
        AlrenoNetworkCallback.of(cma).onAvailable(ShadowNetwork.newInstance(1))
        // Back online, the upload runs and meets the size limit.
        upload(cma); runStarted(SyncService.SyncType.UPLOAD) { cma.syncCompleted }
        assertTrue(cma.cloudLimitReached)
        assertTrue(cma.containerDialog()!!.childFragmentManager.fragments.any { it is CloudSizeLimitationFragment })
        // The project that did not fit keeps its NOT_SYNCED record, and the limit screen takes the
        // loading screen's place in the container dialog.
        assertEquals(SyncStatus.NOT_SYNCED, SyncDataFileManager.getSyncDataList().first { it.path == local }.syncStatus)
    }
}
