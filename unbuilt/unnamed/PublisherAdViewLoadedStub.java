/*
 * Binder stub that receives the ad library's publisher-ad-view-loaded callback and passes it to a
 * listener. onTransact unpacks the two binder arguments and calls onAdManagerAdViewLoaded. That
 * method builds an AdManagerAdView on the unwrapped context, copies over whichever ad and
 * app-event listeners the request carries, and posts a DispatchRunnable that delivers the view.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AppEventListener;
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener;
import com.google.android.gms.ads.internal.client.zzbt;
import com.google.android.gms.ads.internal.client.zzbu;
import com.google.android.gms.ads.internal.client.zzg;
import com.google.android.gms.ads.internal.util.client.zzf;
import com.google.android.gms.ads.internal.util.client.zzo;

public final class PublisherAdViewLoadedStub extends AbstractBinderStub implements PublisherAdViewLoadedListenerStub {
  public final OnAdManagerAdViewLoadedListener listener;

  public PublisherAdViewLoadedStub(OnAdManagerAdViewLoadedListener listener) {
    super("com.google.android.gms.ads.internal.formats.client.IOnPublisherAdViewLoadedListener");
    this.listener = listener;
  }

  @Override
  public final boolean onTransact(int transactionCode, Parcel data, Parcel reply) {
    // Only transaction code 1 is handled; any other code returns false, so the superclass is not
    // told the call was consumed.
    if (transactionCode != 1) return false;
    zzbu adRequest = zzbt.zzY(data.readStrongBinder());
    ObjectWrapperInterface wrapper = ObjectWrapper.asInterface(data.readStrongBinder());
    // Checks that nothing is left unread in the parcel after the two binders, before dispatching.
    SafeParcelHelper.enforceNoDataAvail(data);
    onAdManagerAdViewLoaded(adRequest, wrapper);
    reply.writeNoException();
    return true;
  }

  @Override
  public final void onAdManagerAdViewLoaded(zzbu adRequest, ObjectWrapperInterface wrapper) {
    // Does nothing if either argument is null, so no view is built or posted.
    if (adRequest == null || wrapper == null) return;
    Context context = (Context) ObjectWrapper.unwrap(wrapper);
    BaseAdView adView = new AdManagerAdView(context);
    // Each listener copy has its own try block, so a RemoteException from one is logged and the
    // other listener and the final post still go ahead.
    try {
      if (adRequest.zzv() instanceof zzg) {
        zzg adListener = (zzg) adRequest.zzv();
        adView.setAdListener(adListener != null ? adListener.zzj() : null);
      }
    } catch (RemoteException e) {
      zzo.zzg("", e);
    }
    try {
      if (adRequest.zzu() instanceof AppEventListenerWrapper) {
        AppEventListenerWrapper appEvent = (AppEventListenerWrapper) adRequest.zzu();
        if (appEvent != null) {
          AppEventListener appEventListener = appEvent.appEventListener;
          ((AdManagerAdView) adView).setAppEventListener(appEventListener);
        }
      }
    } catch (RemoteException e) {
      zzo.zzg("", e);
    }
    // The view is delivered asynchronously through zzf.zza, not on the binder thread that made
    // this call.
    zzf.zza.post(new DispatchRunnable(this, adView, adRequest, (byte) 21));
  }
}
