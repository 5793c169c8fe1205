/*
 * Bundles a banner ad handler with its loader and a callback bridge that is created around this
 * wrapper with tag 2.
 */
package unnamed;

import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;

public final class ScarBannerAdWrapper extends ScarAdWrapperBase {
    public final ScarCallbackBridge listener;
    public final BannerAdLoader2 loadParams;
    public final ScarBannerAdHandler handler;

    public ScarBannerAdWrapper(ScarBannerAdHandler scarBannerAdHandler, BannerAdLoader2 bannerAdLoader2) {
        this.listener = new ScarCallbackBridge(this, (byte) 2);
        handler = scarBannerAdHandler;
        loadParams = bannerAdLoader2;
    }
}
