package unnamed;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.internal.client.zzt;

/**
 * Delivers the load result as the ads client library's zzt parcel type, or the ad load outcome:
 * AdError on failure, no argument on success.
 */
public interface AdLoadCallback {
	public void onResult(zzt parcel);

    void onAdFailedToLoad(AdError adError);

    void onAdLoaded();
}
