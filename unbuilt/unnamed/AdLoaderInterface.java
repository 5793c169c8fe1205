/*
 * Declares the operations of an Android IInterface ad loader. The load methods share one parameter
 * shape: ad unit id, server parameters, a zzm request, a wrapped context, a callback type specific
 * to the format, and a MediationListener. isLoaded, isReady and isAvailable answer boolean queries
 * for a wrapped context. The remaining methods return adapter information or a zzea configuration,
 * or accept custom data as a string.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzea;
import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.ads.internal.client.zzr;

public interface AdLoaderInterface extends IInterface {
    /**
     * Banner and app-open loads take the same parameters, both ending with a BannerAdCallback and
     * a zzr size.
     */
    void loadBannerAd(String adUnitId, String serverParameters, zzm adRequest, ObjectWrapperInterface contextWrapper, BannerAdCallback callback, MediationListener listener, zzr adSize);

    void loadInterstitialAd(String adUnitId, String serverParameters, zzm adRequest, ObjectWrapperInterface contextWrapper, AdLoaderCallbacks callback, MediationListener listener, LoadOptions options);

    boolean isLoaded(ObjectWrapperInterface contextWrapper);

    void loadNativeAd(String adUnitId, String serverParameters, zzm adRequest, ObjectWrapperInterface contextWrapper, IAdListener callback, MediationListener listener);

    void loadAppOpenAd(String adUnitId, String serverParameters, zzm adRequest, ObjectWrapperInterface contextWrapper, BannerAdCallback callback, MediationListener listener, zzr adSize);

    void loadRewardedInterstitialAd(String adUnitId, String serverParameters, zzm adRequest, ObjectWrapperInterface contextWrapper, AdEventListener callback, MediationListener listener);

    /**
     * showAd takes no ad unit id; the format arrives as a string alongside two Bundles.
     */
    void showAd(ObjectWrapperInterface contextWrapper, String adFormat, Bundle parameters, Bundle extras, zzr adSize, SignalsCallback callback);

    boolean isReady(ObjectWrapperInterface contextWrapper);

    /**
     * Unlike the other loaders, this one takes the concrete ObjectWrapper rather than
     * ObjectWrapperInterface.
     */
    void loadNativeAdWithOptions(String adUnitId, String serverParameters, zzm adRequest, ObjectWrapper contextWrapper, AdLoadCallback callback, MediationListener listener);

    void loadRewardedAdWithOptions(String adUnitId, String serverParameters, zzm adRequest, ObjectWrapperInterface contextWrapper, AdEventListener callback, MediationListener listener);

    void loadRewardedAdInternal(String adUnitId, String serverParameters, zzm adRequest, ObjectWrapperInterface contextWrapper, RewardedAdCallback callback, MediationListener listener);

    AdapterInfo getAdapter();

    AdapterInfo getSecondaryAdapter();

    zzea getRequestConfiguration();

    boolean isAvailable(ObjectWrapperInterface contextWrapper);

    void setCustomData(String data);
}
