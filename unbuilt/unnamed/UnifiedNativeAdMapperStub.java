/*
 * Server side of the native ad mapper binder interface named in the constructor. onTransact turns
 * incoming transaction codes 2 to 26 into calls on the abstract UnifiedNativeAdMapperListener
 * methods and writes their results to the reply parcel. Codes 2 to 11, 13 to 18 and 23 to 25 take
 * no input and reply with a string, list, double, parcelable, bundle, boolean or float. Codes 20
 * to 22 read view wrappers from the request before acting, and 19 and 26 trigger destroy and
 * recordImpression. Any other code returns false.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzea;

import java.util.List;

public abstract class UnifiedNativeAdMapperStub extends AbstractBinderStub implements UnifiedNativeAdMapperListener {
    public UnifiedNativeAdMapperStub() {
        super("com.google.android.gms.ads.internal.mediation.client.IUnifiedNativeAdMapper");
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
        String text;
        zzea client;
        MediaViewHolder mediaView;
        Bundle bundle;
        ObjectWrapperInterface wrapper;
        ObjectWrapperInterface secondWrapper;
        ObjectWrapperInterface thirdWrapper;
        ClassLoader classLoader;
        boolean flag;
        float floatValue;
        // Each handled case writes the no-exception header before any payload, which is the order
        // the client's Parcel.readException expects before it reads the value.
        switch (i) {
            case 2:
                text = zze();
                parcel2.writeNoException();
                parcel2.writeString(text);
                return true;
            case 3:
                List list = zzf();
                parcel2.writeNoException();
                // writeList writes the list element by element, so each item must be a type that
                // Parcel can write.
                parcel2.writeList(list);
                return true;
            case 4:
                text = zzg();
                parcel2.writeNoException();
                parcel2.writeString(text);
                return true;
            case 5:
                mediaView = zzh();
                parcel2.writeNoException();
                SafeParcelHelper.writeParcelable(parcel2, mediaView);
                return true;
            case 6:
                text = zzi();
                parcel2.writeNoException();
                parcel2.writeString(text);
                return true;
            case 7:
                text = zzj();
                parcel2.writeNoException();
                parcel2.writeString(text);
                return true;
            case 8:
                // The double is written raw with writeDouble, so the client must read it with
                // readDouble at the same position.
                double value = zzk();
                parcel2.writeNoException();
                parcel2.writeDouble(value);
                return true;
            case 9:
                text = zzl();
                parcel2.writeNoException();
                parcel2.writeString(text);
                return true;
            case 10:
                text = zzm();
                parcel2.writeNoException();
                parcel2.writeString(text);
                return true;
            case 11:
                client = zzn();
                parcel2.writeNoException();
                SafeParcelHelper.writeParcelable(parcel2, client);
                return true;
            case 12:
                parcel2.writeNoException();
                classLoader = SafeParcelHelper.classLoader;
                // Code 12 calls no mapper method and always answers with a null binder after the
                // header.
                parcel2.writeStrongBinder(null);
                return true;
            case 13:
                wrapper = zzp();
                parcel2.writeNoException();
                SafeParcelHelper.writeParcelable(parcel2, wrapper);
                return true;
            case 14:
                wrapper = zzq();
                parcel2.writeNoException();
                SafeParcelHelper.writeParcelable(parcel2, wrapper);
                return true;
            case 15:
                wrapper = zzr();
                parcel2.writeNoException();
                SafeParcelHelper.writeParcelable(parcel2, wrapper);
                return true;
            case 16:
                bundle = zzs();
                parcel2.writeNoException();
                SafeParcelHelper.writeBundle(parcel2, bundle);
                return true;
            case 17:
                flag = zzt();
                parcel2.writeNoException();
                classLoader = SafeParcelHelper.classLoader;
                // Booleans travel as an int, 1 for true and 0 for false, so a client that tests
                // readInt() != 0 gets the value back.
                parcel2.writeInt(flag ? 1 : 0);
                return true;
            case 18:
                flag = zzu();
                parcel2.writeNoException();
                classLoader = SafeParcelHelper.classLoader;
                parcel2.writeInt(flag ? 1 : 0);
                return true;
            case 19:
                // destroy replies with the header alone and reads nothing from the request.
                destroy();
                parcel2.writeNoException();
                return true;
            case 20:
                // The request carries a strong binder, which ObjectWrapper.asInterface turns into
                // a wrapper before trackView receives it.
                wrapper = ObjectWrapper.asInterface(parcel.readStrongBinder());
                // Reading is finished before the call, so all input is consumed before the mapper
                // method runs.
                SafeParcelHelper.finishRead(parcel);
                trackView(wrapper);
                parcel2.writeNoException();
                return true;
            case 21:
                // The three binders are read in request order and passed to trackViews in that
                // same order, so the client must write them in the matching sequence.
                wrapper = ObjectWrapper.asInterface(parcel.readStrongBinder());
                secondWrapper = ObjectWrapper.asInterface(parcel.readStrongBinder());
                thirdWrapper = ObjectWrapper.asInterface(parcel.readStrongBinder());
                SafeParcelHelper.finishRead(parcel);
                trackViews(wrapper, secondWrapper, thirdWrapper);
                parcel2.writeNoException();
                return true;
            case 22:
                wrapper = ObjectWrapper.asInterface(parcel.readStrongBinder());
                SafeParcelHelper.finishRead(parcel);
                // Mirror of code 20: the wrapper read here goes to untrackView.
                untrackView(wrapper);
                parcel2.writeNoException();
                return true;
            case 23:
                floatValue = zzz();
                parcel2.writeNoException();
                // Codes 23 to 25 each return one float, written after the header with writeFloat.
                parcel2.writeFloat(floatValue);
                return true;
            case 24:
                floatValue = zzA();
                parcel2.writeNoException();
                parcel2.writeFloat(floatValue);
                return true;
            case 25:
                floatValue = zzB();
                parcel2.writeNoException();
                parcel2.writeFloat(floatValue);
                return true;
            case 26:
                // Records an impression; as with destroy, the reply holds only the header.
                recordImpression();
                parcel2.writeNoException();
                return true;
            // Unknown codes leave the reply untouched and return false, which leaves their
            // handling to the caller.
            default:
                return false;
        }
    }
}
