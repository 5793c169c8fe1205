/*
 * Exposes a MediationInterscrollerAd over Binder under the IMediationInterscrollerAd interface
 * descriptor. onTransact dispatches on the transaction code: 1 writes the ad's wrapped view as a
 * strong interface, 2 writes whether the ad delegates its interscroller effect, and any other code
 * returns false so it stays unhandled. The direct methods forward to the same adapter.
 */
package unnamed;

import android.os.Parcel;
import android.view.View;

import com.google.android.gms.ads.mediation.MediationInterscrollerAd;

public final class InterscrollerAdStub extends AbstractBinderStub implements InterscrollerBinder {
    public final MediationInterscrollerAd adapter;

    public InterscrollerAdStub(MediationInterscrollerAd mediationInterscrollerAd) {
        super("com.google.android.gms.ads.internal.mediation.client.IMediationInterscrollerAd");
        this.adapter = mediationInterscrollerAd;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
        if (i != 1) {
            if (i != 2) {
                return false;
            }
            boolean shouldDelegateInterscrollerEffect = this.adapter.shouldDelegateInterscrollerEffect();
            // The no-exception header must precede the result, since a Binder caller reads it
            // first.
            parcel2.writeNoException();
            ClassLoader classLoader = SafeParcelHelper.classLoader;
            // The boolean travels as int 1 or 0.
            parcel2.writeInt(shouldDelegateInterscrollerEffect ? 1 : 0);
            return true;
        }
        ObjectWrapperInterface adViewWrapper = getAdViewWrapper();
        parcel2.writeNoException();
        SafeParcelHelper.writeStrongInterface(parcel2, adViewWrapper);
        return true;
    }

    @Override
    public final ObjectWrapperInterface getAdViewWrapper() {
        View view = this.adapter.getView();
        // Builds a fresh wrapper around the adapter's current view on every call.
        return new ObjectWrapper(view);
    }

    @Override
    public final boolean shouldDelegateInterscrollerEffect() {
        return this.adapter.shouldDelegateInterscrollerEffect();
    }
}
