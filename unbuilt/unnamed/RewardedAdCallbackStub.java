/*
 * Receiving side of a Binder interface for rewarded-ad events. dispatchTransaction turns an
 * incoming transaction code and its parcel into a call on one of the abstract callback methods.
 * The interface descriptor is passed to the base class at construction. Codes 1 through 7 each map
 * to one event, and any other code returns false so the transaction counts as unhandled.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class RewardedAdCallbackStub extends AbstractBinderStub implements RewardedAdCallback {
    public RewardedAdCallbackStub() {
        super("com.google.android.gms.ads.internal.rewarded.client.IRewardedAdCallback");
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) {
        RewardItemInterface rewardItem;
        // Code mapping: 1 opened, 2 closed, 3 user earned reward, 4 failed to show with an int
        // code, 5 failed to show with an error object, 6 impression, 7 clicked.
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            if (i != 6) {
                                if (i != 7) {
                                    return false;
                                }
                                onAdClicked();
                            } else {
                                onAdImpression();
                            }
                        } else {
                            // Code 5 reads a typed error object through its CREATOR, then checks
                            // that the parcel holds nothing more before the callback runs.
                            com.google.android.gms.ads.internal.client.zze error = (com.google.android.gms.ads.internal.client.zze) ParcelUtil.readTypedObject(
                                    parcel,
                                    com.google.android.gms.ads.internal.client.zze.CREATOR);
                            ParcelUtil.checkFullyRead(parcel);
                            onRewardedAdFailedToShowWithError(error);
                        }
                    } else {
                        int errorCode = parcel.readInt();
                        ParcelUtil.checkFullyRead(parcel);
                        onRewardedAdFailedToShow(errorCode);
                    }
                } else {
                    // A null binder gives a null reward item. When the binder lives in this
                    // process, queryLocalInterface returns the local object, which is used
                    // directly; otherwise the binder is wrapped in a RewardItemProxy.
                    IBinder strongBinder = parcel.readStrongBinder();
                    if (strongBinder == null) {
                        rewardItem = null;
                    } else {
                        IInterface localInterface = strongBinder.queryLocalInterface(
                                "com.google.android.gms.ads.internal.rewarded.client.IRewardItem");
                        if (localInterface instanceof RewardItemInterface) {
                            rewardItem = (RewardItemInterface) localInterface;
                        } else {
                            rewardItem = new RewardItemProxy(strongBinder);
                        }
                    }
                    ParcelUtil.checkFullyRead(parcel);
                    onUserEarnedReward(rewardItem);
                }
            } else {
                onRewardedAdClosed();
            }
        } else {
            onRewardedAdOpened();
        }
        // Reached only for codes 1 to 7. Writing no exception to the reply marks the call as
        // successful before true is returned.
        parcel2.writeNoException();
        return true;
    }
}
