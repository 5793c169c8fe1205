/*
 * Listens for ad callbacks and starts one background task when a callback fires. Each callback
 * first checks its own flag, and runIfEnabled then checks the RUN_TASK flag, so the task runs only
 * when both flags are on. Every call uses the Context stored at construction.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.nonagon.signalgeneration.zzbc;

public final class FlagGatedListener implements ResultListener3, SignalCallback, AdEventCallback, MessageCallback {
    public final Context context;
    public final AdDelegate delegate;

    public FlagGatedListener(Context context, AdDelegate delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    // Runs the task in the background only while its flag is on.
    public final void runIfEnabled(Context context) {
        // The flag value is cast to Boolean and unboxed, and the DispatchRunnable is built around
        // this listener and the given context.
        if ((Boolean) zzba.zzc().a(AdFlags.RUN_TASK)) {
            AdExecutors.background.execute(new DispatchRunnable(this, context, (byte) 22));
        }
    }

    @Override
    public final void onEvent() {
        if ((Boolean) zzba.zzc().a(AdFlags.RUN_ON_EVENT)) {
            runIfEnabled(this.context);
        }
    }

    /**
     * Results take no action, whatever the flags are.
     */
    @Override
    public final void onResult(AdResult result) {
    }

    @Override
    public final void onFailure(AdError error) {
        if ((Boolean) zzba.zzc().a(AdFlags.RUN_ON_FAILURE)) {
            runIfEnabled(this.context);
        }
    }

    @Override
    public final void zzd(zzbc signal) {
        if ((Boolean) zzba.zzc().a(AdFlags.RUN_ON_SIGNAL)) {
            runIfEnabled(this.context);
        }
    }

    /**
     * Messages are ignored here.
     */
    @Override
    public final void zze(String message) {
    }

    @Override
    public final void zzg() {
        if ((Boolean) zzba.zzc().a(AdFlags.RUN_ON_CALLBACK)) {
            runIfEnabled(this.context);
        }
    }
}
