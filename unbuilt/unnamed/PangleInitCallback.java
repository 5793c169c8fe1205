/*
 * Turns an ad-load result into a mediation initialization result. Success does nothing, while
 * failure logs the AdError under the Pangle adapter's tag and passes its message to the wrapped
 * initialization callback.
 */
package unnamed;

import android.util.Log;

import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;

public final class PangleInitCallback implements AdLoadCallback {
  public final InitializationCompleteCallback callback;

  public PangleInitCallback(InitializationCompleteCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void onAdLoaded() {
    /* no-op */
  }

  @Override
  public final void onAdFailedToLoad(AdError adError) {
    Log.w(PangleMediationAdapter.TAG, adError.toString());
    callback.onInitializationFailed(adError.getMessage());
  }
}
