// Stand-in for the Play Install Referrer library's listener (the library is served only from Google's Maven repository, not here).
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
