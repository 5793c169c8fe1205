/*
 * Tracks whether a network is available. onAvailable sets a flag, onLost clears it and isAvailable
 * reads it.
 */
package hm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

/** Follows the default network: whether one is available. */
public class NetworkCallbackListener extends ConnectivityManager.NetworkCallback {
    private final Context context;
    /**
     * Volatile so that a read from another thread sees the latest callback. It is false until the
     * first onAvailable.
     */
    private volatile boolean available;

    public NetworkCallbackListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAvailable(Network network) { available = true; }

    @Override
    public void onLost(Network network) { available = false; }

    public boolean isAvailable() { return available; }
}
