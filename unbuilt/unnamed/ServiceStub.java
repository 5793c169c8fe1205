/*
 * Binder stub that dispatches incoming transactions to ServiceImpl methods on the concrete
 * subclass. That subclass must be a ServiceImpl, or the casts throw.
 */
package unnamed;

import android.os.Parcel;

public abstract class ServiceStub extends AbstractBinderStub implements ServiceCallbackStub {
    @Override
    public final boolean onTransact(int code, Parcel parcel, Parcel parcel2) {
        // Code 1 carries one string and code 2 no payload; any other code returns false without
        // writing a reply.
        switch (code) {
            case 1:
                String str = parcel.readString();
                SafeParcelHelper.finishReading(parcel);
                ServiceImpl impl = (ServiceImpl) this;
                impl.handleCommand(str);
                break;
            case 2:
                ServiceImpl impl2 = (ServiceImpl) this;
                impl2.handleSimpleCommand();
                break;
            default:
                return false;
        }
        // Reached only after a handled code, marking the reply as successful.
        parcel2.writeNoException();
        return true;
    }

    public ServiceStub(String descriptor) {
        super(descriptor);
    }
}
