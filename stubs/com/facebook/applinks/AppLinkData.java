// Stand-in for the Facebook SDK's AppLinkData (the SDK is not served here and Facebook's servers are
// out of reach): the deferred-link lookup finds no link, and says so on a background thread as the
// SDK does.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        new Thread(() -> completionHandler.onDeferredAppLinkDataFetched(null), "AppLinkData").start();
    }
}
