/*
 * Turns the outcome of an advertising-ID lookup into an AdIdSignal, with the byte variant picking
 * the branch. Variant 0 handles a failed lookup by falling back to the device's Android ID. Any
 * other variant wraps the returned info and, when a flag allows, attaches a payload fetched from
 * PaidIdStore. The flag choice and the context and option passed to the fetch all come from the
 * shared AdIdInfoSource.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.internal.client.zzay;
import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.zzt;

import java.io.IOException;
import java.util.Objects;

public final class AdIdSignalSource implements SignalTransform {
    /**
     * Selects the branch in apply: 0 is the failure path and every other value is the success
     * path.
     */
    public final byte variant;
    public final AdIdInfoSource source;

    public AdIdSignalSource(AdIdInfoSource adIdInfoSource, byte b) {
        this.variant = b;
        this.source = adIdInfoSource;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.variant) {
            case 0: {
                // On this path the input is the error from the failed lookup; it is cast and not
                // read further.
                Throwable th = (Throwable) obj;
                zzay.zza();
                ContentResolver contentResolver = this.source.context.getContentResolver();
                // Without a content resolver the signal carries a null Android ID instead of
                // failing.
                String str = contentResolver == null ? null : Settings.Secure.getString(contentResolver, "android_id");
                // This byte-11 payload construction is the default wherever no fetched payload is
                // available.
                return new AdIdSignal(null, str, new SignalPayload((byte) 11));
            }
            default: {
                AdvertisingIdClient.Info info = (AdvertisingIdClient.Info) obj;
                SignalPayload payload = new SignalPayload((byte) 11);
                // Leaving this labelled block with break keeps the current payload. The
                // disabled-flag exits and the successful fetch both leave this way, so only the
                // catch paths reach the logging below.
                fetch:
                {
                    // Which enabling flag is read depends on the source. A false value skips the
                    // fetch and keeps the default payload.
                    if (!this.source.usesAlternateFlag) {
                        FlagDefinition flag = AdFlags.PAID_ID_ENABLED;
                        if (!((Boolean) zzba.zzc().get(flag)).booleanValue()) {
                            break fetch;
                        }
                    } else {
                        FlagDefinition flag = AdFlags.PAID_ID_ENABLED_ALT;
                        if (!((Boolean) zzba.zzc().get(flag)).booleanValue()) {
                            break fetch;
                        }
                    }
                    Exception e;
                    try {
                        // keeps the IOException handler below valid for the compiler
                        if (false) {
                            throw (IOException) null;
                        }
                        AdIdInfoSource adIdInfoSource = this.source;
                        Context context = adIdInfoSource.context;
                        PaidIdClient client = PaidIdStore.from(context);
                        // A null info or a null ID throws NullPointerException, which the catches
                        // below do not handle, so it escapes apply.
                        Objects.requireNonNull(info);
                        String id = info.getId();
                        Objects.requireNonNull(id);
                        String packageName = context.getPackageName();
                        FlagDefinition durationFlag = AdFlags.PAID_ID_DURATION;
                        // The duration passed to the fetch is read from its flag on every call.
                        long longValue = ((Long) zzba.zzc().get(durationFlag)).longValue();
                        boolean z = adIdInfoSource.paidIdOption;
                        client.getClass();
                        // The fetch runs while holding the PaidIdStore class lock, so concurrent
                        // apply calls fetch one at a time.
                        synchronized (PaidIdStore.class) {
                            payload = client.fetch(id, packageName, longValue, z);
                            break fetch;
                        }
                    } catch (IOException e1) {
                        e = e1;
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    // Only IOException and IllegalArgumentException land here. The error is logged
                    // and the payload is reset to the default, so a signal is still returned.
                    zzt.zzh().logException("AdIdInfoSignalSource.getPaidV1", e);
                    payload = new SignalPayload((byte) 11);
                }
                return new AdIdSignal(info, null, payload);
            }
        }
    }
}
