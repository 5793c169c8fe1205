// Stand-in for the Facebook SDK's AppEventsLogger (the Facebook SDK is not served here and Facebook's servers are out of reach): records the user id it is given.
package com.facebook.appevents;

public class AppEventsLogger {
    private static String userId;

    public static void setUserID(String id) { userId = id; }

    public static String getUserID() { return userId; }
}
