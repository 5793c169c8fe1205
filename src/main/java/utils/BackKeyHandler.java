package utils;

import android.os.Bundle;

import analytics.Analytics;

/** The back key in an editor of the measuring flow: reported with the room it left. */
public final class BackKeyHandler {
    private BackKeyHandler() {
    }

    public static void handle(String roomPath) {
        Bundle params = new Bundle();
        params.putString("room", roomPath);
        Analytics.firebase.logEvent(params, "plan_editor_back_key");
    }
}
