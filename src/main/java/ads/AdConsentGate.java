package ads;

import android.app.Activity;

import com.google.android.ump.UserMessagingPlatform;

/** Whether the user's ad consent (UMP) allows requesting ads. */
public class AdConsentGate {
    private final Activity activity;

    public AdConsentGate(Activity activity) {
        this.activity = activity;
    }

    public boolean canRequestAds() {
        return UserMessagingPlatform.getConsentInformation(activity).canRequestAds();
    }
}
