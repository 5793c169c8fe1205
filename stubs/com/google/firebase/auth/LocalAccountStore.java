// Stand-in internals (not a Firebase class): the Firebase Auth server can't be reached here, so
// accounts live in a JSON file in the app's files folder (firebase-auth-standin/accounts.json),
// and mails (verification, password reset) are written as text files to
// firebase-auth-standin/outbox/, each holding the link with its one-time code.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;
import com.google.firebase.StandInFiles;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

final class LocalAccountStore {
    static final String FIREBASE_PROVIDER_ID = "firebase";
    private static final String ACTION_HOST = "https://arplan-standin.firebaseapp.com/__/auth/action";

    private static LocalAccountStore instance;

    static synchronized LocalAccountStore get() {
        if (instance == null) instance = new LocalAccountStore();
        return instance;
    }

    /** Looked up on each use, so a new files folder (a fresh app install) starts an empty store. */
    private File dir() { return StandInFiles.dir("firebase-auth-standin"); }

    private File file() { return new File(dir(), "accounts.json"); }

    // ---------- persistence ----------
    synchronized JSONObject load() {
        try {
            File file = file();
            if (!file.exists()) {
                JSONObject root = new JSONObject();
                root.put("users", new JSONObject());
                root.put("codes", new JSONObject());
                return root;
            }
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("account store unreadable", e);
        }
    }

    synchronized void save(JSONObject root) {
        try (FileOutputStream out = new FileOutputStream(file())) {
            out.write(root.toString(2).getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("account store unwritable", e);
        }
    }

    static JSONObject users(JSONObject root) { return root.optJSONObject("users"); }

    static JSONObject codes(JSONObject root) { return root.optJSONObject("codes"); }

    synchronized JSONObject user(String uid) {
        return uid == null ? null : users(load()).optJSONObject(uid);
    }

    synchronized String currentUid() {
        JSONObject root = load();
        String uid = root.optString("current", "");
        return uid.isEmpty() || users(root).optJSONObject(uid) == null ? null : uid;
    }

    synchronized void setCurrentUid(String uid) {
        JSONObject root = load();
        try {
            if (uid == null) root.remove("current"); else root.put("current", uid);
        } catch (JSONException e) { throw new IllegalStateException(e); }
        save(root);
    }

    // ---------- lookups ----------
    static String findUidByEmail(JSONObject root, String email) {
        if (email == null) return null;
        JSONObject users = users(root);
        for (Iterator<String> it = users.keys(); it.hasNext(); ) {
            String uid = it.next();
            if (email.equalsIgnoreCase(users.optJSONObject(uid).optString("email", null))) return uid;
        }
        return null;
    }

    static String findUidByProvider(JSONObject root, String providerId, String providerUid) {
        JSONObject users = users(root);
        for (Iterator<String> it = users.keys(); it.hasNext(); ) {
            String uid = it.next();
            JSONObject p = users.optJSONObject(uid).optJSONObject("providers").optJSONObject(providerId);
            if (p != null && providerUid.equals(p.optString("uid"))) return uid;
        }
        return null;
    }

    static JSONObject newUser(String uid) throws JSONException {
        JSONObject u = new JSONObject();
        u.put("uid", uid);
        u.put("emailVerified", false);
        u.put("providers", new JSONObject());
        return u;
    }

    static String newUid() { return UUID.randomUUID().toString().replace("-", "").substring(0, 28); }

    // ---------- identities carried by the Google / Facebook stand-in tokens ----------
    /** The Google Sign-In stand-in issues "header.payload.signature" with a Base64url JSON payload (sub, email, name). */
    static JSONObject decodeGoogleIdToken(String idToken) throws FirebaseAuthInvalidCredentialsException {
        String[] parts = idToken == null ? new String[0] : idToken.split("\\.");
        return decode(parts.length == 3 ? parts[1] : null, "sub");
    }

    /** The Facebook Login stand-in issues a Base64url JSON token (id, name). */
    static JSONObject decodeFacebookToken(String token) throws FirebaseAuthInvalidCredentialsException {
        return decode(token, "id");
    }

    private static JSONObject decode(String part, String idKey) throws FirebaseAuthInvalidCredentialsException {
        try {
            JSONObject o = new JSONObject(new String(Base64.decode(part, Base64.URL_SAFE | Base64.NO_WRAP), StandardCharsets.UTF_8));
            if (o.optString(idKey, "").isEmpty()) throw new JSONException("no " + idKey);
            return o;
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed.");
        }
    }

    /**
     * The provider entry a credential stands for: {providerId, uid, email, displayName, emailVerified}.
     * For email credentials only the address is given here; the password is checked by the caller.
     */
    static JSONObject identityOf(AuthCredential credential) throws FirebaseAuthException, JSONException {
        JSONObject id = new JSONObject();
        id.put("providerId", credential.getProvider());
        if (credential instanceof EmailAuthCredential) {
            EmailAuthCredential c = (EmailAuthCredential) credential;
            checkEmail(c.email);
            id.put("uid", c.email.toLowerCase());
            id.put("email", c.email);
        } else if (credential instanceof GoogleAuthCredential) {
            JSONObject t = decodeGoogleIdToken(((GoogleAuthCredential) credential).idToken);
            id.put("uid", t.getString("sub"));
            id.put("email", t.optString("email", null));
            id.put("displayName", t.optString("name", null));
            id.put("emailVerified", true);
        } else if (credential instanceof FacebookAuthCredential) {
            JSONObject t = decodeFacebookToken(((FacebookAuthCredential) credential).accessToken);
            id.put("uid", t.getString("id"));
            id.put("displayName", t.optString("name", null));
            if (t.has("email")) id.put("email", t.getString("email"));
        } else {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "Unsupported credential.");
        }
        return id;
    }

    static void checkEmail(String email) throws FirebaseAuthInvalidCredentialsException {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
    }

    static void checkPassword(String password) throws FirebaseAuthWeakPasswordException {
        if (password == null || password.length() < 6)
            throw new FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]");
    }

    /** Adds a provider entry to a user; fills the user's email/name from it where the user has none. */
    static void addProvider(JSONObject user, JSONObject identity) throws JSONException {
        JSONObject p = new JSONObject(identity.toString());
        String providerId = (String) p.remove("providerId");
        user.getJSONObject("providers").put(providerId, p);
        if (!user.has("email") && identity.has("email")) {
            user.put("email", identity.getString("email"));
            user.put("emailVerified", identity.optBoolean("emailVerified", false));
        }
        if (!user.has("displayName") && identity.has("displayName")) user.put("displayName", identity.getString("displayName"));
    }

    // ---------- out-of-band codes and the outbox ----------
    /** Makes a one-time code, and writes the mail that carries its link. Returns the mail file. */
    synchronized File mail(String mode, String uid, String email, ActionCodeSettings settings) throws JSONException {
        String code = UUID.randomUUID().toString().replace("-", "");
        JSONObject root = load();
        JSONObject c = new JSONObject();
        c.put("mode", mode);
        c.put("uid", uid);
        c.put("email", email);
        codes(root).put(code, c);
        save(root);

        Uri.Builder action = Uri.parse(ACTION_HOST).buildUpon()
                .appendQueryParameter("mode", mode)
                .appendQueryParameter("oobCode", code);
        if (settings != null && settings.url != null) action.appendQueryParameter("continueUrl", settings.url);
        String link = action.build().toString();
        if (settings != null && settings.dynamicLinkDomain != null) {
            Uri.Builder outer = new Uri.Builder().scheme("https").authority(settings.dynamicLinkDomain).path("/")
                    .appendQueryParameter("link", link);
            if (settings.androidPackageName != null) outer.appendQueryParameter("apn", settings.androidPackageName);
            link = outer.build().toString();
        }
        String subject = "verifyEmail".equals(mode) ? "Verify your email" : "Reset your password";
        File outbox = new File(dir(), "outbox");
        outbox.mkdirs();
        File mail = new File(outbox, System.currentTimeMillis() + "-" + code.substring(0, 8) + ".txt");
        try (FileOutputStream out = new FileOutputStream(mail)) {
            out.write(("To: " + email + "\nSubject: " + subject + "\n\n" + link + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("outbox unwritable", e);
        }
        return mail;
    }

    /** The code's record, if it exists and has the given mode (null mode: any). */
    synchronized JSONObject code(String code, String mode) throws FirebaseAuthActionCodeException {
        // Codes here never expire and stay valid until consume() removes them, unlike Firebase
        // action codes, which do expire.
        JSONObject c = code == null ? null : codes(load()).optJSONObject(code);
        if (c == null || (mode != null && !mode.equals(c.optString("mode"))))
            throw new FirebaseAuthActionCodeException("ERROR_INVALID_ACTION_CODE",
                    "The action code is invalid. This can happen if the code is malformed, expired, or has already been used.");
        return c;
    }

    synchronized void consume(JSONObject root, String code) { codes(root).remove(code); }
}
