/*
 * Resumption frame for a suspending routine of SuspendOwner: invokeSuspend stores the delivered
 * result, then re-enters owner.resume with this frame.
 */
package unnamed;

public final class SuspendRestartState extends ContinuationBase {
    public Object result;
    public int label;
    public final SuspendOwner owner;

    public SuspendRestartState(SuspendOwner suspendOwner, ContinuationBase continuationBase) {
        super(continuationBase);
        this.owner = suspendOwner;
    }

    @Override // unnamed.ContinuationBase
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit while keeping the lower bits of label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resume(this);
    }
}
