/*
 * Continuation that stores the resumed result, sets the sign bit of state with Integer.MIN_VALUE,
 * and calls owner.resume with itself so that call can continue from its saved state.
 */
package unnamed;

public final class SuspendResultContinuation extends SuspendContinuation {
    public String savedText;
    public Object result;
    public int state;
    public final SuspendOwner owner;

    public SuspendResultContinuation(SuspendOwner suspendOwner, SuspendContinuation completion) {
        super(completion);
        this.owner = suspendOwner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.resume(null, this);
    }
}
