/*
 * Client-side Android Binder proxy for the remote interface named in the constructor. Each method
 * fills a parcel from k() with its arguments and sends it under a fixed transaction code. Calls
 * with no result go through p0. Calls with a result go through p and read one value from the
 * returned parcel, recycling it afterwards. Codes and read types must match the remote side's
 * numbering and write order, or values are misread.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzdz;
import com.google.android.gms.ads.internal.client.zzea;

import java.util.ArrayList;
import java.util.List;

public final class UnifiedNativeAdMapperProxy extends mob implements i2c
{
    public UnifiedNativeAdMapperProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.mediation.client.IUnifiedNativeAdMapper");
    }
    
    @Override
    public final void E0(z24 wrapper, final z24 wrapper2, final z24 wrapper3) {
        final Parcel parcel = k();
        // The three wrappers are written in argument order, and the receiver must read them in
        // that order.
        oob.e(parcel, wrapper);
        oob.e(parcel, wrapper2);
        oob.e(parcel, wrapper3);
        // Code 21; codes 19 to 22 and 26 send requests without reading a reply value.
        this.p0(21, parcel);
    }
    
    @Override
    public final void g1(final z24 wrapper) {
        final Parcel parcel = k();
        oob.e(parcel, wrapper);
        this.p0(22, parcel);
    }
    
    @Override
    public final void h() {
        // Takes no arguments, so the parcel from k() is sent as it is.
        this.p0(26, this.k());
    }
    
    @Override
    public final void q(final z24 wrapper) {
        final Parcel parcel = k();
        oob.e(parcel, wrapper);
        this.p0(20, parcel);
    }
    
    @Override
    public final void x0() {
        this.p0(19, this.k());
    }
    
    @Override
    public final float zzA() {
        // Codes 23 to 25 each return a single float read from the reply.
        final Parcel parcel = this.p(24, this.k());
        final float value = parcel.readFloat();
        parcel.recycle();
        return value;
    }
    
    @Override
    public final float zzB() {
        final Parcel parcel = this.p(25, this.k());
        final float value = parcel.readFloat();
        parcel.recycle();
        return value;
    }
    
    @Override
    public final String zze() {
        // String getters use codes 2, 4, 6, 7, 9 and 10; readString returns null when the remote
        // side wrote null.
        final Parcel parcel = this.p(2, this.k());
        final String string = parcel.readString();
        parcel.recycle();
        return string;
    }
    
    @Override
    public final List zzf() {
        final Parcel parcel = this.p(3, this.k());
        // oob.a is the class loader used to rebuild the list's elements.
        final ArrayList list = parcel.readArrayList(oob.a);
        parcel.recycle();
        return list;
    }
    
    @Override
    public final String zzg() {
        final Parcel parcel = this.p(4, this.k());
        final String string = parcel.readString();
        parcel.recycle();
        return string;
    }
    
    @Override
    public final wvb zzh() {
        final Parcel parcel = this.p(5, this.k());
        // The reply holds a binder reference, which kvb.D1 turns into a wvb.
        final wvb result = kvb.D1(parcel.readStrongBinder());
        parcel.recycle();
        return result;
    }
    
    @Override
    public final String zzi() {
        final Parcel parcel = this.p(6, this.k());
        final String string = parcel.readString();
        parcel.recycle();
        return string;
    }
    
    @Override
    public final String zzj() {
        final Parcel parcel = this.p(7, this.k());
        final String string = parcel.readString();
        parcel.recycle();
        return string;
    }
    
    @Override
    public final double zzk() {
        // Code 8 returns a double.
        final Parcel parcel = this.p(8, this.k());
        final double value = parcel.readDouble();
        parcel.recycle();
        return value;
    }
    
    @Override
    public final String zzl() {
        final Parcel parcel = this.p(9, this.k());
        final String string = parcel.readString();
        parcel.recycle();
        return string;
    }
    
    @Override
    public final String zzm() {
        final Parcel parcel = this.p(10, this.k());
        final String string = parcel.readString();
        parcel.recycle();
        return string;
    }
    
    @Override
    public final zzea zzn() {
        final Parcel parcel = this.p(11, this.k());
        // zzdz.zza wraps the returned binder as a zzea.
        final zzea controller = zzdz.zza(parcel.readStrongBinder());
        parcel.recycle();
        return controller;
    }
    
    @Override
    public final rvb zzo() {
        final Parcel parcel = this.p(12, this.k());
        // Same binder-to-interface step as zzh, here through qvb.D1 for code 12.
        final rvb result = qvb.D1(parcel.readStrongBinder());
        parcel.recycle();
        return result;
    }
    
    @Override
    public final z24 zzp() {
        // Codes 13 to 15 hand the whole reply parcel to zda.h, which produces the z24 result.
        return zda.h(this.p(13, this.k()));
    }
    
    @Override
    public final z24 zzq() {
        return zda.h(this.p(14, this.k()));
    }
    
    @Override
    public final z24 zzr() {
        return zda.h(this.p(15, this.k()));
    }
    
    @Override
    public final Bundle zzs() {
        final Parcel parcel = this.p(16, this.k());
        // oob.b reads the Bundle through Bundle.CREATOR.
        final Bundle bundle = (Bundle) oob.b(parcel, Bundle.CREATOR);
        parcel.recycle();
        return bundle;
    }
    
    @Override
    public final boolean zzt() {
        final Parcel parcel = this.p(17, this.k());
        final ClassLoader classLoader = oob.a;
        // Codes 17 and 18 carry a boolean as an int, and any nonzero value counts as true.
        final boolean value = parcel.readInt() != 0;
        parcel.recycle();
        return value;
    }
    
    @Override
    public final boolean zzu() {
        final Parcel parcel = this.p(18, this.k());
        final ClassLoader classLoader = oob.a;
        final boolean value = parcel.readInt() != 0;
        parcel.recycle();
        return value;
    }
    
    @Override
    public final float zzz() {
        final Parcel parcel = this.p(23, this.k());
        final float value = parcel.readFloat();
        parcel.recycle();
        return value;
    }
}
