/*
 * Receives the ad network's interstitial load result and reports it to the mediation loader state
 * kept on the adapter. On success it obtains the mediation callback from the loader callback and
 * keeps the loaded ad. On error it builds an AdError, logs it as a warning and reports the
 * failure.
 */
package unnamed;

import android.util.Log;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;

public final class PangleInterstitialLoadListener implements PAGInterstitialAdLoadListener {

    public final InterstitialAdapter adapter;

    public PangleInterstitialLoadListener(final InterstitialAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void onAdLoaded(final PAGInterstitialAd interstitialAd) {
        final LoaderState loaderState = (LoaderState)this.adapter.loaderState;
        // onSuccess is given the state itself and returns the mediation callback that is stored on
        // it; the loaded ad is stored after that.
        loaderState.adCallback = (MediationInterstitialAdCallback)loaderState.loaderCallback.onSuccess((Object)loaderState);
        loaderState.interstitialAd = interstitialAd;
    }

    @Override // com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
    public final void onError(final int n, final String s) {
        // The AdError is built from the network's error code and message, and the same object is
        // both logged and passed to onFailure.
        final AdError adError = AdErrorFactory.createAdError(n, s);
        Log.w(PangleMediationAdapter.TAG, adError.toString());
        ((LoaderState)this.adapter.loaderState).loaderCallback.onFailure(adError);
    }
}
