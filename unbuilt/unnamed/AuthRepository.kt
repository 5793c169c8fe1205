/*
 * Wraps Firebase email/password and Google-token sign-in, account creation, password reset and
 * update, session reload, token refresh and sign-out in calls that return AuthResult instead of
 * throwing. Each operation awaits its Firebase task and maps a returned user to the app model with
 * toAppUser. Any exception is recorded with Crashlytics and converted by the companion toFailure
 * into an AuthError inside ErrorResult. authStateFlow separately streams the signed-in user as
 * Firebase reports changes.
 */
package unnamed

import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.tasks.await

class AuthRepository(
    private val authProvider: FirebaseAuthProvider
) {
    /**
     * Calls authProvider.get() on every access instead of caching, so each operation uses whatever
     * instance the provider hands out at that moment.
     */
    val auth: FirebaseAuth get() = authProvider.get()

    fun authStateFlow(): Flow<FirebaseUser?> = callbackFlow {
        // Firebase invokes an AuthStateListener once on registration, so collectors first receive
        // the current user, or null when signed out, and then each change.
        val listener = FirebaseAuth.AuthStateListener { firebaseAuth ->
            trySend(firebaseAuth.currentUser)
        }
        auth.addAuthStateListener(listener)
        // Suspends until the collector cancels, then unregisters the listener so it does not
        // outlive collection.
        awaitClose { auth.removeAuthStateListener(listener) }
    }.distinctUntilChanged()

    suspend fun signInWithEmail(email: String, password: String): AuthResult {
        return try {
            // The inner try lets Firebase API errors be inspected and possibly replaced before the
            // outer catch converts whatever escapes.
            try {
                val result = auth.signInWithEmailAndPassword(email, password).await()
                val firebaseUser = result.getUser()
                if (firebaseUser != null) {
                    AuthSuccess(firebaseUser.toAppUser())
                } else {
                    throw IllegalStateException("Firebase returned null user")
                }
            } catch (e: FirebaseAuthApiException) {
                val errorCode = AuthErrorCode.fromCode(e.errorCode)
                // Only these two codes trigger the extra lookup; every other API error is rethrown
                // unchanged.
                if (errorCode == AuthErrorCode.INVALID_CREDENTIAL || errorCode == AuthErrorCode.WRONG_PASSWORD) {
                    // Wrong password on an account that also signs in with Google.
                    if (hasGoogleProvider(email)) {
                        // Example: a wrong password for an email whose sign-in methods include
                        // "google.com" becomes MfaRequiredException, which toFailure maps to
                        // ProviderMismatch rather than InvalidCredentials.
                        throw MfaRequiredException(e)
                    }
                }
                throw e
            }
        } catch (e: Exception) {
            // Also catches the exception from hasGoogleProvider's own network call, so a failed
            // lookup still yields ErrorResult.
            FirebaseCrashlytics.getInstance().recordException(e)
            ErrorResult(toFailure(e))
        }
    }

    suspend fun createAccountWithEmail(email: String, password: String): AuthResult {
        return try {
            val result = auth.createUserWithEmailAndPassword(email, password).await()
            val firebaseUser = result.getUser()
            if (firebaseUser != null) {
                AuthSuccess(firebaseUser.toAppUser())
            } else {
                // This throw goes to the catch below; an IllegalStateException matches neither
                // Firebase branch in toFailure, so it becomes GenericError.
                throw IllegalStateException("Firebase returned null user")
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            ErrorResult(toFailure(e))
        }
    }

    suspend fun sendPasswordResetEmail(email: String): AuthResult {
        return try {
            val normalizedEmail = email.trim()
            if (normalizedEmail.isBlank()) {
                // Returns before Firebase is called and without a Crashlytics record; "  " trims
                // to "" and lands here.
                return ErrorResult(InvalidEmail(IllegalStateException("Email must not be blank")))
            }

            auth.sendPasswordResetEmail(normalizedEmail).await()
            AuthSuccess(Unit)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            ErrorResult(toFailure(e))
        }
    }

    fun signOut(): AuthResult {
        return try {
            auth.signOut()
            AuthSuccess(Unit)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            ErrorResult(toFailure(e))
        }
    }

    suspend fun reloadCurrentUser(): AuthResult {
        return try {
            val currentUser = auth.getCurrentUser()
            // With no signed-in user, nothing is reloaded and the call still reports success.
            if (currentUser != null) {
                currentUser.reload().await()
                AuthSuccess(Unit)
            } else {
                AuthSuccess(Unit)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            ErrorResult(toFailure(e))
        }
    }

    /**
     * Lets exceptions from the lookup propagate; callers outside signInWithEmail must catch them.
     * A null method list counts as no Google provider.
     */
    suspend fun hasGoogleProvider(email: String): Boolean {
        val activeAuth = auth
        val methods = activeAuth
            .fetchSignInMethodsForEmail(email)
            .await()
            .getSignInMethods()
            .orEmpty()
        return methods.contains("google.com")
    }

    suspend fun request(request: GoogleAuthRequest): AuthResult {
        return try {
            when (request) {
                is ProviderAuthRequest -> {
                    // Provider-side outcomes are converted directly without contacting Firebase;
                    // Cancelled yields CancelledResult rather than an error.
                    when (val error = request.error) {
                        Cancelled -> {
                            CancelledResult
                        }
                        NoInternet -> {
                            ErrorResult(
                                NetworkError(
                                    IllegalStateException("No internet connection")
                                )
                            )
                        }
                        is Failed -> {
                            ErrorResult(
                                GenericError(error.exception)
                            )
                        }
                    }
                }
                is TokenAuthRequest -> {
                    // Builds the credential from the ID token alone; the access token argument is
                    // null.
                    val firebaseCredential = GoogleAuthProvider.getCredential(request.token, null)
                    val result = auth.signInWithCredential(firebaseCredential).await()
                    val firebaseUser = result.getUser()
                    if (firebaseUser != null) {
                        AuthSuccess(firebaseUser.toAppUser())
                    } else {
                        throw IllegalStateException("Firebase returned null user")
                    }
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            ErrorResult(toFailure(e))
        }
    }

    suspend fun reauthenticateCurrentUser(): AuthResult {
        return try {
            // A missing user returns UserNotFound directly, so it is not recorded in Crashlytics.
            val currentUser = auth.getCurrentUser()
                ?: return ErrorResult(
                    UserNotFound(
                        IllegalStateException("Firebase returned null user")
                    )
                )
            // Forces a token refresh so the signed-in session is checked against the server.
            currentUser.getIdToken(true).await()
            AuthSuccess(Unit)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            ErrorResult(toFailure(e))
        }
    }

    suspend fun updatePassword(newPassword: String): AuthResult {
        return try {
            // As with reauthentication, no signed-in user returns UserNotFound without a
            // Crashlytics record.
            val currentUser = auth.getCurrentUser()
                ?: return ErrorResult(
                    UserNotFound(
                        IllegalStateException("Firebase returned null user")
                    )
                )
            currentUser.updatePassword(newPassword).await()
            AuthSuccess(Unit)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            ErrorResult(toFailure(e))
        }
    }

    companion object {
        /**
         * MfaRequiredException is checked before FirebaseAuthApiException, so the Google-account
         * case is never mapped by error code.
         */
        fun toFailure(exception: Exception): AuthError {
            return when (exception) {
                is MfaRequiredException -> ProviderMismatch(exception)
                is FirebaseAuthApiException -> {
                    val errorCode = AuthErrorCode.fromCode(exception.errorCode)
                    // Branches follow the declaration order of AuthErrorCode.
                    when (errorCode.ordinal) {
                        0 -> InvalidEmail(exception)
                        1 -> UserNotFound(exception)
                        2 -> UserDisabled(exception)
                        // Both INVALID_CREDENTIAL and WRONG_PASSWORD positions, 3 and 4, give
                        // InvalidCredentials, so callers cannot tell them apart.
                        3, 4 -> InvalidCredentials(exception)
                        5 -> WeakPassword(exception)
                        6 -> EmailAlreadyInUse(exception)
                        7 -> ProviderMismatch(exception)
                        8 -> TooManyRequests(exception)
                        9 -> OperationNotAllowed(exception)
                        10 -> RequiresRecentLogin(exception)
                        11 -> GenericError(exception)
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                is FirebaseNetworkException -> NetworkError(exception)
                else -> GenericError(exception)
            }
        }
    }
}
