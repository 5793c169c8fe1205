/*
 * Stand-in for Firebase Analytics, a Google service these machines can't reach: what the app sends
 * is recorded in memory (AnalyticsRecorder) instead.
 */
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public final AnalyticsRecorder a = new AnalyticsRecorder();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserId(String userId) {
        a.setUserProperty("user_id", userId);
    }
}
