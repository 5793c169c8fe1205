/*
 * Minimal IInterface wrapper that stores a remote IBinder and returns it from asBinder, exposing
 * it as a RemoteService.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class RemoteServiceProxy implements RemoteService, IInterface {

    public final IBinder binder;

    public RemoteServiceProxy(IBinder iBinder) {

        this.binder = iBinder;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.binder;
    }
}
