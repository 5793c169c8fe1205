/*
 * Requests a Google Mobile Ads banner. When a container and ad view are assigned, loadAd attaches
 * the view, sizes it from adWidth and adHeight, sets the placement's ad unit and the wrapper's
 * listener, then loads. Callers set the public fields before calling it.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

public final class BannerAdLoader2 extends AdLoaderBase {
    public int adHeight;
    public RelativeLayout container;
    public int adWidth;
    public AdView adView;
    @Override
    public final void loadAd(AdRequest adRequest) {
        BaseAdView adView = this.adView;
        ViewGroup container = this.container;
        // Does nothing unless both container and adView are set.
        if (container != null && adView != null) {
            container.addView(adView);
            adView.setAdSize(new AdSize(this.adWidth, this.adHeight));
            adView.setAdUnitId(placement.adUnitId);
            // adWrapper must be a ScarBannerAdWrapper, otherwise the cast throws.
            adView.setAdListener(((ScarBannerAdWrapper) (AdWrapper) adWrapper).listener);
            // The listener is attached before the request, so load callbacks reach it.
            adView.loadAd(adRequest);
        }
    }
    /**
     * Passes every argument unchanged to the base constructor.
     */
    public BannerAdLoader2(Context context, AdPlacement placement, Object obj, AdEventHandler handler, byte variant) {
        super(context, placement, obj, handler, variant);
    }
}
