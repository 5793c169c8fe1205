package unnamed;

/**
 * Continuation for owner.execute. On resume it records the result, sets the label's top bit and
 * calls execute again with 0L and itself, so the owner can carry on from this state.
 */
public final class SuspendContinuation2 extends ContinuationBase {
    public Object result;
    public int label;
    public final SuspendingOwner owner;

    public SuspendContinuation2(SuspendingOwner suspendingOwner, ContinuationBase continuationBase) {
        super(continuationBase);
        this.owner = suspendingOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the continuation as resumed.
        this.label |= Integer.MIN_VALUE;
        // Passing this lets execute read result and label and resume where it stopped.
        return this.owner.execute(0L, this);
    }
}
