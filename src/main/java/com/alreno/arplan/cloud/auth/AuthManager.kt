/*
 * Wraps Firebase Authentication for the app: email and password sign-up and log-in, Facebook and
 * Google sign-in or linking, unlinking, deletion, re-authentication, password reset and email
 * verification through dynamic links. Each operation is asynchronous and reports through success
 * and failure callbacks or a SignUpListener, and failures become user-facing strings through
 * handleException. init must run first because it sets the lateinit auth that getUser and every
 * operation read. Google and Facebook flows start another screen and finish only when the host
 * forwards its result to onActivityResult. Successful sign-ins and links record the provider
 * through SyncDataFileManager, and the code field carries an action code from
 * handleFirebaseDynamicLink to updatePassword.
 */
package com.alreno.arplan.cloud.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.fragment.app.Fragment
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.EmailAuthCredential
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FacebookAuthCredential
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthCredential
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.alreno.arplan.R
import com.alreno.arplan.cloud.sync.SyncDataFileManager
import com.alreno.arplan.cloud.utils.ErrorMessages.defaultErrorMessage
import com.alreno.arplan.cloud.utils.ErrorMessages.facebookConnectErrorMessage
import com.alreno.arplan.cloud.utils.ErrorMessages.firebaseCollisionErrorMessage
import com.alreno.arplan.cloud.utils.ErrorMessages.firebaseEmailAlreadyInUseErrorMessage
import com.alreno.arplan.cloud.utils.ErrorMessages.firebaseInvalidCredentialsErrorMessage
import com.alreno.arplan.cloud.utils.ErrorMessages.firebaseUserNotFoundErrorMessage
import com.alreno.arplan.cloud.utils.ErrorMessages.firebaseWrongPasswordErrorMessage
import com.alreno.arplan.cloud.utils.ErrorMessages.networkErrorMessage
import com.alreno.arplan.cloud.utils.ErrorMessages.verifyEmailAddressErrorMessage
import com.alreno.arplan.cloud.utils.SharedPreferencesManager
import com.alreno.arplan.cloud.utils.createLoadingDialogAndShowOrNull
import com.alreno.arplan.ui.ImmersiveLoadingDialog

/**
 * A singleton, so auth, callbackManager and code are shared by every caller in the process, and a
 * flow started by one screen can be completed or overwritten by another.
 */
object AuthManager {
    private val TAG = "AuthManager"

    /**
     * The same domain is used in both continue URLs and as the dynamic link domain in
     * createActionCodeSettingsFor, so the two must stay consistent.
     */
    private const val FIREBASE_DYNAMIC_LINKS_DOMAIN = "dynamic-links.example"
    /**
     * handleFirebaseDynamicLink compares the incoming continueUrl exactly against URL_1 and URL_2,
     * so these strings must match what createActionCodeSettingsFor sends in the outgoing emails.
     */
    private const val URL_1 = "https://$FIREBASE_DYNAMIC_LINKS_DOMAIN/cloud"
    private const val URL_2 = "https://$FIREBASE_DYNAMIC_LINKS_DOMAIN/cloud_email"

    /**
     * These codes tell the two Google flows apart in onActivityResult. They must differ from each
     * other and from any code meant for the Facebook SDK, because every other request code falls
     * through to callbackManager.
     */
    private const val REQUEST_CODE_GOOGLE_LOG_IN = 34752
    private const val REQUEST_CODE_GOOGLE_LINK = 34753

    /**
     * These are compared with FirebaseAuthException.errorCode, both in handleFirebaseAuthErrorCode
     * and in the sign-up fallback of enterWithCredentials.
     */
    private const val FIREBASE_ERROR_CODE_USER_NOT_FOUND = "ERROR_USER_NOT_FOUND"
    private const val FIREBASE_ERROR_CODE_WRONG_PASSWORD = "ERROR_WRONG_PASSWORD"
    private const val FIREBASE_ERROR_CODE_EMAIL_ALREADY_IN_USE = "ERROR_EMAIL_ALREADY_IN_USE"

    /**
     * These are the provider ids as they appear in providerData and AuthCredential.provider.
     * addMethodToSyncFile and unlinkAccount translate between them and AuthMethod.
     */
    private const val FACEBOOK_PROVIDER_ID = "facebook.com"
    private const val GOOGLE_PROVIDER_ID = "google.com"
    private const val PASSWORD_PROVIDER_ID = "password"

    /**
     * Set only by init. Any call that reaches auth before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var auth: FirebaseAuth
    /**
     * Replaced each time a Facebook flow starts, so onActivityResult always forwards to the most
     * recently created manager. The isInitialized check there covers results that arrive before
     * any Facebook flow has run.
     */
    private lateinit var callbackManager: CallbackManager

    /**
     * Holds the oobCode from the last dynamic link handled. It is cleared after a successful
     * password change or email verification, and it is read by updatePassword.
     */
    private var code: String? = null

    //######################## INITIALIZATION ########################
    fun init(){
        // Must run before any other member, since getUser and all operations dereference auth.
        auth = FirebaseAuth.getInstance()
        // Only used to log the restored session at startup.
        val firebaseUser = getUser()
        if(firebaseUser == null) Log.d(TAG, "User = null")
        else printUserInfo(firebaseUser)
    }

    /**
     * Null whenever no Firebase user is signed in.
     */
    val userUID: String? get() = getUser()?.uid

    /**
     * A user counts as signed in if any linked provider is Facebook or Google, whatever the
     * verification state; otherwise the email must be verified. For example, an unverified
     * email-only account gives false, and the same account after linking Google gives true.
     */
    fun isUserSignedIn() : Boolean {
        val firebaseUser = getUser()

        // With a null user, printUserInfo falls back to getUser, which is also null, so nothing is
        // logged.
        printUserInfo(firebaseUser)

        // Check if FirebaseUser not null
        if( firebaseUser != null ) {
            val providerData: List<String?> = firebaseUser.providerData.map { it.providerId }
            if ( providerData.any { it == FACEBOOK_PROVIDER_ID || it == GOOGLE_PROVIDER_ID } )
                return true
        }
        // Check if email address verified
        return firebaseUser?.isEmailVerified ?: false
    }

    /**
     * Reports previously used sign-in methods only while signed out. While a user is present it
     * returns an empty list, even if methods are stored.
     */
    val knownAuthMethodsIfSignOut: List<AuthMethod> get() {
        val firebaseUser = getUser()

        // When no user is present, the list comes from the sync file that addAuthMethod and
        // removeAuthMethod maintain.
        return if( firebaseUser == null ) SyncDataFileManager.getKnownAuthMethods()
        else emptyList()
    }

    //######################## AUTHENTICATION ########################
    fun logInWithCredentials(email: String, password: String, successCallback: (FirebaseUser) -> Unit, failureCallback: (String?) -> Unit){
        // Signs in with email and password, but reports success only if some provider entry has a
        // verified email. An unverified account gets verifyEmailAddressErrorMessage, and this
        // method does not sign it out, so getUser still returns it afterwards.
        auth.signInWithEmailAndPassword(email, password).addOnCompleteListener{ task ->
            if (task.isSuccessful) {
                // Reads currentUser after the task completes rather than using the task result.
                val firebaseUser = getUser()
                // Sign in success, update UI with the signed-in user's information
                if(firebaseUser == null) {
                    failureCallback(defaultErrorMessage)
                    Log.e(TAG, "logInWithCredentials:failure.\nfirebaseUser = null")
                }
                else {
                    // Check if email address verified
                    if (firebaseUser.providerData.any { it.isEmailVerified }) {
                        // The caller is notified before EMAIL is recorded in the sync file, so a
                        // callback that reads the known methods may not see it yet.
                        successCallback(firebaseUser)
                        SyncDataFileManager.addAuthMethod(AuthMethod.EMAIL)
                        printUserInfo(firebaseUser)
                        Log.d(TAG, "logInWithCredentials:success")
                    }
                    else {
                        // Only a verification failure lands here. Sign-in errors are routed
                        // through handleException below.
                        failureCallback(verifyEmailAddressErrorMessage)
                        Log.e(TAG, "logInWithCredentials:failure.\nNot verifying email address")
                    }
                }
            } else {
                // If sign in fails, display a message to the user.
                handleException(task.exception, failureCallback)
                // The exception's text is logged as well as mapped to a message.
                Log.e(TAG, "logInWithCredentials:failure.\n${task.exception}")
            }
        }
    }

    /**
     * Creates an email account. A new, unverified user gets a verification email, and the result
     * arrives on signUpListener; successCallback is not called. If the email is already
     * registered, the method falls back to logInWithCredentials, so that outcome arrives on
     * successCallback or failureCallback instead. Callers must therefore listen on both channels.
     */
    fun enterWithCredentials(
        email: String,
        password: String,
        signUpListener: SignUpListener,
        successCallback: (FirebaseUser) -> Unit,
        failureCallback: (String?) -> Unit
    ){
        // createUserWithEmailAndPassword also signs the new user in, which is why getUser is read
        // on success.
        auth.createUserWithEmailAndPassword(email, password).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // Sign in success, update UI with the signed-in user's information
                val firebaseUser = getUser()
                if(firebaseUser == null) {
                    // A successful create with no current user is reported as a sign-up failure.
                    signUpListener.onSignUpFailure(defaultErrorMessage)
                    Log.e(TAG, "signUpWithCredentials:failure.\nfirebaseUser = null")
                }
                else {
                    // Freshly created email accounts are normally unverified, so this usually
                    // calls sendVerificationEmail. Its result arrives as onEmailSent or
                    // onEmailSentFailure.
                    if (!firebaseUser.isEmailVerified) sendVerificationEmail(signUpListener, email)
                    else signUpListener.onSignUpSuccess(firebaseUser)
                    printUserInfo(firebaseUser)
                    Log.d(TAG, "signUpWithCredentials:success")
                }
            } else {
                // Captured once so the collision check and the fallback handler see the same
                // exception.
                val e = task.exception
                // email already registered: try to log in instead
                if (e is FirebaseAuthUserCollisionException)
                    // Only the EMAIL_ALREADY_IN_USE collision triggers the log-in attempt. Any
                    // other collision goes to the listener as firebaseCollisionErrorMessage.
                    if (e.errorCode == FIREBASE_ERROR_CODE_EMAIL_ALREADY_IN_USE) {
                        // Errors from this log-in attempt, such as a wrong password, reach
                        // failureCallback rather than signUpListener.
                        logInWithCredentials(email, password, successCallback, failureCallback)
                        return@addOnCompleteListener
                    }
                // If sign in fails, display a message to the user.
                handleExceptionWithSignUpListener(e, signUpListener)
                // Every failure other than the email-in-use case is reported through the listener.
                Log.e(TAG, "signUpWithCredentials:failure.\n${e}")
            }
        }
    }

    //######################## LOG OUT ########################
    fun signOut() {
        // Ends only the Firebase session. Nothing in this method signs out of the Google or
        // Facebook SDKs, and the known auth methods in the sync file are kept.
        auth.signOut()

        Log.d(TAG, "Log Out.")
    }

    //######################## DELETE USER ########################

    fun deleteUser(successCallback: () -> Unit, failureCallback: (String?) -> Unit) {
        // Deletes the current Firebase account. Firebase can refuse when the last sign-in is too
        // old; that error code is not in handleFirebaseAuthErrorCode, so it surfaces as
        // defaultErrorMessage. reauthenticateUser can be called first to refresh the sign-in.
        val firebaseUser = getUser()
        if(firebaseUser == null) {
            failureCallback(defaultErrorMessage)
            Log.e(TAG, "deleteUser:failure.\nfirebaseUser = null")
        }
        else firebaseUser.delete().addOnCompleteListener{ task ->
            if(task.isSuccessful) {
                successCallback()
                Log.d(TAG, "User account deleted.")
            }
            else {
                handleException(task.exception, failureCallback)
                Log.e(TAG, "deleteUser:failure.\n${task.exception}")
            }
        }
    }

    //######################## FINISH UNLINK USER ########################

    fun unlinkAccount(context: Context, authMethod: AuthMethod, successCallback: () -> Unit, failureCallback: (String?) -> Unit) {
        // The dialog may be null when it could not be shown, hence the safe calls. It is cancelled
        // on both the missing-user path and the completion path.
        val dialog = createLoadingDialogAndShowOrNull(context)

        val firebaseUser = getUser()
        if(firebaseUser == null) {
            dialog?.cancel()
            failureCallback(defaultErrorMessage)
            Log.e(TAG, "unlinkAccount:failure.\nfirebaseUser = null")
        }
        else {
            // The when has no else branch, so adding a value to AuthMethod stops this from
            // compiling until it gets a provider id.
            val providerId = when(authMethod) {
                AuthMethod.GOOGLE -> GOOGLE_PROVIDER_ID
                AuthMethod.FACEBOOK -> FACEBOOK_PROVIDER_ID
                AuthMethod.EMAIL -> PASSWORD_PROVIDER_ID
            }

            // Firebase rejects unlinking a provider that the user does not have, and that error is
            // routed through handleException.
            firebaseUser.unlink(providerId).addOnCompleteListener{ task ->
                dialog?.cancel()
                if(task.isSuccessful) {
                    // The local record changes only after the server confirms the unlink.
                    // Unlinking the password provider also forgets the stored email.
                    SyncDataFileManager.removeAuthMethod(authMethod)
                    if(providerId == PASSWORD_PROVIDER_ID) SyncDataFileManager.removeKnownEmail()
                    successCallback()
                    Log.d(TAG, "unlinkAccount: success")
                }
                else {
                    handleException(task.exception, failureCallback)
                    Log.e(TAG, "unlinkAccount:failure.\n${task.exception}")
                }
            }
        }
    }

    //######################## HANDLE EXCEPTIONS ########################
    internal fun handleException(exc: Exception?, errorMessageCallback: (String?) -> Unit) {
        // Branch order matters because Kotlin takes the first match. The collision and
        // invalid-credential exceptions are FirebaseAuthException subtypes, which are
        // FirebaseException subtypes, and FacebookAuthorizationException is a FacebookException.
        // Moving a general branch up would hide the specific ones: a
        // FirebaseAuthUserCollisionException must map to firebaseCollisionErrorMessage rather than
        // be mapped by its error code.
        when (exc) {
            null -> errorMessageCallback(defaultErrorMessage)
            is FirebaseAuthUserCollisionException -> errorMessageCallback(firebaseCollisionErrorMessage)
            is FirebaseAuthInvalidCredentialsException -> errorMessageCallback(firebaseInvalidCredentialsErrorMessage)
            is FirebaseAuthException -> errorMessageCallback(handleFirebaseAuthErrorCode(exc.errorCode))
            is FirebaseNetworkException -> errorMessageCallback(networkErrorMessage)
            is FirebaseException -> errorMessageCallback(defaultErrorMessage)
            is FacebookAuthorizationException -> errorMessageCallback(facebookConnectErrorMessage)
            is FacebookException -> errorMessageCallback(exc.localizedMessage ?: defaultErrorMessage)
            is ApiException -> {
                // A user-cancelled Google sign-in passes an empty string instead of an error text,
                // and a Google network error maps to networkErrorMessage.
                if (exc.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) errorMessageCallback("")
                else if (exc.statusCode == GoogleSignInStatusCodes.NETWORK_ERROR) errorMessageCallback(networkErrorMessage)
                else errorMessageCallback(defaultErrorMessage)
            }
            else -> errorMessageCallback(defaultErrorMessage)
        }
    }

    /**
     * Mirrors handleException but reports through the listener. One difference: a Google
     * NETWORK_ERROR status is not singled out here and gives defaultErrorMessage.
     */
    private fun handleExceptionWithSignUpListener(exc: Exception?, signUpListener: SignUpListener) {
        when (exc) {
            null -> signUpListener.onSignUpFailure(defaultErrorMessage)
            is FirebaseAuthUserCollisionException -> signUpListener.onSignUpFailure(firebaseCollisionErrorMessage)
            is FirebaseAuthInvalidCredentialsException -> signUpListener.onSignUpFailure(firebaseInvalidCredentialsErrorMessage)
            is FirebaseAuthException -> signUpListener.onSignUpFailure(handleFirebaseAuthErrorCode(exc.errorCode))
            is FirebaseNetworkException -> signUpListener.onSignUpFailure(networkErrorMessage)
            is FirebaseException -> signUpListener.onSignUpFailure(defaultErrorMessage)
            is FacebookAuthorizationException -> signUpListener.onSignUpFailure(facebookConnectErrorMessage)
            is FacebookException -> signUpListener.onSignUpFailure(exc.localizedMessage ?: defaultErrorMessage)
            is ApiException -> {
                if (exc.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) signUpListener.onSignUpFailure("")
                else signUpListener.onSignUpFailure(defaultErrorMessage)
            }
            else -> signUpListener.onSignUpFailure(defaultErrorMessage)
        }
    }

    /**
     * Reached only for FirebaseAuthException types not caught by the earlier branches. For
     * example, ERROR_WRONG_PASSWORD gives firebaseWrongPasswordErrorMessage, and any unlisted code
     * gives defaultErrorMessage.
     */
    private fun handleFirebaseAuthErrorCode(code: String): String{
        return when(code){
            FIREBASE_ERROR_CODE_USER_NOT_FOUND -> firebaseUserNotFoundErrorMessage
            FIREBASE_ERROR_CODE_WRONG_PASSWORD -> firebaseWrongPasswordErrorMessage
            FIREBASE_ERROR_CODE_EMAIL_ALREADY_IN_USE -> firebaseEmailAlreadyInUseErrorMessage
            else -> defaultErrorMessage
        }
    }

    //######################## RELOAD USER ########################

    fun reloadUser(successCallback: () -> Unit, failureCallback: () -> Unit) {
        // Refreshes the cached user from the server. If no user is signed in, the safe-call chain
        // ends in null and neither callback runs.
        getUser()?.reload()?.addOnCompleteListener{ task ->
            if(task.isSuccessful) {
                // EMAIL is recorded only once: after firebaseLink flagged a verification email as
                // sent and the reload shows the address is now verified. Clearing the flag stops
                // later reloads from adding it again.
                if(SharedPreferencesManager.isEmailVerificationSent() && getUser()?.isEmailVerified == true) {
                    addMethodToSyncFile(PASSWORD_PROVIDER_ID)
                    // set flag to false, because operation when verification is finished
                    SharedPreferencesManager.setEmailVerificationSent(false)
                }

                // Runs after the sync-file update, so the caller sees the refreshed user and the
                // recorded method.
                successCallback()
                Log.d(TAG, "User reload success")
            }
            else {
                failureCallback()
                Log.e(TAG, "User reload failure")
            }
        }
    }

    //######################## LINK EMAIL ########################

    fun linkEmail( context: Context, email: String, password: String, successCallback: (FirebaseUser) -> Unit, failureCallback: (String?) -> Unit, signUpListener: SignUpListener? = null ) {
        // The dialog is passed to firebaseLink, which cancels it when linking completes.
        val dialog = createLoadingDialogAndShowOrNull(context)

        // The credential is built locally; the password is checked only when Firebase links it.
        val credential = EmailAuthProvider.getCredential(email, password)

        // Passing email lets firebaseLink send a verification email when signUpListener is also
        // provided.
        firebaseLink(credential, successCallback, failureCallback, dialog, signUpListener, email)
    }

    //######################## LINK FACEBOOK ########################

    fun linkFacebook( activity: Activity, successCallback: (FirebaseUser) -> Unit, failureCallback: (String?) -> Unit ) {
        // Each call creates a fresh CallbackManager and registers a new callback on the shared
        // LoginManager. The Facebook result arrives only after the host forwards it through
        // onActivityResult.
        callbackManager = CallbackManager.Factory.create()

        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                // The loading dialog appears only after Facebook returns, so it covers just the
                // Firebase link step.
                val dialog = createLoadingDialogAndShowOrNull(activity)
                // Uses the Facebook access token to build a Firebase credential for linking.
                val credential = FacebookAuthProvider.getCredential(loginResult.accessToken.token)

                firebaseLink(credential, successCallback, failureCallback, dialog)
                Log.d(TAG, "Facebook:onSuccess\n$loginResult")
            }

            override fun onCancel() {
                // A cancel reports null, unlike handleException, which always passes a string.
                failureCallback(null)
                Log.d(TAG, "Facebook:onCancel")
            }

            override fun onError(error: FacebookException) {
                handleException(error, failureCallback)
                Log.e(TAG, "linkFacebook:failure.\n$error")
            }

        })

        // Opens the Facebook login screen, asking only for public_profile.
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile"))

    }

    /**
     * Fragment variant of the Activity version above. fragment.context is null when the fragment
     * is detached, and then no dialog is shown.
     */
    fun linkFacebook( fragment: Fragment, successCallback: (FirebaseUser) -> Unit, failureCallback: (String?) -> Unit ) {
        callbackManager = CallbackManager.Factory.create()

        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                val context = fragment.context
                // The null case still proceeds with the link; only the dialog is skipped.
                val dialog = if(context == null) null else createLoadingDialogAndShowOrNull(context)
                val credential = FacebookAuthProvider.getCredential(loginResult.accessToken.token)
                firebaseLink(credential, successCallback, failureCallback, dialog)
                Log.d(TAG, "Facebook:onSuccess $loginResult")
            }

            override fun onCancel() {
                failureCallback(null)
                Log.d(TAG, "Facebook:onCancel")
            }

            override fun onError(error: FacebookException) {
                handleException(error, failureCallback)
                Log.e(TAG, "linkFacebook:failure.\n$error")
            }
        })

        LoginManager.getInstance().logInWithReadPermissions(fragment, listOf("public_profile"))
    }

    //######################## ENTER/LOGIN EXTERNAL ########################

    fun logInWithFacebook( fragment: Fragment, successCallback: (FirebaseUser) -> Unit, failureCallback: (String?) -> Unit ) {
        // Same Facebook flow as linkFacebook, but it signs in through firebaseAuth instead of
        // linking to the current user.
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                val context = fragment.context
                val dialog = if(context == null) null else createLoadingDialogAndShowOrNull(context)
                val credential = FacebookAuthProvider.getCredential(loginResult.accessToken.token)
                firebaseAuth(credential, successCallback, failureCallback, dialog)
                Log.d(TAG, "Facebook:onSuccess $loginResult")
            }

            override fun onCancel() {
                failureCallback(null)
                Log.d(TAG, "Facebook:onCancel")
            }

            override fun onError(error: FacebookException) {
                handleException(error, failureCallback)
                Log.e(TAG, "logInWithFacebook:failure.\n$error")
            }
        })

        // The fragment's host must forward the result to onActivityResult for the callback above
        // to fire.
        LoginManager.getInstance().logInWithReadPermissions(fragment, listOf("public_profile"))
    }

    //######################## LINK GOOGLE ########################
    fun linkGoogle(activity: Activity) {
        // requestIdToken is needed because onActivityResult builds the Firebase credential from
        // account.idToken. The result returns under REQUEST_CODE_GOOGLE_LINK.
        val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(activity.getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        val intent = GoogleSignIn.getClient(activity, googleSignInOptions).signInIntent
        // The Activity must pass the result on to onActivityResult.
        activity.startActivityForResult(intent, REQUEST_CODE_GOOGLE_LINK)
    }
    fun linkGoogle(fragment: Fragment) {
        // requireContext throws if the fragment is not attached when this is called.
        val context = fragment.requireContext()

        val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(R.string.default_web_client_id))
            .requestEmail()
            .build()

        val intent = GoogleSignIn.getClient(context, googleSignInOptions).signInIntent
        fragment.startActivityForResult(intent, REQUEST_CODE_GOOGLE_LINK)
    }

    //######################## ENTER/LOGIN EXTERNAL ########################
    fun logInWithGoogle(fragment: Fragment, context: Context) {
        // Takes a separate context for building the client, but results go to the fragment under
        // REQUEST_CODE_GOOGLE_LOG_IN.
        val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(R.string.default_web_client_id))
            .requestEmail()
            .build()

        val intent = GoogleSignIn.getClient(context, googleSignInOptions).signInIntent
        // The fragment's onActivityResult must forward to this object's onActivityResult.
        fragment.startActivityForResult(intent, REQUEST_CODE_GOOGLE_LOG_IN)
    }

    /**
     * The host forwards its activity results here. The two Google codes are handled directly, and
     * any other code goes to the Facebook callbackManager if one exists. The same success and
     * failure callbacks serve whichever flow the code matches.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, successCallback: (FirebaseUser) -> Unit, failureCallback: (String?) -> Unit) {
        when(requestCode) {
            REQUEST_CODE_GOOGLE_LOG_IN -> {
                // Reads the Google account from the returned intent. A failed or cancelled sign-in
                // makes getResult throw ApiException, which is caught below.
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                try {
                    // Google Sign In was successful, authenticate with Firebase
                    val account = task.getResult(ApiException::class.java)!!
                    // The second argument is the access token, which is not needed here; the ID
                    // token alone identifies the account.
                    val credential = GoogleAuthProvider.getCredential(account.idToken!!, null)

                    // No loading dialog is passed for the Google log-in.
                    firebaseAuth(credential, successCallback, failureCallback)
                    Log.d(TAG, "firebaseAuthWithGoogle:" + account.id)
                } catch (e: ApiException) {
                    handleException(e, failureCallback)
                    // Google Sign In failed, update UI appropriately
                    Log.e(TAG, "firebaseAuthWithGoogle:failure.\n$e")
                }
            }
            // Same as the log-in branch, except that the credential is linked to the current user
            // instead of used for sign-in.
            REQUEST_CODE_GOOGLE_LINK -> {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                try {
                    // Google Sign In was successful, authenticate with Firebase
                    val account = task.getResult(ApiException::class.java)!!
                    val credential = GoogleAuthProvider.getCredential(account.idToken!!, null)

                    // No dialog is passed for the Google link.
                    firebaseLink(credential, successCallback, failureCallback, null)
                    Log.d(TAG, "firebaseAuthWithGoogle:" + account.id)
                } catch (e: ApiException) { // Google Sign In failed, update UI appropriately
                    handleException(e, failureCallback)
                    Log.e(TAG, "firebaseAuthWithGoogle:failure.\n$e")
                }
            }
            else -> if(::callbackManager.isInitialized) {
                // Pass the activity result back to the Facebook SDK
                callbackManager.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Signs in with a provider credential. The dialog is cancelled as soon as Firebase answers. On
     * success, the provider from the result's credential is recorded in the sync file after the
     * caller is notified.
     */
    private fun firebaseAuth(
        credential: AuthCredential,
        successCallback: (FirebaseUser) -> Unit,
        failureCallback: (String?) -> Unit,
        dialog: ImmersiveLoadingDialog? = null
    ) {
        // Used by both the Facebook and Google log-in flows.
        auth.signInWithCredential(credential).addOnCompleteListener { task->
            dialog?.cancel()
            if (task.isSuccessful) {
                // Sign in success, update UI with the signed-in user's information
                val firebaseUser = getUser()
                if (firebaseUser == null) {
                    failureCallback(defaultErrorMessage)
                    Log.e(TAG, "signInWithCredential:failure.\nfirebaseUser = null")
                }
                else {
                    successCallback(firebaseUser)
                    printUserInfo(firebaseUser)
                    // For example, a provider of "google.com" records AuthMethod.GOOGLE. If the
                    // result has no credential, nothing is recorded.
                    task.result.credential?.provider?.let { addMethodToSyncFile(it) }
                    Log.d(TAG, "signInWithCredential:success")
                }
            }
            else {
                // If sign in fails, display a message to the user.
                handleException(task.exception, failureCallback)
                Log.e(TAG, "signInWithCredential:failure.\n${task.exception}")
            }
        }
    }

    /**
     * Links a credential to the current user, then reloads before deciding so providers and
     * verification are current. For an unverified email with both signUpListener and email given,
     * it sends a verification email, sets the sent flag and returns without calling
     * successCallback; reloadUser records EMAIL later once verified. A verified email records
     * EMAIL. An unverified email without a listener records nothing and still reports success.
     */
    private fun firebaseLink(
        credential: AuthCredential,
        successCallback: (FirebaseUser) -> Unit,
        failureCallback: (String?) -> Unit,
        dialog: ImmersiveLoadingDialog?,
        signUpListener: SignUpListener? = null,
        email: String? = null
    ) {
        // Linking needs an existing session. Without a user, only failureCallback runs, and the
        // dialog passed in is not cancelled on this path.
        val firebaseUser = getUser()
        if(firebaseUser == null) {
            failureCallback(defaultErrorMessage)
            Log.e(TAG, "firebaseLink:failure.\nfirebaseUser = null")
        }
        else {
            // Firebase rejects a credential already used by another account, for example with a
            // collision exception handled by handleException.
            firebaseUser.linkWithCredential(credential).addOnCompleteListener { task ->
                dialog?.cancel()

                if (task.isSuccessful) {
                    // The labelled lambda lets the email branch return early without reaching
                    // successCallback.
                    reloadUser(reloadSuccessCallback@{
                        when(credential){
                            is EmailAuthCredential -> {
                                // Reads isEmailVerified on the user object captured before
                                // linking.
                                if(!firebaseUser.isEmailVerified) {
                                    if(signUpListener != null && email != null) {
                                        sendVerificationEmail(signUpListener, email)
                                        // The flag is what lets reloadUser record EMAIL once the
                                        // address is verified.
                                        SharedPreferencesManager.setEmailVerificationSent(true)
                                        return@reloadSuccessCallback
                                    }
                                } else addMethodToSyncFile(PASSWORD_PROVIDER_ID)
                            }
                            is FacebookAuthCredential -> addMethodToSyncFile(FACEBOOK_PROVIDER_ID)
                            is GoogleAuthCredential -> addMethodToSyncFile(GOOGLE_PROVIDER_ID)
                        }

                        // Fetched again after the reload, so successCallback receives the current
                        // user.
                        val firebaseUserReload = getUser()
                        if(firebaseUserReload == null) {
                            failureCallback(defaultErrorMessage)
                            Log.e(TAG, "linkWithCredential:failure.\nfirebaseUser = null")
                        }
                        else {
                            successCallback(firebaseUserReload)
                            printUserInfo(firebaseUserReload)
                            Log.d(TAG, "linkWithCredential:success")
                        }
                    },{
                        // A reload failure is reported as a generic failure even though the link
                        // itself succeeded.
                        failureCallback(defaultErrorMessage)
                        Log.e(TAG, "linkWithCredential:failure.\nreload: failure")
                    })
                } else {
                    // If sign in fails, display a message to the user.
                    handleException(task.exception, failureCallback)
                    Log.e(TAG, "linkWithCredential:failure.\n${task.exception}")
                }
            }
        }
    }

    /**
     * Any provider id other than the three known ones is ignored.
     */
    private fun addMethodToSyncFile(authProviderID: String){
        when(authProviderID){
            FACEBOOK_PROVIDER_ID -> SyncDataFileManager.addAuthMethod(AuthMethod.FACEBOOK)
            GOOGLE_PROVIDER_ID -> SyncDataFileManager.addAuthMethod(AuthMethod.GOOGLE)
            PASSWORD_PROVIDER_ID -> SyncDataFileManager.addAuthMethod(AuthMethod.EMAIL)
        }
    }

    //######################## REAUTHENTICATE ########################

    fun reauthenticateUser( context: Context, email: String, password: String, successCallback: () -> Unit, failureCallback: (String?) -> Unit ) {
        // Re-authenticates with email and password only. It refreshes the sign-in time for
        // sensitive operations such as deleteUser.
        val dialog = createLoadingDialogAndShowOrNull(context)

        val credential = EmailAuthProvider.getCredential( email, password )
        // Prompt the user to re-provide their sign-in credentials
        val firebaseUser = getUser()
        // On this path the failure is not logged, unlike the other methods.
        if(firebaseUser == null) {
            dialog?.cancel()
            failureCallback(defaultErrorMessage)
        }
        else firebaseUser.reauthenticate(credential).addOnCompleteListener { task ->
            dialog?.cancel()
            if(task.isSuccessful) {
                successCallback()
                Log.d(TAG, "reauthenticateUser: success")
            }
            else {
                handleException(task.exception, failureCallback)
                // This failure is logged at debug level, not as an error.
                Log.d(TAG, "reauthenticateUser:failure.\n${task.exception}")
            }
        }
    }

    //######################## UPDATE PASSWORD ########################

    fun sendUpdatePasswordEmail(email: String, successCallback: (String) -> Unit, errorCallback: (String?) -> Unit){
        // The emailed link carries URL_1 as its continue URL, so opening it reaches the
        // UPDATE_PASSWORD branch of handleFirebaseDynamicLink.
        val actionCodeSettings = createActionCodeSettingsFor(DeepLinkUrl.UPDATE_PASSWORD)

        auth.sendPasswordResetEmail(email, actionCodeSettings).addOnCompleteListener{ task->
            if(task.isSuccessful) {
                // The address is echoed back so the caller can show where the email went.
                successCallback(email)
                Log.d(TAG, "Email sent.")
            }
            else {
                handleException(task.exception, errorCallback)
                Log.e(TAG, "sendUpdatePasswordEmail:failure.\n${task.exception}")
            }
        }
    }

    /**
     * Sends a verification email to the current user, whose link carries URL_2 for
     * handleFirebaseDynamicLink. If there is no user, the safe-call chain yields null and the run
     * block reports onSignUpFailure instead.
     */
    private fun sendVerificationEmail(signUpListener: SignUpListener, email: String) =
        getUser()?.sendEmailVerification(createActionCodeSettingsFor(DeepLinkUrl.EMAIL_VERIFICATION))?.addOnCompleteListener { task ->
            if( task.isSuccessful ) {
                // The email argument is passed through for display; the message is sent to the
                // current user's own address.
                signUpListener.onEmailSent(email)
                Log.d(TAG, "Email sent.")
            }
            else {
                val e = task.exception
                // A network error gets networkErrorMessage and other Firebase errors get
                // defaultErrorMessage.
                when(e){
                    null -> signUpListener.onEmailSentFailure(defaultErrorMessage)
                    is FirebaseNetworkException -> signUpListener.onEmailSentFailure(networkErrorMessage)
                    is FirebaseException -> signUpListener.onEmailSentFailure(defaultErrorMessage)
                }
                Log.e(TAG, "sendVerificationEmail:failure.\n$e")
            }
        } ?: run {
            // Reached only when getUser returned null. A failed send is reported through
            // onEmailSentFailure instead.
            signUpListener.onSignUpFailure(defaultErrorMessage)
            Log.e(TAG, "sendVerificationEmail:failure.\nfirebaseUser = null")
        }

    //######################## HANDLE DYNAMIC LINKS ########################

    fun handleFirebaseDynamicLink(intent: Intent, handleCallback: (DeepLinkUrl, String?) -> Unit, failureCallback: (String?) -> Unit) {
        // Processes an incoming dynamic link. The oobCode query parameter is stored in code and
        // continueUrl picks the branch. URL_1 calls handleCallback with UPDATE_PASSWORD and keeps
        // code for updatePassword. URL_2 applies the code, reloads the user and calls
        // handleCallback with EMAIL_VERIFICATION and the email. An intent carrying no link gives
        // null data, and then no callback runs.
        Log.d(TAG, "handleFirebaseDynamicLink")
        Firebase.dynamicLinks.getDynamicLink(intent)
            .addOnSuccessListener { pendingDynamicLinkData ->
                Log.d(TAG, "handleFirebaseDynamicLink:pendingDynamicLinkData:$pendingDynamicLinkData")
                if(pendingDynamicLinkData != null) {
                    // Overwrites any earlier code on every link, so a link without oobCode resets
                    // it to null.
                    code = pendingDynamicLinkData.link?.getQueryParameter("oobCode")
                    pendingDynamicLinkData.link?.getQueryParameter("continueUrl")?.let { continueUrl ->
                        when (continueUrl) {
                            // code is deliberately left set here, because updatePassword needs it
                            // later.
                            URL_1 -> handleCallback(DeepLinkUrl.UPDATE_PASSWORD, null)
                            // Applying the code marks the email as verified on the server. An
                            // expired or already-used code fails and goes to handleException.
                            URL_2 -> auth.applyActionCode(code ?: "").addOnCompleteListener { task ->
                                if (task.isSuccessful) {
                                    // If verified successfully task was successful
                                    val firebaseUser = getUser()
                                    // The user is read again after the code is applied, so a
                                    // signed-out state becomes a failure even though verification
                                    // succeeded on the server.
                                    Log.d(TAG, "applyActionCode:success")
                                    if(firebaseUser == null) {
                                        failureCallback(defaultErrorMessage)
                                        Log.e(TAG, "applyActionCode:failure.\nfirebaseUser = null")
                                    }
                                    else {
                                        // Ensure firebase.reload()
                                        firebaseUser.reload().addOnCompleteListener { task ->
                                            if (task.isSuccessful) {
                                                // Cleared only after the reload succeeds, so the
                                                // verified state is current when handleCallback
                                                // runs.
                                                code = null
                                                // An account without an email yields an empty string
                                                // rather than null.
                                                handleCallback(DeepLinkUrl.EMAIL_VERIFICATION, firebaseUser.email ?: "")
                                                Log.d(TAG, "reloadUser:success")
                                            } else {
                                                handleException(task.exception, failureCallback)
                                                Log.e(TAG, "reloadUser:failure.\n${task.exception}")
                                            }
                                        }
                                    }
                                }
                                else {
                                    // If code is not valid or has previously been used the task fails
                                    handleException(task.exception, failureCallback)
                                    Log.e(TAG, "applyActionCode:failure.\n${task.exception}")
                                }
                            }
                        }
                    } ?: run {
                        // A link without a continueUrl cannot be routed, so it is reported as a
                        // generic failure.
                        failureCallback(defaultErrorMessage)
                        Log.e(TAG, "getDynamicLink:failure.\nqueryContinueUrl = null")
                    }
                }
            }
            .addOnFailureListener { e ->
                handleException(e, failureCallback)
                Log.e(TAG, "getDynamicLink:failure.\n${e}")
            }
    }

    /**
     * Completes a password reset with the code from a UPDATE_PASSWORD link. It first verifies the
     * code, then confirms the new password. code is cleared only on success, so a failed attempt,
     * such as one with a weak password, can be retried with the same link.
     */
    fun updatePassword(newPassword: String, successCallback: () -> Unit, errorCallback: (String?) -> Unit) {

        // CHECK VALIDITY AND UPDATE PASSWORD
        if(code != null) {
            // Checking the code first separates an invalid or expired link from a rejected new
            // password.
            auth.verifyPasswordResetCode(code ?: "").addOnCompleteListener { task ->
                if(task.isSuccessful) {
                    // Firebase enforces its own password rules here; a rejection is mapped by
                    // handleException.
                    auth.confirmPasswordReset(code ?: "", newPassword).addOnCompleteListener { task ->
                        if(task.isSuccessful) {
                            // Clearing the code prevents reuse, since Firebase invalidates it
                            // after a successful reset.
                            code = null
                            successCallback()
                            Log.d(TAG, "Password changed successfully.")
                        }
                        else {
                            handleException(task.exception, errorCallback)
                            Log.d(TAG, "updatePassword:failure.\n${task.exception}")
                        }
                    }
                    // Logged as soon as verification succeeds, before the confirm step completes.
                    Log.d(TAG, "verifyPasswordResetCode:success")
                }
                else {
                    handleException(task.exception, errorCallback)
                    Log.e(TAG, "verifyPasswordResetCode:failure.\n${task.exception}")
                }
            }
        }
        else {
            // Without a prior UPDATE_PASSWORD link there is no code to redeem.
            errorCallback(defaultErrorMessage)
            Log.e(TAG, "updatePassword:failure.\ncode = null")
        }
    }

    //######################## AUX FUNCTIONS ########################

    fun getUser() : FirebaseUser? = auth.currentUser

    /**
     * Builds the settings for outgoing emails. The continue URL later returns as the continueUrl
     * parameter that handleFirebaseDynamicLink matches. setHandleCodeInApp makes the link open the
     * app, where the code is applied instead of on a web page.
     */
    private fun createActionCodeSettingsFor(url: DeepLinkUrl): ActionCodeSettings {
        val continueUrl = when(url){
            DeepLinkUrl.UPDATE_PASSWORD -> URL_1
            DeepLinkUrl.EMAIL_VERIFICATION -> URL_2
        }

        // The package name is passed with installIfNotAvailable set to true and no minimum
        // version.
        return ActionCodeSettings.newBuilder()
            .setUrl(continueUrl)
            .setAndroidPackageName("com.alreno.arplan", true, null)
            .setHandleCodeInApp(true)
            .setDynamicLinkDomain(FIREBASE_DYNAMIC_LINKS_DOMAIN)
            .build()
    }

    /**
     * With no argument, or a null one, it logs the current user if there is one.
     */
    private fun printUserInfo(firebaseUser: FirebaseUser?=null) {
        if ( firebaseUser == null ) getUser()?.let { firebaseUser ->
            print(firebaseUser)
        }
        else firebaseUser.let { print(it) }
    }
    /**
     * Logs the profile fields, including email and phone number, at debug level under TAG.
     */
    private fun print(firebaseUser: FirebaseUser) {
        with (firebaseUser) {
            Log.d(
                TAG,
                " UID: $uid | Name: $displayName | Email: $email | PhotoUrl: $photoUrl | Phone Number: $phoneNumber | EmailVerified: $isEmailVerified"
            )
        }
    }
}
