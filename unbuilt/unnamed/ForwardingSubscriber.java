/*
 * Passes back-gesture callbacks on to a CloseableScope. Each gesture event is wrapped in a
 * GestureEventWrapper before it is handed over.
 */
package unnamed;

public final class ForwardingSubscriber extends BackCallback {
    public final CloseableScope source;
    public boolean enabled;

    public ForwardingSubscriber(CloseableScope source, CallbackOwner owner) {
        this.host = owner;
        // The initial active state copies the source's enabled state, while this subscriber starts
        // out enabled.
        this.active = source.enabled;
        this.source = source;
        this.enabled = true;
    }

    @Override
    public final void onInvoked() {
        this.source.onInvoked();
    }

    @Override
    public final void onCancelled() {
        this.source.onCancelled();
    }

    @Override
    public final void onStarted(GestureEvent event) {
        GestureEventWrapper wrapper = new GestureEventWrapper(event);
        this.source.onStarted(wrapper);
    }

    @Override
    public final void onProgressed(GestureEvent event) {
        GestureEventWrapper wrapper = new GestureEventWrapper(event);
        this.source.onProgressed(wrapper);
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Stays active only while both this subscriber and its source are enabled. For example,
        // enabling this subscriber while the source is disabled leaves it inactive.
        setActive(enabled && this.source.enabled);
    }
}
