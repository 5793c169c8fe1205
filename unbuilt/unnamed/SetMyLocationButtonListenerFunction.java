/*
 * Function reference that sets or clears a GoogleMapDelegate's my-location-button click listener
 * by sending a binder transaction to the map's remote delegate.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

public final class SetMyLocationButtonListenerFunction extends FunctionReferenceBase implements SuspendFunction2 {
    /**
     * Arity 2 covers the delegate and the listener; the name and JVM signature identify the
     * referenced setOnMyLocationButtonClickListener method.
     */
    public static final SetMyLocationButtonListenerFunction INSTANCE = new SetMyLocationButtonListenerFunction(2, 0, GoogleMapDelegate.class, "setOnMyLocationButtonClickListener", "setOnMyLocationButtonClickListener(Lcom/google/android/gms/maps/GoogleMap$OnMyLocationButtonClickListener;)V");

    @Override
    public final Object invoke(Object obj, Object obj2) {
        GoogleMapDelegate googleMapDelegate = (GoogleMapDelegate) obj;
        OnMyLocationButtonClickListener onMyLocationButtonClickListener = (OnMyLocationButtonClickListener) obj2;
        MapRemoteDelegate mapRemoteDelegate = googleMapDelegate.remote;
        try {
            // A null listener is written as a null binder rather than being wrapped in a stub.
            if (onMyLocationButtonClickListener == null) {
                Parcel parcel = mapRemoteDelegate.obtainParcel();
                ParcelUtil.writeBinder(parcel, null);
                // Both branches send transaction code 37 and differ only in the binder they write.
                mapRemoteDelegate.transactVoid(37, parcel);
            } else {
                // A non-null listener is wrapped in a stub so it can be written to the parcel as a
                // binder.
                OnMyLocationButtonClickListenerStub onMyLocationButtonClickListenerStub = new OnMyLocationButtonClickListenerStub(onMyLocationButtonClickListener);
                Parcel parcel = mapRemoteDelegate.obtainParcel();
                ParcelUtil.writeBinder(parcel, onMyLocationButtonClickListenerStub);
                mapRemoteDelegate.transactVoid(37, parcel);
            }
        } catch (RemoteException e) {
            ErrorLog.handleRemoteException(e);
            return null;
        }
        return Unit.INSTANCE;
    }

    public SetMyLocationButtonListenerFunction(int i, int i2, Class cls, String str, String str2) {
        super(i, i2, cls, str, str2);
    }
}
