/*
 * Pairs a preload result with the wall-clock time of construction. Of the arguments, only the
 * result is stored.
 */
package unnamed;

import com.google.android.gms.ads.internal.zzt;

public final class TimestampedEntry {
    public final long timestamp;
    public final PreloadResult result;

    public TimestampedEntry(PreloadRequest request, PreloadResult result) {
        ((SystemTimeSource) zzt.zzk()).getClass();
        this.timestamp = System.currentTimeMillis();
        this.result = result;
    }
}
