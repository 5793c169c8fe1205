/*
 * Resumption object for awaitValue on a ValueNode: invokeSuspend saves the result, sets label's
 * top bit and calls outer.awaitValue again, passing itself.
 */
package unnamed;

public final class StateMachineContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ValueNode outer;

    public StateMachineContinuation(ValueNode valueNode, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.outer = valueNode;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.outer.awaitValue(this);
    }
}
