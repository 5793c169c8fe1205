// Stand-in for Firebase Dynamic Links (service shut down in 2025; library not served): reads the
// deep link from the intent that opened the app. A link of the form https://<domain>/?link=<deep link>
// (what the Firebase Auth stand-in writes in its mails) yields the inner deep link; any other
// https link is taken as the deep link itself; an intent with no link yields null.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() { return INSTANCE; }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null || !data.isHierarchical()) return Tasks.forResult(null);
        String inner = data.getQueryParameter("link");
        return Tasks.forResult(new PendingDynamicLinkData(inner != null ? Uri.parse(inner) : data));
    }
}
