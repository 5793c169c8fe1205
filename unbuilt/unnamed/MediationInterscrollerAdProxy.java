/*
 * A client-side binder proxy for the remote mediation interscroller ad interface named by the
 * descriptor string, with each method sending one numbered transaction over the wrapped IBinder.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class MediationInterscrollerAdProxy extends BinderProxy2 implements InterscrollerBinder {
    public MediationInterscrollerAdProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.mediation.client.IMediationInterscrollerAd");
    }

    @Override
    public final z24 getInterscrollerView() {
        // Sends transaction 1 with a newly obtained request parcel and unwraps the reply into an
        // object wrapper.
        return ObjectWrapperUtils.readObjectWrapper(transactForResult(1, obtainParcel()));
    }

    @Override
    public final boolean isInterscrollerEnabled() {
        Parcel transactForResult = transactForResult(2, obtainParcel());
        ClassLoader classLoader = oob.a;
        // The reply's int is read as a boolean, where any nonzero value means enabled, and the
        // reply parcel is recycled before the result is returned.
        boolean enabled = transactForResult.readInt() != 0;
        transactForResult.recycle();
        return enabled;
    }
}
