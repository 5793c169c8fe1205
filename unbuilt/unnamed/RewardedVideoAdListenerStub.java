/*
 * Binder stub that decodes incoming rewarded-video listener transactions and dispatches each code
 * to a RewardedVideoListener callback, which subclasses must supply. Each case reads its arguments
 * from the data parcel in a fixed order, checks for leftover data, calls the callback, and then
 * writes an empty success reply. Unknown codes return false without writing a reply.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

public abstract class RewardedVideoAdListenerStub extends AbstractBinderStub implements RewardedVideoListener {

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        // Holds the object wrapper read from the strong binder in whichever case is running.
        ObjectWrapperInterface wrapper;
        switch (code) {
            case 1:
                // Reads must follow the caller's write order; every case that carries a binder
                // reads it first.
                wrapper = ObjectWrapperStub.asInterface(data.readStrongBinder());
                // The leftover-data check runs after all arguments are read and before the
                // callback is invoked.
                SafeParcelHelper.enforceNoDataAvail(data);
                onInitializationSucceeded(wrapper);
                break;
            case 2:
                // The wrapper and the error code are read but not passed on
                wrapper = ObjectWrapperStub.asInterface(data.readStrongBinder());
                data.readInt();
                SafeParcelHelper.enforceNoDataAvail(data);
                onInitializationFailed();
                break;
            case 3: {
                wrapper = ObjectWrapperStub.asInterface(data.readStrongBinder());
                SafeParcelHelper.enforceNoDataAvail(data);
                onAdLoaded(wrapper);
                break;
            }
            case 4: {
                wrapper = ObjectWrapperStub.asInterface(data.readStrongBinder());
                SafeParcelHelper.enforceNoDataAvail(data);
                onAdOpened(wrapper);
                break;
            }
            case 5: {
                wrapper = ObjectWrapperStub.asInterface(data.readStrongBinder());
                SafeParcelHelper.enforceNoDataAvail(data);
                onVideoStarted(wrapper);
                break;
            }
            case 6: {
                wrapper = ObjectWrapperStub.asInterface(data.readStrongBinder());
                SafeParcelHelper.enforceNoDataAvail(data);
                onAdClosed(wrapper);
                break;
            }
            case 7: {
                wrapper = ObjectWrapperStub.asInterface(data.readStrongBinder());
                // The reward parcelable follows the binder and is built with its CREATOR.
                MediationRewardedParcel mediationRewardedParcel = (MediationRewardedParcel) SafeParcelHelper.createParcelable(data, MediationRewardedParcel.CREATOR);
                SafeParcelHelper.enforceNoDataAvail(data);
                onRewarded(wrapper, mediationRewardedParcel);
                break;
            }
            case 8: {
                wrapper = ObjectWrapperStub.asInterface(data.readStrongBinder());
                SafeParcelHelper.enforceNoDataAvail(data);
                onAdLeftApplication(wrapper);
                break;
            }
            case 9: {
                wrapper = ObjectWrapperStub.asInterface(data.readStrongBinder());
                // The int error code is read after the binder and passed to the callback
                // unchanged.
                int i_arg = data.readInt();
                SafeParcelHelper.enforceNoDataAvail(data);
                onAdFailedToLoad(wrapper, i_arg);
                break;
            }
            case 10: {
                wrapper = ObjectWrapperStub.asInterface(data.readStrongBinder());
                SafeParcelHelper.enforceNoDataAvail(data);
                // The wrapper is read here only to consume it from the parcel, because
                // onVideoCompleted takes no argument.
                onVideoCompleted();
                break;
            }
            case 11: {
                wrapper = ObjectWrapperStub.asInterface(data.readStrongBinder());
                SafeParcelHelper.enforceNoDataAvail(data);
                onAdClicked(wrapper);
                break;
            }
            case 12: {
                // Code 12 reads a Bundle and calls no callback, but it still falls through to the
                // success reply.
                Bundle bundle = (Bundle) SafeParcelHelper.createParcelable(data, Bundle.CREATOR);
                SafeParcelHelper.enforceNoDataAvail(data);
                break;
            }
            case 13: {
                wrapper = ObjectWrapperStub.asInterface(data.readStrongBinder());
                SafeParcelHelper.enforceNoDataAvail(data);
                onAdImpression(wrapper);
                break;
            }
            default:
                // Unknown codes return false before any reply is written.
                return false;
        }
        // Every handled code reaches this point, including 12.
        reply.writeNoException();
        return true;
    }

    public RewardedVideoAdListenerStub() {
        // The descriptor string names the listener interface that incoming transactions are
        // dispatched for.
        super("com.google.android.gms.ads.internal.reward.mediation.client.IMediationRewardedVideoAdListener");
    }
}
