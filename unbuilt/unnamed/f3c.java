/*
 * Binder IInterface with three methods taking a zze parcel, an i2c listener and a string.
 */
package unnamed;

import android.os.IInterface;

public interface f3c extends IInterface {
    void a(final com.google.android.gms.ads.internal.client.zze parcel);

    void i0(i2c unifiedNativeAdMapperListener);

    void zzf(final String value);
}
