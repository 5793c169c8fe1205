/*
 * Runs one of two static La methods on the stored target, with the kind byte choosing which one.
 */
package unnamed;

import com.ironsource.La;

public final class ActivityCallbackRunnable implements Runnable {
    public final byte kind;
    public final La target;

    public ActivityCallbackRunnable(La la, byte kind) {
        this.kind = kind;
        this.target = la;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A kind of 0 calls La.f, and every other kind value, not just 1, falls through to La.e.
        switch (this.kind) {
            case 0:
                La.f(this.target);
                return;
            default:
                La.e(this.target);
                return;
        }
    }
}
