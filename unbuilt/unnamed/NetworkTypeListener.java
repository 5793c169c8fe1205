/*
 * Listens for telephony display info changes and reports a value to a NetworkTypeTracker: 10 for
 * the NR override types and 5 for any other type.
 */
package unnamed;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

public final class NetworkTypeListener extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    public final NetworkTypeTracker callback;

    public NetworkTypeListener(NetworkTypeTracker callback) {
        this.callback = callback;
    }

    public final void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
        var networkType = telephonyDisplayInfo.getOverrideNetworkType();
        // Override types 3 to 5 are the NR (5G) variants
        var isFast = (networkType == 3 || networkType == 4 || networkType == 5) == true;
        // Every callback reports again, even when the value has not changed.
        callback.updateNetworkType(isFast == true ? 10 : 5);
    }
}
