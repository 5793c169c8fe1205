/*
 * Plain mutable holder that groups a timestamp, a context, a weak context reference and version
 * info.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.lang.ref.WeakReference;

public final class AdInitInfo {
    public long timestamp;

    public WeakReference contextRef;

    public VersionInfoParcel versionInfo;
    public Context context;
}
