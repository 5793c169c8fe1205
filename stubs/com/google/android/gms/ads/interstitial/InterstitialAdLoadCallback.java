// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), because the
// SDK and its ad servers can't be had here: nothing is loaded, every request ends in "no fill".
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
