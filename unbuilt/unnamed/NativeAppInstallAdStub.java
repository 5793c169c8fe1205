/*
 * Binder stub that answers incoming transactions by reading values from a NativeAdAssets object or
 * by forwarding calls to an AdEventListener. dispatchTransaction switches on the transaction code.
 * For each handled code it writes a no-exception header and then the requested value to the reply
 * parcel. Direct field reads on the ad hold the ad's monitor, and calls into the listener's event
 * sink hold the listener's monitor. Those accesses are therefore serialized against other code
 * that locks the same objects.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzea;

import java.util.List;

public final class NativeAppInstallAdStub extends AbstractBinderStub implements IInterface {
    public final String assetId;
    public final AdEventListener listener;
    public final NativeAdAssets ad;

    public NativeAppInstallAdStub(String str, AdEventListener adEventListener, NativeAdAssets nativeAdAssets) {
        // Passes the interface descriptor to the base stub. The assetId stored below is returned
        // verbatim for code 19.
        super("com.google.android.gms.ads.internal.formats.client.INativeAppInstallAd");

        this.assetId = str;
        this.listener = adEventListener;
        this.ad = nativeAdAssets;
    }

    /**
     * Returns false only for codes outside 2 through 19, including code 1, and leaves the reply
     * untouched in that case. Every handled code returns true. Each case writes the no-exception
     * header before any payload, which is the order Parcel.readException expects on the reading
     * side.
     */
    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        // Local copies of the two final fields that the cases below share.
        AdEventListener listener = this.listener;
        NativeAdAssets ad = this.ad;
        switch (code) {
            case 2: {
                // Returns the listener itself, wrapped in an ObjectWrapper and written as an
                // interface.
                ObjectWrapper objectWrapper = new ObjectWrapper(listener);
                reply.writeNoException();
                SafeParcelHelper.writeInterface(reply, objectWrapper);
                break;
            }
            case 3: {
                String s = ad.getHeadline();
                reply.writeNoException();
                reply.writeString(s);
                break;
            }
            case 4: {
                List images;
                // Cases that read an ad field directly hold the ad's lock. Getter-based cases such
                // as 3, 5, 7 and 11 take no lock here.
                synchronized (ad) {
                    images = ad.images;
                }
                reply.writeNoException();
                reply.writeList(images);
                break;
            }
            case 5: {
                String s = ad.getBody();
                reply.writeNoException();
                reply.writeString(s);
                break;
            }
            case 6: {
                ImageAsset icon;
                synchronized (ad) {
                    icon = ad.icon;
                }
                reply.writeNoException();
                SafeParcelHelper.writeInterface(reply, icon);
                break;
            }
            case 7: {
                String s = ad.getCallToAction();
                reply.writeNoException();
                reply.writeString(s);
                break;
            }
            case 8: {
                double value;
                synchronized (ad) {
                    value = ad.starRating;
                }
                reply.writeNoException();
                reply.writeDouble(value);
                break;
            }
            case 9: {
                String s;
                synchronized (ad) {
                    // String assets are looked up by key: code 9 replies with the "store" value
                    // and code 10 with the "price" value.
                    s = ad.getStringAsset("store");
                }
                reply.writeNoException();
                reply.writeString(s);
                break;
            }
            case 10: {
                String s;
                synchronized (ad) {
                    s = ad.getStringAsset("price");
                }
                reply.writeNoException();
                reply.writeString(s);
                break;
            }
            case 11: {
                Bundle bundle = ad.getExtras();
                reply.writeNoException();
                SafeParcelHelper.writeParcelable(reply, bundle);
                break;
            }
            // Calls release on the listener and replies with only the no-exception header.
            case 12:
                listener.release();
                reply.writeNoException();
                break;
            case 13: {
                zzea value = ad.getVideoController();
                reply.writeNoException();
                SafeParcelHelper.writeInterface(reply, value);
                break;
            }
            case 14: {
                // Cases 14 through 16 each read a single Bundle from data and call
                // enforceNoDataAvail before acting on it.
                Bundle bundle = (Bundle) SafeParcelHelper.readParcelable(data, Bundle.CREATOR);
                SafeParcelHelper.enforceNoDataAvail(data);
                // Event-sink calls hold the listener's lock, whereas recordImpression in case 15
                // is called without it.
                synchronized (listener) {
                    listener.eventSink.performClick(bundle);
                }
                reply.writeNoException();
                break;
            }
            case 15: {
                Bundle bundle = (Bundle) SafeParcelHelper.readParcelable(data, Bundle.CREATOR);
                SafeParcelHelper.enforceNoDataAvail(data);
                boolean flag = listener.recordImpression(bundle);
                reply.writeNoException();
                // The boolean result is sent as an int, 1 for true and 0 for false.
                reply.writeInt(flag ? 1 : 0);
                break;
            }
            case 16: {
                Bundle bundle = (Bundle) SafeParcelHelper.readParcelable(data, Bundle.CREATOR);
                SafeParcelHelper.enforceNoDataAvail(data);
                synchronized (listener) {
                    listener.eventSink.reportTouchEvent(bundle);
                }
                reply.writeNoException();
                break;
            }
            case 17: {
                StringListProvider stringListProvider = ad.getStringListProvider();
                reply.writeNoException();
                SafeParcelHelper.writeInterface(reply, stringListProvider);
                break;
            }
            case 18: {
                ObjectWrapperInterface wrapper;
                synchronized (ad) {
                    wrapper = ad.wrappedObject;
                }
                reply.writeNoException();
                SafeParcelHelper.writeInterface(reply, wrapper);
                break;
            }
            case 19: {
                String str = this.assetId;
                reply.writeNoException();
                reply.writeString(str);
                break;
            }
            default:
                return false;
        }
        return true;
    }
}
