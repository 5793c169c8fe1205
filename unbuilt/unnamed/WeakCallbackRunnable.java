/*
 * Delivers a signal to a SignalTarget that is held only weakly. Type 0 sends PrimarySignal and any
 * other type sends SecondarySignal. Nothing happens once the target has been garbage collected.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class WeakCallbackRunnable implements Runnable {
    public final WeakReference reference;
    public final byte invocationType;

    public WeakCallbackRunnable(SignalTarget instance, byte invocationType) {
        this.invocationType = invocationType;
        switch (invocationType) {
            case 1:
                this.reference = new WeakReference<>(instance);
                break;
            default:
                this.reference = new WeakReference<>(instance);
        }
    }

    @Override
    public final void run() {
        byte type = this.invocationType;
        Reference ref = this.reference;
        switch (type) {
            case 0: {
                // The reference is read once into a local, so the null check and the call use the
                // same object even if collection happens in between.
                SignalReceiver owner = (SignalTarget) ref.get();
                if (owner != null) {
                    owner.onSignal(PrimarySignal.INSTANCE);
                }
                return;
            }
            default: {
                SignalReceiver owner = (SignalTarget) ref.get();
                if (owner != null) {
                    owner.onSignal(SecondarySignal.INSTANCE);
                }

                return;
            }
        }
    }
}
