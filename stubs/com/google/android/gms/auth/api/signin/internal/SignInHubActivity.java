// Stand-in for Google Sign-In's account chooser (play-services-auth is not served here and Google's sign-in servers are out of reach): lists the device's Google accounts
// (AccountManager, type "com.google"); the one picked (or the only one) is returned with an ID token
// whose Base64url JSON payload names it (sub, email, name, aud), which the Firebase Auth stand-in
// reads. No account on the device, or Back, returns SIGN_IN_CANCELLED.
package com.google.android.gms.auth.api.signin.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_CLIENT_ID = "standin.google.client_id";
    public static final String EXTRA_REQUEST_EMAIL = "standin.google.request_email";
    public static final String EXTRA_ACCOUNT_ID = "standin.google.account_id";
    public static final String EXTRA_EMAIL = "standin.google.email";
    public static final String EXTRA_NAME = "standin.google.name";
    public static final String EXTRA_ID_TOKEN = "standin.google.id_token";
    public static final String EXTRA_STATUS = "standin.google.status";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The chooser here is only a list of the device's accounts and never asks Google's servers
        // anything.
        final Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_STATUS, GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        if (accounts.length == 0) {
            finish();
        } else if (accounts.length == 1) {
            pick(accounts[0]);
        } else {
            String[] names = new String[accounts.length];
            for (int i = 0; i < accounts.length; i++) names[i] = accounts[i].name;
            ListView list = new ListView(this);
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            list.setOnItemClickListener((parent, view, position, id) -> pick(accounts[position]));
            setContentView(list);
        }
    }

    private void pick(Account account) {
        String email = account.name;
        // The account ID here is a hash of the lowercased email, not the ID Google's servers
        // assign. The same email gives the same ID on every sign-in.
        String id = Long.toString(UUID.nameUUIDFromBytes(("google:" + email.toLowerCase()).getBytes(StandardCharsets.UTF_8))
                .getMostSignificantBits() & Long.MAX_VALUE);
        // The display name here is the part of the email before '@', not the account's profile
        // name.
        String name = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        Intent data = new Intent()
                .putExtra(EXTRA_ACCOUNT_ID, id)
                .putExtra(EXTRA_NAME, name);
        if (getIntent().getBooleanExtra(EXTRA_REQUEST_EMAIL, false)) data.putExtra(EXTRA_EMAIL, email);
        String clientId = getIntent().getStringExtra(EXTRA_CLIENT_ID);
        if (clientId != null) data.putExtra(EXTRA_ID_TOKEN, idToken(id, email, name, clientId));
        setResult(RESULT_OK, data);
        finish();
    }

    private static String idToken(String id, String email, String name, String audience) {
        try {
            JSONObject payload = new JSONObject().put("sub", id).put("email", email).put("name", name).put("aud", audience);
            int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
            // The token here is unsigned: its header says alg none and its last part is a fixed
            // word. The real ID token is signed by Google, so a verifier that checks signatures
            // rejects this one.
            return Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                    + Base64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8), flags) + ".standin";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
