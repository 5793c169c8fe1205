/*
 * Binder stub base for the update-URLs callback: asInterface returns the local implementation when
 * the binder belongs to this process, and otherwise wraps the remote binder in a proxy under the
 * same descriptor string.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class UpdateUrlsCallbackStub extends AbstractBinderStub implements UpdateUrlsCallback {
    public static UpdateUrlsCallback asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.query.IUpdateUrlsCallback");
        if (queryLocalInterface instanceof UpdateUrlsCallback) {
            return (UpdateUrlsCallback) queryLocalInterface;
        }
        return new UpdateUrlsCallbackProxy(iBinder, "com.google.android.gms.ads.internal.query.IUpdateUrlsCallback");
    }

    protected UpdateUrlsCallbackStub() {
        super(null);
    }

}
