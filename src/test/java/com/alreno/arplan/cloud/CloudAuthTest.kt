/*
 * Drives AuthManager's email, Google and Facebook flows under Robolectric, recording every
 * callback as a string in events so each test asserts on the whole sequence or its last entry.
 * setUp hosts a plain Fragment in a FragmentActivity, initialises error messages, preferences,
 * paths and AuthManager, then signs out so each test starts with no user. Asynchronous results are
 * delivered by idle, which drains the main looper after each call. Mail links are read from files
 * in the app's outbox folder and fed back as view intents, and sign-in screens are run as
 * activities whose result is passed to onActivityResult.
 */
package com.alreno.arplan.cloud

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alreno.arplan.app_global.Paths
import com.alreno.arplan.cloud.auth.AuthManager
import com.alreno.arplan.cloud.auth.AuthMethod
import com.alreno.arplan.cloud.auth.DeepLinkUrl
import com.alreno.arplan.cloud.auth.SignUpListener
import com.alreno.arplan.cloud.sync.SyncDataFileManager
import com.alreno.arplan.cloud.utils.ErrorMessages
import com.alreno.arplan.cloud.utils.SharedPreferencesManager
import com.facebook.FacebookActivity
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.firebase.auth.FirebaseUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Sign-up, log-in, linking, password reset and log-out through AuthManager, against the Firebase
 * Auth / Google / Facebook stand-ins (accounts in the app's files, mails in its outbox folder).
 */
@RunWith(RobolectricTestRunner::class)
class CloudAuthTest {

    private lateinit var activity: FragmentActivity
    private lateinit var host: Fragment
    /**
     * Callbacks append here in call order; tests compare the whole list or its last entry.
     */
    private val events = mutableListOf<String>()
    /**
     * Falls back to the display name when the user has no email.
     */
    private val ok: (FirebaseUser) -> Unit = { events += "ok:${it.email ?: it.displayName}" }
    /**
     * A null message would log "error:null"; the cancelled Google sign-in logs "error:", so its
     * message is empty.
     */
    private val error: (String?) -> Unit = { events += "error:$it" }

    /**
     * Runs every task queued on the main looper, so callbacks posted by AuthManager have fired
     * before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host = Fragment()
        // commitNow attaches the host fragment at once, before any test passes it to the Google or
        // Facebook calls.
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        ErrorMessages.init(activity)
        SharedPreferencesManager.init(activity)
        Paths.init(activity)
        AuthManager.init()
        AuthManager.signOut()
    }

    /** The link in the newest mail of the stand-in's outbox, opened as the app would get it. */
    private fun openLastMail(): Intent {
        // The newest mail is the file whose name sorts last; the !! fails the test if the outbox
        // folder is missing or empty.
        val mail = File(activity.filesDir, "firebase-auth-standin/outbox").listFiles()!!.maxByOrNull { it.name }!!
        return Intent(Intent.ACTION_VIEW, Uri.parse(mail.readLines().last { it.startsWith("https://") }))
    }

    /**
     * Link results are logged as the DeepLinkUrl, a colon and the email, for example
     * EMAIL_VERIFICATION with the address, or UPDATE_PASSWORD:null when the link carries none.
     */
    private fun openLink(intent: Intent) =
        AuthManager.handleFirebaseDynamicLink(intent, { url: DeepLinkUrl, email: String? -> events += "$url:$email" }, error)

    /**
     * Records each sign-up outcome, including the mail send results reported for a new address.
     */
    private val signUp = object : SignUpListener {
        override fun onSignUpSuccess(user: FirebaseUser) { events += "signedUp" }
        override fun onSignUpFailure(errorMessage: String?) { events += "signUpFailed:$errorMessage" }
        override fun onEmailSent(email: String) { events += "mailSent:$email" }
        override fun onEmailSentFailure(errorMessage: String?) { events += "mailFailed:$errorMessage" }
    }

    @Test
    fun signUpSendsVerificationThenSameAddressLogsIn() {
        // A new address gets a verification mail and no signed-in user.
        AuthManager.enterWithCredentials("ann@example.com", "secret1", signUp, ok, error); idle()
        assertEquals(listOf("mailSent:ann@example.com"), events)
        assertFalse(AuthManager.isUserSignedIn())

        // not verified yet: no log-in
        AuthManager.logInWithCredentials("ann@example.com", "secret1", ok, error); idle()
        assertEquals("error:" + ErrorMessages.verifyEmailAddressErrorMessage, events.last())

        // Opening the verification link verifies the address and reports it with its email.
        openLink(openLastMail()); idle()
        assertEquals("EMAIL_VERIFICATION:ann@example.com", events.last())

        // the address is in use: signing up again logs in
        AuthManager.enterWithCredentials("ann@example.com", "secret1", signUp, ok, error); idle()
        assertEquals("ok:ann@example.com", events.last())
        assertTrue(AuthManager.isUserSignedIn())
        // After a password log-in, EMAIL is the only known method.
        assertEquals(listOf(AuthMethod.EMAIL), SyncDataFileManager.getKnownAuthMethods())

        AuthManager.signOut()
        assertNull(AuthManager.getUser())
        assertFalse(AuthManager.isUserSignedIn())
    }

    @Test
    fun logInErrorsAreTold() {
        AuthManager.logInWithCredentials("nobody@example.com", "secret1", ok, error); idle()
        AuthManager.enterWithCredentials("cid@example.com", "secret1", signUp, ok, error); idle()
        AuthManager.signOut()
        AuthManager.logInWithCredentials("cid@example.com", "wrong-1", ok, error); idle()
        AuthManager.enterWithCredentials("dan@example.com", "123", signUp, ok, error); idle()
        // Expected order: unknown address, a mail for the new address, wrong password, and a
        // three-character password refused at sign-up with the invalid-credentials message.
        assertEquals(listOf(
            "error:" + ErrorMessages.firebaseUserNotFoundErrorMessage,
            "mailSent:cid@example.com",
            "error:" + ErrorMessages.firebaseInvalidCredentialsErrorMessage,
            "signUpFailed:" + ErrorMessages.firebaseInvalidCredentialsErrorMessage), events)
    }

    /** Runs the stand-in sign-in screen the intent opens and returns what it answered. */
    private fun answer(started: Intent, screen: Class<out Activity>): Pair<Int, Intent?> {
        // The started intent must target the expected sign-in activity before that screen is run.
        assertEquals(screen.name, started.component!!.className)
        // Creating the screen from the started intent lets it set its result during create.
        val controller = Robolectric.buildActivity(screen, started).create()
        val shadow = shadowOf(controller.get())
        return shadow.resultCode to shadow.resultIntent
    }

    @Test
    fun googleAndFacebookLogInAndLink() {
        // The sign-in screens answer from these accounts; once all are removed, the Google sign-in
        // is cancelled.
        val accounts = shadowOf(AccountManager.get(activity))
        accounts.addAccount(Account("bob@gmail.com", "com.google"))
        accounts.addAccount(Account("Bob Builder", FacebookActivity.ACCOUNT_TYPE))

        AuthManager.logInWithGoogle(host, activity)
        val (code, data) = answer(shadowOf(activity).nextStartedActivityForResult.intent, SignInHubActivity::class.java)
        // The screen's result code and data go back to AuthManager as the launching fragment would
        // receive them.
        AuthManager.onActivityResult(34752, code, data, ok, error); idle()
        assertEquals(listOf("ok:bob@gmail.com"), events)
        assertTrue(AuthManager.isUserSignedIn())

        // the Google address is verified, so linking a password for it needs no mail
        AuthManager.linkEmail(activity, "bob@gmail.com", "secret1", ok, error, signUp); idle()
        assertEquals("ok:bob@gmail.com", events.last())
        // Linking Facebook adds a third method; the methods are compared as a set because their
        // order is not checked.
        AuthManager.linkFacebook(host, ok, error)
        val (fbCode, fbData) = answer(shadowOf(activity).nextStartedActivityForResult.intent, FacebookActivity::class.java)
        AuthManager.onActivityResult(0xface, fbCode, fbData, ok, error); idle()
        assertEquals(setOf(AuthMethod.GOOGLE, AuthMethod.EMAIL, AuthMethod.FACEBOOK), SyncDataFileManager.getKnownAuthMethods().toSet())

        // the same Facebook account now opens the same user
        AuthManager.signOut()
        // Logging in with the linked Facebook account returns the user first created through
        // Google, shown by its email.
        AuthManager.logInWithFacebook(host, ok, error)
        val (fb2Code, fb2Data) = answer(shadowOf(activity).nextStartedActivityForResult.intent, FacebookActivity::class.java)
        AuthManager.onActivityResult(0xface, fb2Code, fb2Data, ok, error); idle()
        assertEquals("ok:bob@gmail.com", events.last())

        // no Google account chosen: a cancelled sign-in says nothing
        AuthManager.signOut()
        // With no accounts the Google screen returns a cancelled result, reported as an error with
        // an empty message and no user.
        accounts.removeAllAccounts()
        AuthManager.logInWithGoogle(host, activity)
        val (noCode, noData) = answer(shadowOf(activity).nextStartedActivityForResult.intent, SignInHubActivity::class.java)
        AuthManager.onActivityResult(34752, noCode, noData, ok, error); idle()
        assertEquals("error:", events.last())
        assertNull(AuthManager.getUser())
    }

    @Test
    fun resetMailCodeSetsNewPassword() {
        // Sign-up and verification come first, so the reset applies to a verified account.
        AuthManager.enterWithCredentials("eve@example.com", "secret1", signUp, ok, error); idle()
        openLink(openLastMail()); idle()
        AuthManager.signOut()

        // The reset mail goes to the outbox, and the success callback gets the address.
        AuthManager.sendUpdatePasswordEmail("eve@example.com", { events += "resetSent:$it" }, error); idle()
        assertEquals("resetSent:eve@example.com", events.last())
        openLink(openLastMail()); idle()
        // The reset link carries no email, so the logged address is null.
        assertEquals("UPDATE_PASSWORD:null", events.last())
        // updatePassword relies on the code from the last opened link, so a second call has no
        // valid code.
        AuthManager.updatePassword("secret2", { events += "changed" }, error); idle()
        assertEquals("changed", events.last())
        // the code is used up
        AuthManager.updatePassword("secret3", { events += "changed" }, error); idle()
        assertEquals("error:" + ErrorMessages.defaultErrorMessage, events.last())

        // The old password now fails with invalid credentials, and the new one logs in.
        AuthManager.logInWithCredentials("eve@example.com", "secret1", ok, error); idle()
        assertEquals("error:" + ErrorMessages.firebaseInvalidCredentialsErrorMessage, events.last())
        AuthManager.logInWithCredentials("eve@example.com", "secret2", ok, error); idle()
        assertEquals("ok:eve@example.com", events.last())
    }
}
