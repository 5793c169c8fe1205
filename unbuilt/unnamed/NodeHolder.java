/*
 * Bundles a name, a SubscriptionManager, an ExecutorProvider and a settable callback, plus two hic
 * handlers created with this holder and variants 0 and 1.
 */
package unnamed;

public final class NodeHolder {

    public final String name;
    public final SubscriptionManager config;
    public final ExecutorProvider owner;
    public Callback1 callback;
    public final hic startHandler = new hic(this, (byte) 0);
    public final hic stopHandler = new hic(this, (byte) 1);

    public NodeHolder(String name, SubscriptionManager config, ExecutorProvider onProviderReadyListener) {
        this.name = name;
        this.config = config;
        this.owner = onProviderReadyListener;
    }
}
