// Stand-in for the Facebook SDK's login screen (the Facebook SDK is not served here and Facebook's servers are out of reach): lists the device's Facebook accounts
// (AccountManager, type "com.facebook.auth.login"); the one picked (or the only one) is returned
// with an access token naming it. No account, or Back, returns a cancelled login.
package com.facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookActivity extends Activity {
    public static final String ACCOUNT_TYPE = "com.facebook.auth.login";
    public static final String EXTRA_PERMISSIONS = "standin.facebook.permissions";
    public static final String EXTRA_TOKEN = "standin.facebook.token";
    public static final String EXTRA_USER_ID = "standin.facebook.user_id";
    public static final String EXTRA_ERROR = "standin.facebook.error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Account[] accounts = AccountManager.get(this).getAccountsByType(ACCOUNT_TYPE);
        setResult(RESULT_CANCELED);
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
        String id = Long.toString(UUID.nameUUIDFromBytes(("facebook:" + account.name).getBytes(StandardCharsets.UTF_8))
                .getMostSignificantBits() & Long.MAX_VALUE);
        try {
            JSONObject who = new JSONObject().put("id", id).put("name", account.name);
            String token = Base64.encodeToString(who.toString().getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            setResult(RESULT_OK, new Intent()
                    .putExtra(EXTRA_TOKEN, token)
                    .putExtra(EXTRA_USER_ID, id)
                    .putStringArrayListExtra(EXTRA_PERMISSIONS, getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        finish();
    }
}
