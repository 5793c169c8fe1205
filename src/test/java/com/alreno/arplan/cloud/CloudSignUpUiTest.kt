/*
 * Drives sign-up, email links, Google log-in and log-out from the archive's drawer, as well as the
 * pro check that comes first. startArchive binds a SyncService, starts MainActivity and opens the
 * archive either plainly or from a link; mailLink turns the newest file in the local mail outbox
 * into the intent a mail app would send. The tests share AuthManager's session, the outbox folder
 * under filesDir and AppSettings.is_pro, which the @After method restores after every test.
 * Sign-up must precede mailLink, because the link comes from the mail that sign-up writes.
 */
package com.alreno.arplan.cloud

import android.accounts.Account
import android.accounts.AccountManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.alreno.arplan.R
import com.alreno.arplan.app_global.AppSettings
import com.alreno.arplan.archive.activities.ArchiveActivity
import com.alreno.arplan.cloud.auth.AuthManager
import com.alreno.arplan.cloud.sync.SyncService
import com.alreno.arplan.cloud.ui.fragments.ContainerDialogFragment
import com.alreno.arplan.cloud.ui.fragments.InformFragment
import com.alreno.arplan.cloud.ui.fragments.LogInSignUpFragment
import com.alreno.arplan.cloud.ui.fragments.UpdatePasswordFragment
import com.alreno.arplan.cloud.utils.ErrorMessages
import com.alreno.arplan.monetization.SubscriptionManagementActivity
import com.alreno.arplan.presentation.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Sign-up by email and Google log-in/log-out from the archive's drawer, as the program reaches it; and the pro gate before them. */
@RunWith(RobolectricTestRunner::class)
class CloudSignUpUiTest {
    /**
     * Advances the main looper by one second, so that clicks' posted and delayed work runs before
     * the next step.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** The archive as the program opens it; or as a mail link opens it, signed in as the user left it. */
    private fun startArchive(link: Intent? = null): ArchiveActivity {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(SyncService::class.java).create().get()
        // The binding is registered before MainActivity starts, so a bind to SyncService receives
        // this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SyncService::class.java), service.onBind(null))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Only a plain start signs out; a start from a link keeps the session so the link acts on
        // the state the user left.
        if (link == null) AuthManager.signOut()
        // A null intent builds the archive with a default launch intent.
        return Robolectric.buildActivity(ArchiveActivity::class.java, link).setup().get().also { idle() }
    }

    /** The link in the newest mail of the stand-in's outbox, opened from a mail app: the manifest hands it to the archive. */
    private fun mailLink(): Intent {
        val app = RuntimeEnvironment.getApplication()
        // Picks the outbox file whose name sorts last as the newest mail; the !! fails the test
        // when the outbox is missing or empty.
        val mail = File(app.filesDir, "firebase-auth-standin/outbox").listFiles()!!.maxByOrNull { it.name }!!
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(mail.readLines().last { it.startsWith("https://") })).addCategory(Intent.CATEGORY_BROWSABLE)
        // The manifest must route this link to ArchiveActivity, so the tests reach the archive
        // through the same routing a real link uses.
        assertEquals(ArchiveActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        return link
    }

    private fun signUpFromTheDrawer(email: String): ContainerDialogFragment {
        val activity = startArchive()
        activity.findViewById<View>(R.id.fragmentDrawerSignInInactiveBtnSignIn).performClick(); idle()
        // The drawer's sign-in button adds the container dialog under this tag.
        val dialog = activity.supportFragmentManager.findFragmentByTag("ContainerDialogFragment") as ContainerDialogFragment
        dialog.requireView().findViewById<View>(R.id.fragmentSignInBtnEmail).performClick(); idle()
        // The last LogInSignUpFragment in the dialog's child stack is the form that the email
        // button just opened.
        val form = dialog.childFragmentManager.fragments.last { it is LogInSignUpFragment }.requireView()
        form.findViewById<EditText>(R.id.fragmentLogInSignUpEtEmail).setText(email)
        // The password field is a compound view, and the text goes into its inner EditText.
        form.findViewById<View>(R.id.fragmentLogInSignUpPetPassword).findViewById<EditText>(R.id.viewPasswordEt).setText("secret1")
        // Lets any work posted by the text changes run before Continue is clicked.
        idle()
        // Two idles: one for the click's work and one for the work that it posts.
        form.findViewById<View>(R.id.fragmentLogInSignUpBtnContinue).performClick(); idle(); idle()
        return dialog
    }

    /**
     * Restores the pro flag after each test, because notProOpensTheUpgradeScreenInstead turns it
     * off and the flag is shared between tests.
     */
    @After fun pro() { AppSettings.is_pro = true }

    @Test
    fun signUpByEmailFromTheDrawer() {
        val dialog = signUpFromTheDrawer("zoe@example.com")
        // the verification mail went out and the dialog tells so; no log-in before it is opened
        assertTrue(dialog.childFragmentManager.fragments.any { it is InformFragment })
        val outbox = File(dialog.requireContext().filesDir, "firebase-auth-standin/outbox").listFiles()!!
        assertTrue(outbox.any { it.readText().contains("zoe@example.com") })
        // No session exists until the mail's link is opened.
        assertFalse(AuthManager.isUserSignedIn())

        // its link opens the archive verified and signed in; opened again, its used code is refused
        val link = mailLink()
        // The logged-in drawer's log-out icon is present once the link has been opened.
        assertTrue(startArchive(link).findViewById<View>(R.id.fragmentDrawerSignInActiveIvLogOut) != null)
        assertTrue(AuthManager.isUserSignedIn())
        // Opening the same link a second time shows the default error toast, because its code has
        // already been used.
        startArchive(link)
        assertEquals(ErrorMessages.defaultErrorMessage, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun resetMailLinkOpensTheNewPasswordDialog() {
        signUpFromTheDrawer("leo@example.com")
        // Opening the sign-up link verifies the account before the password is reset.
        startArchive(mailLink())
        // Signs out so that the reset runs for a signed-out user.
        AuthManager.signOut()
        AuthManager.sendUpdatePasswordEmail("leo@example.com", {}, {}); idle()
        // The reset mail's link opens the archive with an UpdatePasswordFragment in the container
        // dialog.
        val dialog = startArchive(mailLink()).supportFragmentManager.findFragmentByTag("ContainerDialogFragment") as ContainerDialogFragment
        val form = dialog.childFragmentManager.fragments.last { it is UpdatePasswordFragment }.requireView()
        // Both password fields receive the same new value.
        for (id in listOf(R.id.fragmentUpdatePasswordPet1, R.id.fragmentUpdatePasswordPet2))
            form.findViewById<View>(id).findViewById<EditText>(R.id.viewPasswordEt).setText("secret2")
        idle()
        form.findViewById<View>(R.id.fragmentUpdatePasswordBtnContinue).performClick(); idle()
        var user: String? = null
        // Logging in with the new password must succeed, and its callback records the returned
        // email.
        AuthManager.logInWithCredentials("leo@example.com", "secret2", { user = it.email }, {}); idle()
        assertEquals("leo@example.com", user)
    }

    @Test
    fun googleLogInAndLogOutFromTheDrawer() {
        val activity = startArchive()
        // The device account is added after the archive has started and before the Google button
        // is clicked.
        shadowOf(AccountManager.get(activity)).addAccount(Account("max@gmail.com", "com.google"))
        activity.findViewById<View>(R.id.fragmentDrawerSignInInactiveBtnSignIn).performClick(); idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("ContainerDialogFragment") as ContainerDialogFragment
        dialog.requireView().findViewById<View>(R.id.fragmentSignInBtnGoogle).performClick(); idle()
        // the Google stand-in's account chooser answers; the result goes back to the sign-in screen
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        val hub = Robolectric.buildActivity(SignInHubActivity::class.java, started).create().get()
        // The sign-in activity's result is delivered to the archive, and the two idles let the
        // sign-in finish.
        shadowOf(activity).receiveResult(started, shadowOf(hub).resultCode, shadowOf(hub).resultIntent); idle(); idle()
        assertEquals("max@gmail.com", AuthManager.getUser()!!.email)
        assertTrue(AuthManager.isUserSignedIn())

        // The log-out icon opens a confirmation, and Yes ends the session.
        activity.findViewById<View>(R.id.fragmentDrawerSignInActiveIvLogOut).performClick(); idle()
        (activity.supportFragmentManager.findFragmentByTag("ContainerDialogFragment") as ContainerDialogFragment)
            .requireView().findViewById<View>(R.id.fragmentConfirmLogOutBtnYes).performClick(); idle()
        assertFalse(AuthManager.isUserSignedIn())
        // The drawer switches back to its signed-out sign-in button.
        assertTrue(activity.findViewById<View>(R.id.fragmentDrawerSignInInactiveBtnSignIn) != null)
    }

    @Test
    fun notProOpensTheUpgradeScreenInstead() {
        // A non-pro user's sign-in click starts SubscriptionManagementActivity and never adds the
        // container dialog.
        AppSettings.is_pro = false
        val activity = startArchive()
        activity.findViewById<View>(R.id.fragmentDrawerSignInInactiveBtnSignIn).performClick(); idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("ContainerDialogFragment"))
        assertEquals(SubscriptionManagementActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun signUpDialogOutlivesARotation() {
        // Used only to bind the service, start MainActivity and sign out; its archive instance is
        // not used afterwards.
        startArchive()
        // The controller is kept so that the same archive can be recreated.
        val archive = Robolectric.buildActivity(ArchiveActivity::class.java).setup().also { idle() }
        archive.get().findViewById<View>(R.id.fragmentDrawerSignInInactiveBtnSignIn).performClick(); idle()
        (archive.get().supportFragmentManager.findFragmentByTag("ContainerDialogFragment") as ContainerDialogFragment)
            .requireView().findViewById<View>(R.id.fragmentSignInBtnEmail).performClick(); idle()
        // recreate destroys the activity and builds a new one, so the dialog must come back from
        // the restored fragment manager under the same tag.
        archive.recreate(); idle()
        val dialog = archive.get().supportFragmentManager.findFragmentByTag("ContainerDialogFragment") as ContainerDialogFragment
        assertTrue(dialog.dialog!!.isShowing)
    }
}
