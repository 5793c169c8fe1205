/*
 * Runnable that hands a stored listener to one of three ad loaders, chosen by a byte fixed at
 * construction: 0 picks the banner loader, 1 the interstitial loader and any other value the
 * rewarded loader. Each run makes exactly one loader call and then returns.
 */
package unnamed;

import com.ironsource.Cb;
import com.unity3d.ironsourceads.banner.BannerAdLoader;
import com.unity3d.ironsourceads.interstitial.InterstitialAdLoader;
import com.unity3d.ironsourceads.rewarded.RewardedAdLoader;

public final class AdLoadTask implements Runnable {
   public final byte adType;
   public final Cb listener;

   public AdLoadTask(Cb listener, byte adType) {
      this.adType = adType;
      this.listener = listener;
   }

   @Override
   public final void run() {
      byte type = this.adType;
      Cb listener = this.listener;
      switch (type) {
         case 0:
            BannerAdLoader.b(listener);
            return;
         case 1:
            InterstitialAdLoader.b(listener);
            return;
         default:
            RewardedAdLoader.b(listener);
            return;
      }
   }
}
