/*
 * Handles the referrer client's setup answer. On OK it reads the referrer string and hands it,
 * with the user id, to the tracker; any other code is only logged. The connection is ended in both
 * cases.
 */
package um;

import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

/** Reads the install referrer once the Play Store connection is set up, then closes it. */
public class InstallReferrerListener implements InstallReferrerStateListener {
    private final InstallReferrerClient client;
    private final String userId;
    private final InstallReferrerTracker tracker;

    public InstallReferrerListener(InstallReferrerClient client, String userId, InstallReferrerTracker tracker) {
        this.client = client;
        this.userId = userId;
        this.tracker = tracker;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            try {
                // A failure while reading or tracking is logged, and the connection is still
                // closed below.
                tracker.track(client.getInstallReferrer().getInstallReferrer(), userId);
            } catch (Exception e) {
                Log.e("InstallReferrer", "reading the referrer failed", e);
            }
        } else {
            Log.d("InstallReferrer", "referrer service answered " + responseCode);
        }
        // This runs after both branches, including after a caught exception.
        client.endConnection();
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
    }
}
