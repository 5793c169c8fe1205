/*
 * Binder interface that receives ad load failures, ad openings and app events carrying a string.
 */
package unnamed;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zze;

public interface AdEventListener extends IInterface {
    void onAdFailedToLoad(zze error);

    void onAdOpened();

    void onAppEvent(String str);
}
