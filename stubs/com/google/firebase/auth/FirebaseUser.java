// Stand-in for Firebase Auth's FirebaseUser (firebase-auth not served): a user of the local account
// store. Like the real one it is a snapshot: changes made through it (link, unlink) show at once,
// changes made elsewhere (an applied verification code) show after reload().
package com.google.firebase.auth;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseUser implements UserInfo {
    private final String uid;
    private JSONObject data;

    FirebaseUser(String uid, JSONObject data) {
        this.uid = uid;
        this.data = data;
    }

    private static LocalAccountStore store() { return LocalAccountStore.get(); }

    @Override public String getUid() { return uid; }

    @Override public String getProviderId() { return LocalAccountStore.FIREBASE_PROVIDER_ID; }

    @Override public String getEmail() { return data.optString("email", null); }

    @Override public String getDisplayName() { return data.optString("displayName", null); }

    @Override public Uri getPhotoUrl() {
        String url = data.optString("photoUrl", null);
        return url == null ? null : Uri.parse(url);
    }

    @Override public String getPhoneNumber() { return data.optString("phoneNumber", null); }

    @Override public boolean isEmailVerified() { return data.optBoolean("emailVerified", false); }

    /** The "firebase" entry first, then one entry per linked provider, as Firebase lists them. */
    public List<? extends UserInfo> getProviderData() {
        List<UserInfo> list = new ArrayList<>();
        list.add(this);
        JSONObject providers = data.optJSONObject("providers");
        for (Iterator<String> it = providers.keys(); it.hasNext(); ) {
            String id = it.next();
            list.add(new Provider(id, providers.optJSONObject(id)));
        }
        return list;
    }

    private JSONObject fresh(JSONObject root) throws FirebaseAuthInvalidUserException {
        JSONObject u = LocalAccountStore.users(root).optJSONObject(uid);
        if (u == null) throw new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                "There is no user record corresponding to this identifier. The user may have been deleted.");
        return u;
    }

    public Task<Void> reload() {
        try {
            data = fresh(store().load());
            return Tasks.forResult(null);
        } catch (FirebaseAuthException e) {
            return FirebaseAuth.fail(e);
        }
    }

    /**
     * No recent sign-in is required here, whereas the real delete() can fail with
     * FirebaseAuthRecentLoginRequiredException.
     */
    public Task<Void> delete() {
        try {
            JSONObject root = store().load();
            fresh(root);
            LocalAccountStore.users(root).remove(uid);
            store().save(root);
            FirebaseAuth.getInstance().signedOutIf(uid);
            return Tasks.forResult(null);
        } catch (FirebaseAuthException e) {
            return FirebaseAuth.fail(e);
        }
    }

    public Task<AuthResult> unlink(String providerId) {
        try {
            JSONObject root = store().load();
            JSONObject u = fresh(root);
            if (u.getJSONObject("providers").remove(providerId) == null)
                throw new FirebaseAuthException("ERROR_NO_SUCH_PROVIDER", "User was not linked to an account with the given provider.");
            if (EmailAuthProvider.PROVIDER_ID.equals(providerId)) u.remove("password");
            store().save(root);
            data = u;
            return Tasks.forResult(new FirebaseAuth.Result(this, null));
        } catch (FirebaseAuthException e) {
            return FirebaseAuth.fail(e);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        try {
            JSONObject identity = LocalAccountStore.identityOf(credential);
            JSONObject root = store().load();
            JSONObject u = fresh(root);
            String provider = credential.getProvider();
            if (u.getJSONObject("providers").has(provider))
                throw new FirebaseAuthException("ERROR_PROVIDER_ALREADY_LINKED", "User has already been linked to the given provider.");
            String owner = LocalAccountStore.findUidByProvider(root, provider, identity.getString("uid"));
            if (owner != null)
                throw new FirebaseAuthUserCollisionException("ERROR_CREDENTIAL_ALREADY_IN_USE",
                        "This credential is already associated with a different user account.");
            String emailOwner = LocalAccountStore.findUidByEmail(root, identity.optString("email", null));
            if (emailOwner != null && !emailOwner.equals(uid))
                throw new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                        "The email address is already in use by another account.");
            if (credential instanceof EmailAuthCredential) {
                String password = ((EmailAuthCredential) credential).password;
                LocalAccountStore.checkPassword(password);
                u.put("password", password);
                boolean sameVerified = identity.getString("email").equalsIgnoreCase(u.optString("email")) && u.optBoolean("emailVerified");
                identity.put("emailVerified", sameVerified);
            }
            LocalAccountStore.addProvider(u, identity);
            store().save(root);
            data = u;
            return Tasks.forResult(new FirebaseAuth.Result(this, credential));
        } catch (FirebaseAuthException e) {
            return FirebaseAuth.fail(e);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        try {
            JSONObject identity = LocalAccountStore.identityOf(credential);
            JSONObject u = fresh(store().load());
            JSONObject p = u.getJSONObject("providers").optJSONObject(credential.getProvider());
            if (p == null || !identity.getString("uid").equals(p.optString("uid"))) {
                if (credential instanceof EmailAuthCredential
                        && LocalAccountStore.findUidByEmail(store().load(), identity.getString("email")) == null)
                    throw new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier.");
                throw new FirebaseAuthInvalidUserException("ERROR_USER_MISMATCH",
                        "The supplied credentials do not correspond to the previously signed in user.");
            }
            if (credential instanceof EmailAuthCredential
                    && !((EmailAuthCredential) credential).password.equals(u.optString("password")))
                throw FirebaseAuth.wrongPassword();
            return Tasks.forResult(null);
        } catch (FirebaseAuthException e) {
            return FirebaseAuth.fail(e);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public Task<Void> sendEmailVerification(ActionCodeSettings settings) {
        try {
            JSONObject u = fresh(store().load());
            String email = u.optString("email", null);
            if (email == null) throw new FirebaseAuthException("ERROR_MISSING_EMAIL", "The user has no email address.");
            store().mail("verifyEmail", uid, email, settings);
            return Tasks.forResult(null);
        } catch (FirebaseAuthException e) {
            return FirebaseAuth.fail(e);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public Task<Void> sendEmailVerification() { return sendEmailVerification(null); }

    private static final class Provider implements UserInfo {
        private final String providerId;
        private final JSONObject p;

        Provider(String providerId, JSONObject p) {
            this.providerId = providerId;
            this.p = p;
        }

        @Override public String getUid() { return p.optString("uid", null); }
        @Override public String getProviderId() { return providerId; }
        @Override public String getDisplayName() { return p.optString("displayName", null); }
        /**
         * Always null here, together with getPhoneNumber(), while real provider entries can carry
         * the provider's photo URL and phone number.
         */
        @Override public Uri getPhotoUrl() { return null; }
        @Override public String getEmail() { return p.optString("email", null); }
        @Override public String getPhoneNumber() { return null; }
        @Override public boolean isEmailVerified() { return p.optBoolean("emailVerified", false); }
    }
}
