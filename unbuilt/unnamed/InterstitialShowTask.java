/*
 * Runnable that hands a loaded interstitial ad to its controller on the thread that runs it. Both
 * switch branches make the same onAdLoaded call, so the stored variant byte never changes what run
 * does.
 */
package unnamed;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class InterstitialShowTask implements Runnable {

    public final byte variant;
    public final InterstitialController controller;
    public final InterstitialAd ad;

    public InterstitialShowTask(final InterstitialController controller, final InterstitialAd ad, byte variant) {
        this.variant = variant;
        this.controller = controller;
        this.ad = ad;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                this.controller.onAdLoaded(this.ad);
                return;
            default:
                this.controller.onAdLoaded(this.ad);
                return;
        }
    }
}
