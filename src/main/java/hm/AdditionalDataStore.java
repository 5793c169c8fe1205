package hm;

import android.content.SharedPreferences;

/** The "arplan_additional_data" preferences, set at start-up. */
public final class AdditionalDataStore {
    public static SharedPreferences preferences;

    private AdditionalDataStore() {}
}
