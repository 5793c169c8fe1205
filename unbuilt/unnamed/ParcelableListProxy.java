/*
 * Sends a list over a binder: zza writes it as a typed list into a parcel from k() and passes it
 * to p0 with code 1.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import java.util.List;

public final class ParcelableListProxy extends BinderProxy2 implements wzb {
    @Override
    public final void zza(List list) {
        Parcel parcel = k();
        parcel.writeTypedList(list);
        p0(1, parcel);
    }

    public ParcelableListProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
