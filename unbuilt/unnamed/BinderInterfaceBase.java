/*
 * Abstract Binder base that also implements IBinderInterface and IInterface, and exposes
 * DEFAULT_FLAG as 0.
 */
package unnamed;

import android.os.Binder;
import android.os.IInterface;

public abstract class BinderInterfaceBase extends Binder implements IBinderInterface, IInterface {
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }
}
