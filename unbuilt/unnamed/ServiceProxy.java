/*
 * Binder proxy that hands the IBinder, string and kind byte unchanged to MapRemoteDelegate and
 * declares ServiceInterface.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceProxy extends MapRemoteDelegate implements ServiceInterface {
    public ServiceProxy(IBinder iBinder, String str, byte kind) {
        super(iBinder, str, kind);
    }
}
