/*
 * Forwards ad listener callbacks across a Binder boundary. Each method obtains a parcel from the
 * base proxy, writes any argument into it and sends it with a fixed transaction code from 1 to 7.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class AdsListenerProxy extends BinderProxy2 implements AdsListener {
    public AdsListenerProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }

    @Override
    public final void onAdOpened() {
        Parcel obtainParcel = obtainParcel();
        // The code is the only thing telling the receiving end which callback fired, so the codes
        // must stay distinct and unchanged.
        transact(1, obtainParcel);
    }

    @Override
    public final void onAdClosed() {
        Parcel obtainParcel = obtainParcel();
        transact(2, obtainParcel);
    }

    @Override
    public final void onRewardItem(RewardItemInterface rewardItemInterface) {
        Parcel obtainParcel = obtainParcel();
        SafeParcelHelper.writeStrongInterface(obtainParcel, rewardItemInterface);
        transact(3, obtainParcel);
    }

    @Override
    public final void onLoadError(int i) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeInt(i);
        transact(4, obtainParcel);
    }

    @Override
    public final void onAppEvent(com.google.android.gms.ads.internal.client.zze zze) {
        Parcel obtainParcel = obtainParcel();
        // The event object is written as a parcelable, so the receiving side rebuilds its own
        // instance from the parcel.
        SafeParcelHelper.writeParcelable(obtainParcel, zze);
        transact(5, obtainParcel);
    }

    @Override
    public final void onAdClicked() {
        Parcel obtainParcel = obtainParcel();
        transact(6, obtainParcel);
    }

    @Override
    public final void onAdImpression() {
        Parcel obtainParcel = obtainParcel();
        transact(7, obtainParcel);
    }
}
