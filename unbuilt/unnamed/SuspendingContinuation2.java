/*
 * Resumption frame for ConnectionHolder.execute. invokeSuspend stores the incoming result, sets
 * the sign bit of label, and re-enters execute with this frame.
 */
package unnamed;

public final class SuspendingContinuation2 extends SuspendFrame {
    public MultiHolder caller;
    public int label;
    public Object result;
    public final ConnectionHolder owner;

    public SuspendingContinuation2(
            ConnectionHolder owner,
            SuspendFrame frame) {
        super(frame);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        result = $result;
        label |= Integer.MIN_VALUE;
        return owner.execute(null, this);
    }
}
