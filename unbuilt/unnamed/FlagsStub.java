/*
 * Handles only transaction code 1, which passes a ReportedError about flags being accessed before
 * initialization to zzt.zzh().d and then writes a no-exception reply; any other code returns false
 * as unhandled.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.ads.internal.zzt;

public final class FlagsStub extends AbstractBinderStub {

    public FlagsStub(String descriptor) {
        super(descriptor);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        if (code != 1) {
            return false;
        }
        zzt.zzh().d("FlagsAccessedBeforeInitialized", new ReportedError("Flags were accessed before initialized.", (byte) 8));
        reply.writeNoException();
        return true;
    }
}
