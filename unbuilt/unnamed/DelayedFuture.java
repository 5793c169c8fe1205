/*
 * AsyncSupplier whose behaviour is picked by the constructor through kind. Kind 0 completes at
 * once with a TimedSignal carrying the target payload, the current wall-clock time and the stored
 * timeout, and reports priority 4. Kind 1 takes the delegate supplier's future, bounds it with a
 * timeout on the given scheduler when the timeout is positive, and routes any Throwable to
 * ErrorFallback on the callback executor. It reports the delegate's priority.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzba;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class DelayedFuture implements AsyncSupplier {
    /**
     * 0 from the TimeSource constructor and 1 from the AsyncSupplier constructor. get and
     * getPriority both switch on it to decide how source and target are cast.
     */
    public final byte kind;
    public final Object source;
    public final Object target;
    public final long timeoutMillis;

    public DelayedFuture(TimeSource source, SignalPayload target, long timeoutMillis) {
        this.kind = 0;
        this.source = source;
        this.target = target;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final FutureHandle get() {
        byte kind = this.kind;
        Object target = this.target;
        Object source = this.source;
        switch (kind) {
            case 0: {
                TimeSource timeSource = (TimeSource) source;
                SignalPayload targetPayload = (SignalPayload) target;
                ((SystemTimeSource) timeSource).getClass();
                long currentTimeMillis = System.currentTimeMillis();
                long timeoutMillis = this.timeoutMillis;
                return FutureUtils.immediate(new TimedSignal(targetPayload, currentTimeMillis, timeoutMillis));
            }
            default: {
                FutureHandle future = ((AsyncSupplier) source).get();
                ConfigFlag unitFlag = ConfigFlags.timeoutInMicros;
                // A config flag picks the unit, so the stored timeoutMillis value is read as
                // microseconds whenever the flag is true.
                TimeUnit unit = ((Boolean) zzba.zzc().a(unitFlag)).booleanValue() ? TimeUnit.MICROSECONDS : TimeUnit.MILLISECONDS;
                long timeoutMillis = this.timeoutMillis;
                // A non-positive timeout leaves the delegate's future unbounded.
                return FutureUtils.catching(timeoutMillis > 0 ? FutureUtils.withTimeout(future, timeoutMillis, unit, (ScheduledExecutorService) target) : future, Throwable.class, new ErrorFallback(this, (byte) 8), AdExecutors.callbackExecutor);
            }
        }
    }

    public DelayedFuture(AsyncSupplier source, long timeoutMillis, ScheduledExecutorService target) {
        this.kind = 1;
        this.source = source;
        this.timeoutMillis = timeoutMillis;
        this.target = target;
    }

    @Override
    public final int getPriority() {
        switch (this.kind) {
            case 0:
                return 4;
            default:
                // Priority is forwarded, so wrapping a supplier does not change its ordering.
                return ((AsyncSupplier) this.source).getPriority();
        }
    }
}
