/*
 * Resumption frame for SuspendOperation.perform. invokeSuspend stores the result, sets label's
 * sign bit, and re-enters perform with this frame and a null argument.
 */
package unnamed;

public final class SuspendOperationContinuation extends ContinuationFrame {
    public Object result;
    public int label;
    public final SuspendOperation owner;

    public SuspendOperationContinuation(SuspendOperation operation, ContinuationFrame completion) {
        super(completion);
        this.owner = operation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.perform(null, this);
    }
}
