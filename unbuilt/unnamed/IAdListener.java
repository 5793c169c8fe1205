/*
 * Binder interface for ad events: closed, failed with a message string, and loaded with an info
 * object.
 */
package unnamed;

import android.os.IInterface;

public interface IAdListener extends IInterface {
    public abstract void onAdClosed();

    public abstract void onAdFailed(String str);

    public abstract void onAdLoaded(com.google.android.gms.ads.internal.client.zze info);
}
