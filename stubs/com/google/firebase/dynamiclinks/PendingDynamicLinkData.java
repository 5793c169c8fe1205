// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData (the service was shut down in 2025 and
// the library is not served): the deep link carried by the opened link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) { this.link = link; }

    public Uri getLink() { return link; }
}
