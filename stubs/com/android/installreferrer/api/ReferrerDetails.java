// Stand-in for the Play Install Referrer library's ReferrerDetails (the library is served only from Google's Maven repository, not here).
package com.android.installreferrer.api;

public class ReferrerDetails {
    private final String referrer;

    public ReferrerDetails(String referrer) { this.referrer = referrer; }

    public String getInstallReferrer() { return referrer; }
}
