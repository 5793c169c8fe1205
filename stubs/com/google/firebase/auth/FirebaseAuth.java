// Stand-in for Firebase Auth's FirebaseAuth (firebase-auth is not served here and its server is out
// of reach): the members the app calls, worked against LocalAccountStore, a JSON file of accounts
// on this device. Results come back as completed Tasks, so listeners run on the main thread.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method here reads and writes the account file on the calling thread before it returns,
 * unlike the real FirebaseAuth, whose Tasks complete after a server call.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser cachedUser;

    private FirebaseAuth() {}

    /**
     * Unlike the real getInstance(), which throws IllegalStateException when no default
     * FirebaseApp is initialised, this one always hands out one shared instance.
     */
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    static LocalAccountStore store() { return LocalAccountStore.get(); }

    /**
     * Reads the account file on each call, so an account removed from the file reads as signed out
     * at once, whereas the real method returns the user it holds in memory.
     */
    public synchronized FirebaseUser getCurrentUser() {
        String uid = store().currentUid();
        if (uid == null) {
            cachedUser = null;
        } else if (cachedUser == null || !uid.equals(cachedUser.getUid())) {
            cachedUser = new FirebaseUser(uid, store().user(uid));
        }
        return cachedUser;
    }

    synchronized void signedIn(String uid) {
        store().setCurrentUid(uid);
        cachedUser = null;
    }

    synchronized void signedOutIf(String uid) {
        if (uid.equals(store().currentUid())) signOut();
    }

    static <T> Task<T> fail(Exception e) { return Tasks.forException(e); }

    private Task<AuthResult> result(String uid, AuthCredential credential) {
        signedIn(uid);
        FirebaseUser user = getCurrentUser();
        return Tasks.forResult(new Result(user, credential));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        try {
            // The real method rejects a null or empty email or password with
            // IllegalArgumentException up front; here an empty email fails the Task with
            // ERROR_INVALID_EMAIL, and an empty password is caught only by the password
            // comparison.
            LocalAccountStore.checkEmail(email);
            JSONObject root = store().load();
            String uid = LocalAccountStore.findUidByProvider(root, EmailAuthProvider.PROVIDER_ID, email.toLowerCase());
            if (uid == null) {
                if (LocalAccountStore.findUidByEmail(root, email) != null) throw wrongPassword();
                throw new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                        "There is no user record corresponding to this identifier. The user may have been deleted.");
            }
            if (!password.equals(LocalAccountStore.users(root).getJSONObject(uid).optString("password"))) throw wrongPassword();
            return result(uid, null);
        } catch (FirebaseAuthException e) {
            return fail(e);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static FirebaseAuthInvalidCredentialsException wrongPassword() {
        return new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                "The password is invalid or the user does not have a password.");
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        try {
            LocalAccountStore.checkEmail(email);
            LocalAccountStore.checkPassword(password);
            JSONObject root = store().load();
            if (LocalAccountStore.findUidByEmail(root, email) != null)
                throw new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                        "The email address is already in use by another account.");
            String uid = LocalAccountStore.newUid();
            JSONObject user = LocalAccountStore.newUser(uid);
            user.put("password", password);
            LocalAccountStore.addProvider(user, LocalAccountStore.identityOf(EmailAuthProvider.getCredential(email, password)));
            LocalAccountStore.users(root).put(uid, user);
            store().save(root);
            return result(uid, null);
        } catch (FirebaseAuthException e) {
            return fail(e);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential instanceof EmailAuthCredential) {
            EmailAuthCredential c = (EmailAuthCredential) credential;
            return signInWithEmailAndPassword(c.email, c.password);
        }
        try {
            JSONObject identity = LocalAccountStore.identityOf(credential);
            JSONObject root = store().load();
            String uid = LocalAccountStore.findUidByProvider(root, credential.getProvider(), identity.getString("uid"));
            if (uid == null) {
                if (LocalAccountStore.findUidByEmail(root, identity.optString("email", null)) != null)
                    throw new FirebaseAuthUserCollisionException("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL",
                            "An account already exists with the same email address but different sign-in credentials.");
                uid = LocalAccountStore.newUid();
                JSONObject user = LocalAccountStore.newUser(uid);
                LocalAccountStore.addProvider(user, identity);
                LocalAccountStore.users(root).put(uid, user);
                store().save(root);
            }
            return result(uid, credential);
        } catch (FirebaseAuthException e) {
            return fail(e);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void signOut() {
        synchronized (this) {
            store().setCurrentUid(null);
            cachedUser = null;
        }
    }

    public Task<Void> sendPasswordResetEmail(String email, ActionCodeSettings settings) {
        try {
            LocalAccountStore.checkEmail(email);
            String uid = LocalAccountStore.findUidByEmail(store().load(), email);
            if (uid == null) throw new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier. The user may have been deleted.");
            store().mail("resetPassword", uid, email, settings);
            return Tasks.forResult(null);
        } catch (FirebaseAuthException e) {
            return fail(e);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public Task<Void> sendPasswordResetEmail(String email) { return sendPasswordResetEmail(email, null); }

    /**
     * Only codes from verification mails are accepted here, and any other mode fails with
     * ERROR_INVALID_ACTION_CODE, while the real method also applies other action codes such as
     * email recovery.
     */
    public Task<Void> applyActionCode(String code) {
        try {
            JSONObject c = store().code(code, "verifyEmail");
            JSONObject root = store().load();
            JSONObject user = LocalAccountStore.users(root).optJSONObject(c.getString("uid"));
            if (user == null) throw new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "The user may have been deleted.");
            if (c.getString("email").equalsIgnoreCase(user.optString("email"))) {
                user.put("emailVerified", true);
                JSONObject p = user.getJSONObject("providers").optJSONObject(EmailAuthProvider.PROVIDER_ID);
                if (p != null) p.put("emailVerified", true);
            }
            store().consume(root, code);
            store().save(root);
            return Tasks.forResult(null);
        } catch (FirebaseAuthException e) {
            return fail(e);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public Task<String> verifyPasswordResetCode(String code) {
        try {
            return Tasks.forResult(store().code(code, "resetPassword").getString("email"));
        } catch (FirebaseAuthException e) {
            return fail(e);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public Task<Void> confirmPasswordReset(String code, String newPassword) {
        try {
            JSONObject c = store().code(code, "resetPassword");
            LocalAccountStore.checkPassword(newPassword);
            JSONObject root = store().load();
            JSONObject user = LocalAccountStore.users(root).optJSONObject(c.getString("uid"));
            if (user == null) throw new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "The user may have been deleted.");
            user.put("password", newPassword);
            if (!user.getJSONObject("providers").has(EmailAuthProvider.PROVIDER_ID))
                LocalAccountStore.addProvider(user, LocalAccountStore.identityOf(EmailAuthProvider.getCredential(c.getString("email"), newPassword)));
            store().consume(root, code);
            store().save(root);
            return Tasks.forResult(null);
        } catch (FirebaseAuthException e) {
            return fail(e);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static final class Result implements AuthResult {
        private final FirebaseUser user;
        private final AuthCredential credential;

        Result(FirebaseUser user, AuthCredential credential) {
            this.user = user;
            this.credential = credential;
        }

        @Override public FirebaseUser getUser() { return user; }

        @Override public AuthCredential getCredential() { return credential; }
    }
}
