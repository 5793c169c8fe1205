/*
 * Channel wrapper that adds a health listener to a delegate channel. The constructor requires
 * non-null delegate and health listener. Listeners added here reach the delegate wrapped together
 * with this channel. Call options report the delegate's attributes plus a has-health-listener
 * flag.
 */
package unnamed;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

public final class HealthCheckingChannel extends DelegatingChannel {
    public final StateListener healthListener;
    public final CommonUtils delegate;

    @Override
    public final CommonUtils getDelegate() {
        return this.delegate;
    }

    public HealthCheckingChannel(CommonUtils delegate, StateListener healthListener) {
        UiHelpers2.verifyNonNullMessage(delegate, "delegate");
        this.delegate = delegate;
        UiHelpers2.verifyNonNullMessage(healthListener, "healthListener");
        this.healthListener = healthListener;
    }

    @Override
    public final void addListener(StateListener listener) {
        // The delegate receives a wrapper holding this channel and the caller's listener, not the
        // caller's listener itself.
        this.delegate.setListener(new HealthListenerWrapper(this, listener, (byte) 0));
    }

    // Copies the delegate's attributes and marks this channel as having a health listener.
    @Override
    public final AttributeMap getCallOptions() {
        AttributeMap policy = this.delegate.getPolicy();
        // getClass() makes a null policy fail here with NullPointerException.
        policy.getClass();
        Boolean flag = Boolean.TRUE;
        // The flag goes in first, and containsKey skips a delegate entry with the same key, so
        // this channel's TRUE wins. Keys in an IdentityHashMap match by reference only.
        IdentityHashMap merged = new IdentityHashMap(1);
        merged.put(HealthAttributes.HAS_HEALTH_LISTENER, flag);
        for (Map.Entry entry : (Set<Map.Entry>) policy.entries.entrySet()) {
            if (!merged.containsKey(entry.getKey())) {
                merged.put((Label2) entry.getKey(), entry.getValue());
            }
        }
        return new AttributeMap(merged);
    }
}
