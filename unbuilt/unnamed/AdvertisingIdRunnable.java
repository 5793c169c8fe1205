/*
 * Runs one of two advertising-ID jobs on a shared AdvertisingIdState, chosen by the kind byte.
 * Kind 0 connects an AdvertisingIdClient on first use and stores it in the state. Any other kind
 * refreshes AdvertisingInfoCache from the state's context.
 */
package unnamed;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

public final class AdvertisingIdRunnable implements Runnable {
    public final byte kind;
    public final AdvertisingIdState state;

    public AdvertisingIdRunnable(AdvertisingIdState advertisingIdState, byte kind) {
        this.kind = kind;
        this.state = advertisingIdState;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                AdvertisingIdState advertisingIdState = this.state;
                try {
                    // lets the checked exception below be caught
                    if (false) {
                        throw (ServiceRepairException) null;
                    }
                    // A client is started only when none is stored and the state is enabled, so
                    // repeated kind 0 runs reuse the first connected client.
                    if (advertisingIdState.client == null && advertisingIdState.enabled) {
                        AdvertisingIdClient advertisingIdClient = new AdvertisingIdClient(advertisingIdState.context);
                        advertisingIdClient.start();
                        advertisingIdState.client = advertisingIdClient;
                        return;
                    }
                    return;
                } catch (IOException | ServiceRepairException e) {
                    // A failed connection leaves client null, so a later kind 0 run tries again.
                    advertisingIdState.client = null;
                    return;
                } catch (ServiceUnavailableException e) {
                    advertisingIdState.client = null;
                    return;
                }
            default:
                AdvertisingInfoCache.update(this.state.context);
                return;
        }
    }
}
