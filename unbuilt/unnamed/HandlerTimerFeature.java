/*
 * Feature bound to a component host. At construction it builds an elapsed-time timer that points
 * back at this feature and the host, and it creates a main-looper handler only when first asked
 * for one.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;

public final class HandlerTimerFeature extends BaseFeature {
    public final ElapsedTimer timer;
    public final PreferenceStore dispatcher;
    public final CallbackHelper callbackHelper;
    public MainHandler mainHandler;
    public boolean firstRun;

    public HandlerTimerFeature(ComponentHost host) {
        super(host);
        this.firstRun = true;
        this.callbackHelper = new CallbackHelper(this, (byte)24);

        ElapsedTimer timer = new ElapsedTimer();
        timer.feature = (HandlerTimerFeature) this;
        ComponentHost owner = (ComponentHost) this.host;
        timer.callback = new TimerCallback(timer, owner, (byte)0);
        // Both ticks start from the same clock reading, so an interval measured from either begins
        // at zero; elapsedRealtime keeps counting through deep sleep.
        timer.lastTick = timer.startTick = SystemClock.elapsedRealtime();
        this.timer = timer;
        this.dispatcher = new PreferenceStore(this);
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    public void ensureMainHandler() {
        this.ensureInitialized();
        if (this.mainHandler == null) {
            this.mainHandler = new MainHandler(Looper.getMainLooper(), (byte)1);
        }
    }
}
