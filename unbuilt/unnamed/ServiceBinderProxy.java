/*
 * IInterface over an IBinder that passes its binder, descriptor and byte straight to BinderBase
 * and adds nothing.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class ServiceBinderProxy extends BinderBase implements IInterface {
    public ServiceBinderProxy(IBinder binder, String descriptor, byte b) {
        super(binder, descriptor, b);
    }
}
