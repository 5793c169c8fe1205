/*
 * Binder stub that unpacks calls reporting a loaded custom template ad and forwards them to
 * onCustomTemplateAdLoaded. Only transaction code 1 is handled; other codes return false without
 * reading the parcel.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class CustomTemplateAdLoadedListenerStub extends BinderStubBase implements ICustomTemplateListener {
    public CustomTemplateAdLoadedListenerStub() {
        super("com.google.android.gms.ads.internal.formats.client.IOnCustomTemplateAdLoadedListener");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        NativeCustomTemplateAd nativeAd;
        if (code != 1) {
            return false;
        }
        IBinder binder = data.readStrongBinder();
        // A null binder is passed on as a null ad. Otherwise, an object in this process that
        // already implements NativeCustomTemplateAd is used directly, and anything else is wrapped
        // in NativeCustomTemplateAdProxy.
        if (binder == null) {
            nativeAd = null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
            if (localInterface instanceof NativeCustomTemplateAd) {
                nativeAd = (NativeCustomTemplateAd) localInterface;
            } else {
                nativeAd = new NativeCustomTemplateAdProxy(binder);
            }
        }
        ParcelHelper.enforceNoDataAvail(data);
        onCustomTemplateAdLoaded(nativeAd);
        reply.writeNoException();
        return true;
    }
}
