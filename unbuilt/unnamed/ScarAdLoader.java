/*
 * Loader contract for rewarded, interstitial and banner ads. Each method takes a context and ad
 * metadata and reports to a handler for that ad type; the banner load also takes a view, a width
 * and a height.
 */
package unnamed;

import android.content.Context;

import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

public interface ScarAdLoader {
    public abstract void loadRewardedAd(Context context, AdMetadata adMetadata, ScarRewardedAdHandler scarRewardAdHandler);

    public abstract void loadInterstitialAd(Context context, AdMetadata adMetadata, ScarInterstitialAdHandler scarInterstitialAdHandler);

    public abstract void loadBannerAd(Context context, BannerView bannerView, AdMetadata adMetadata, int width, int height, ScarBannerAdHandler scarBannerAdHandler);
}
