/*
 * Forwards the int from zzb to the target's onOverlayEvent and ignores the boolean passed to zza.
 */
package unnamed;

import com.google.android.gms.ads.internal.overlay.zzaa;

public final class ForwardingOverlayListener implements zzaa {
    public final OverlayEventTarget target;

    public ForwardingOverlayListener(final OverlayEventTarget target) {
        this.target = target;
    }

    @Override
    public final void zza(final boolean flag) {
    }

    @Override
    public final void zzb(final int value) {
        this.target.onOverlayEvent(value);
    }
}
