/*
 * Adapts the mediation SDK's MediationAdLoadCallback to a MediationListener, with adFormat
 * choosing the ad kind. onFailure logs the adapter's class name with the error's code, message and
 * domain, then reports the error to the listener. onSuccess stores the loaded ad in the matching
 * field of the MediationAdHolder, notifies the listener and returns a MediationResult wrapping it.
 * Each listener call may throw RemoteException, which is caught and logged with an empty message.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.NativeAdMapper;

public final class MediationLoadCallbackAdapter implements MediationAdLoadCallback {

    /**
     * In onSuccess, 0 selects the interstitial path, 1 the native path and any other value the
     * app-open path. In onFailure it changes only the log text.
     */
    public final byte adFormat;
    public final MediationListener listener;
    public final MediationAdHolder holder;

    public MediationLoadCallbackAdapter(MediationAdHolder holder, MediationListener listener, byte adFormat) {
        this.adFormat = adFormat;
        this.listener = listener;
        this.holder = holder;
    }

    @Override
    public final void onFailure(AdError adError) {
        byte format = this.adFormat;
        MediationListener listener = this.listener;
        MediationAdHolder holder = this.holder;
        // All three branches report the error the same way; case 0's log text says "loaded" where
        // the others say "load".
        switch (format) {
            case 0:
                try {
                    String valueOf = String.valueOf(holder.adapter.getClass().getCanonicalName());
                    String valueOf2 = String.valueOf(adError.getCode());
                    String message = adError.getMessage();
                    String domain = adError.getDomain();
                    // Capacity is the exact message length: 43 for the lead text, 17 for ".
                    // ErrorMessage = " and 16 for ". ErrorDomain = ". String.valueOf counts a null
                    // message or domain as "null", just as append writes it.
                    StringBuilder sb = new StringBuilder(valueOf.length() + 43 + valueOf2.length() + 17 + String.valueOf(message).length() + 16 + String.valueOf(domain).length());
                    sb.append(valueOf);
                    sb.append("failed to loaded mediation ad: ErrorCode = ");
                    sb.append(valueOf2);
                    sb.append(". ErrorMessage = ");
                    sb.append(message);
                    sb.append(". ErrorDomain = ");
                    sb.append(domain);
                    zzo.zzd(sb.toString());
                    // The error is sent in three forms: the value of adError.zza(), then the code
                    // with the message, then the code alone. If one call throws RemoteException,
                    // the later ones are skipped.
                    listener.onAdLoadError(adError.zza());
                    listener.onAdLoadErrorMessage(adError.getCode(), adError.getMessage());
                    listener.onAdLoadErrorCode(adError.getCode());
                    return;
                } catch (RemoteException e) {
                    zzo.zzg("", e);
                    return;
                }
            case 1:
                try {
                    String valueOf3 = String.valueOf(holder.adapter.getClass().getCanonicalName());
                    String valueOf4 = String.valueOf(adError.getCode());
                    String message2 = adError.getMessage();
                    String domain2 = adError.getDomain();
                    // 41 instead of 43, because "load" is two characters shorter than "loaded".
                    StringBuilder sb2 = new StringBuilder(valueOf3.length() + 41 + valueOf4.length() + 17 + String.valueOf(message2).length() + 16 + String.valueOf(domain2).length());
                    sb2.append(valueOf3);
                    sb2.append("failed to load mediation ad: ErrorCode = ");
                    sb2.append(valueOf4);
                    sb2.append(". ErrorMessage = ");
                    sb2.append(message2);
                    sb2.append(". ErrorDomain = ");
                    sb2.append(domain2);
                    zzo.zzd(sb2.toString());
                    listener.onAdLoadError(adError.zza());
                    listener.onAdLoadErrorMessage(adError.getCode(), adError.getMessage());
                    listener.onAdLoadErrorCode(adError.getCode());
                    return;
                } catch (RemoteException e2) {
                    zzo.zzg("", e2);
                    return;
                }
            default:
                try {
                    String valueOf5 = String.valueOf(holder.adapter.getClass().getCanonicalName());
                    String valueOf6 = String.valueOf(adError.getCode());
                    String message3 = adError.getMessage();
                    String domain3 = adError.getDomain();
                    StringBuilder sb3 = new StringBuilder(valueOf5.length() + 41 + valueOf6.length() + 17 + String.valueOf(message3).length() + 16 + String.valueOf(domain3).length());
                    sb3.append(valueOf5);
                    sb3.append("failed to load mediation ad: ErrorCode = ");
                    sb3.append(valueOf6);
                    sb3.append(". ErrorMessage = ");
                    sb3.append(message3);
                    sb3.append(". ErrorDomain = ");
                    sb3.append(domain3);
                    zzo.zzd(sb3.toString());
                    listener.onAdLoadError(adError.zza());
                    listener.onAdLoadErrorMessage(adError.getCode(), adError.getMessage());
                    listener.onAdLoadErrorCode(adError.getCode());
                    return;
                } catch (RemoteException e3) {
                    zzo.zzg("", e3);
                    return;
                }
        }
    }

    @Override
    public final Object onSuccess(Object obj) {
        byte format = this.adFormat;
        MediationAdHolder holder = this.holder;
        MediationListener listener = this.listener;
        switch (format) {
            case 0:
                // The cast is outside the try, so a result of the wrong type for adFormat throws
                // ClassCastException to the caller.
                MediationInterstitialAd mediationInterstitialAd = (MediationInterstitialAd) obj;
                try {
                    // The holder is filled before the listener is notified, so the ad stays stored
                    // even if the notification throws.
                    holder.interstitialAd = mediationInterstitialAd;
                    listener.zzj();
                } catch (RemoteException e) {
                    zzo.zzg("", e);
                }
                // A MediationResult is returned even when notifying the listener failed.
                return new MediationResult(listener);
            case 1:
                NativeAdMapper nativeAdMapper = (NativeAdMapper) obj;
                try {
                    holder.nativeAdMapper = nativeAdMapper;
                    listener.zzj();
                } catch (RemoteException e2) {
                    zzo.zzg("", e2);
                }
                return new MediationResult(listener);
            // Any format other than 0 or 1 is treated as app open.
            default:
                MediationAppOpenAd mediationAppOpenAd = (MediationAppOpenAd) obj;
                try {
                    holder.appOpenAd = mediationAppOpenAd;
                    listener.zzj();
                } catch (RemoteException e3) {
                    zzo.zzg("", e3);
                }
                return new MediationResult(listener);
        }
    }
}
