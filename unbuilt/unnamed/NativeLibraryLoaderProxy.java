/*
 * Binder client proxy for a native library loader: each call writes one string argument, sends it
 * under a fixed transaction code and reads a single value back from the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.vr.dynamite.client.INativeLibraryLoader;

public final class NativeLibraryLoaderProxy extends com.google.ar.core.dependencies.c implements INativeLibraryLoader {
    public NativeLibraryLoaderProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }

    @Override // com.google.vr.dynamite.client.INativeLibraryLoader
    public final int checkVersion(String str) throws RemoteException {
        // checkVersion uses code 2 and reads an int, while the loader call uses code 1 and reads a
        // long; each value is read before the reply parcel is recycled.
        Parcel data = a();
        data.writeString(str);
        Parcel reply = b(2, data);
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override // com.google.vr.dynamite.client.INativeLibraryLoader
    public final long initializeAndLoadNativeLibrary(String str) throws RemoteException {
        Parcel data = a();
        data.writeString(str);
        Parcel reply = b(1, data);
        long readLong = reply.readLong();
        reply.recycle();
        return readLong;
    }
}
