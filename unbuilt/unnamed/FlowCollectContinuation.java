/*
 * Resumption frame for a suspending SuspendTask.execute call: when resumed it stores the incoming
 * result, sets the sign bit of label and calls owner.execute again with itself.
 */
package unnamed;

public final class FlowCollectContinuation extends ContinuationBase {
    // receiver kept across the suspension point
    public SuspendTask source;
    public Object result;
    public int label;
    public final SuspendTask owner;

    public FlowCollectContinuation(SuspendTask owner, ContinuationBase continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resume while leaving the lower bits of label,
        // which hold the saved step, unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(this);
    }
}
