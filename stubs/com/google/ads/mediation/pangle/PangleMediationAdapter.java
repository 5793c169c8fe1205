// Stand-in for the Pangle mediation adapter of Google Mobile Ads (not served here): keeps the consent values it is given.
package com.google.ads.mediation.pangle;

public class PangleMediationAdapter {
    private static int gdprConsent = -1, paConsent = -1;

    public static void setGDPRConsent(int consent) { gdprConsent = consent; }

    public static int getGDPRConsent() { return gdprConsent; }

    public static void setPAConsent(int consent) { paConsent = consent; }

    public static int getPAConsent() { return paConsent; }
}
