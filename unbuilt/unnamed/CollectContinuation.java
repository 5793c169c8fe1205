/*
 * Continuation frame for FlowOperatorImpl.collect: it stores the resumed result, sets label's sign
 * bit to mark a resumption, and re-enters collect with itself.
 */
package unnamed;

public final class CollectContinuation extends ContinuationImpl {
	public Object result;
	public int label;
	public FlowStepper scope;
	public final FlowOperatorImpl flow;

	public CollectContinuation(final FlowOperatorImpl flow, final Continuation2 $completion) {
		super($completion);
		this.flow = flow;
	}

	@Override
	public final Object invokeSuspend(final Object result) {
		this.result = result;
		this.label |= Integer.MIN_VALUE;
		return this.flow.collect(null, this);
	}
}
