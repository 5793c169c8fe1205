/*
 * View model that makes a mutable event flow at construction and exposes it only through a
 * read-only wrapper.
 */
package unnamed;

public final class ChannelFlowHolder extends BaseViewModel {
	public final CoroutineContextProvider scope;
	public final MutableEventFlow channel;
	public final ReadonlyEventFlow flow;

	public ChannelFlowHolder(CoroutineContextProvider contextProvider) {
		super();
		// Rejects a null context provider with a NullPointerException.
		contextProvider.getClass();
		this.scope = contextProvider;
		this.channel = EventFlows.create(0, 0, null, 7);
		this.flow = new ReadonlyEventFlow(this.channel);
	}
}
