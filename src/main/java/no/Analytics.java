package no;

import com.google.firebase.analytics.FirebaseAnalytics;

/** The analytics instance the app logs through, set at start-up. */
public final class Analytics {
    public static FirebaseAnalytics firebaseAnalytics;

    private Analytics() {}
}
