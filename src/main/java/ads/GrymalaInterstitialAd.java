/*
 * Holds at most one loaded AdMob interstitial at a time. load() starts a request unless one is
 * running or an ad is already waiting. show() takes the waiting ad and gives it a callback, so the
 * caller's next step runs in every case.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The app's full-screen ad between steps. load() asks for one ad; show() plays it when one has
 * loaded and runs the given action after it closes, or at once when there is no ad.
 */
public class GrymalaInterstitialAd {
    private static final String TAG = "GrymalaInterstitialAd";

    private InterstitialAd interstitialAd;
    /**
     * Set until the load callback fires, so a second load() in that time does not start another
     * request.
     */
    private boolean loading = false;

    public void load(Context context) {
        if (loading || interstitialAd != null) return;
        loading = true;
        InterstitialAd.load(context, "", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                loading = false;
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                loading = false;
                interstitialAd = null;
                Log.i(TAG, "interstitial not loaded: " + error);
            }
        });
    }

    public boolean isLoaded() {
        return interstitialAd != null;
    }

    public void show(Activity activity, Runnable afterAd) {
        InterstitialAd ad = interstitialAd;
        if (ad == null) {
            afterAd.run();
            return;
        }
        // Cleared before showing, so each ad plays only once; the next ad needs a new load().
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                afterAd.run();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                // Also runs when the ad fails to show, so the caller's flow always goes on.
                afterAd.run();
            }
        });
        ad.show(activity);
    }
}
