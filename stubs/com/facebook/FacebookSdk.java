// Stand-in for the Facebook SDK's FacebookSdk (the SDK is not served here and Facebook's servers are
// out of reach): initialisation only records its settings; nothing is sent.
package com.facebook;

public final class FacebookSdk {
    private static volatile boolean autoLogAppEventsEnabled;
    private static volatile boolean fullyInitialized;

    private FacebookSdk() { }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }

    public static boolean getAutoLogAppEventsEnabled() {
        return autoLogAppEventsEnabled;
    }

    public static void fullyInitialize() {
        fullyInitialized = true;
    }

    public static boolean isFullyInitialized() {
        return fullyInitialized;
    }
}
