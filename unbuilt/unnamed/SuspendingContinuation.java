/*
 * Resumption state for ProjectRepository2.nextVersion. invokeSuspend records the delivered result,
 * sets the sign bit of label, and calls nextVersion again with a null argument and this
 * continuation, so it continues from the saved state.
 */
package unnamed;

public final class SuspendingContinuation extends ContinuationImpl {
    public Object result;

    public int label;

    public final ProjectRepository2 owner;

    public SuspendingContinuation(ProjectRepository2 owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= -2147483648;
        return this.owner.nextVersion(null, this);
    }
}
