package unnamed;

import com.google.android.gms.ads.AdError;

/**
 * Receives ad load outcome: AdError on failure, no argument on success.
 */
public interface AdLoadCallback {

    void onAdFailedToLoad(AdError adError);

    void onAdLoaded();
}
