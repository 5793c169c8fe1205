/*
 * A continuation that stores the resumed result, sets the sign bit of state by ORing in
 * Integer.MIN_VALUE, and calls holder.runPeriodicRefresh again with itself.
 */
package unnamed;

public final class ResumeContinuation2 extends ContinuationImpl {
    public Object result;
    public int state;
    public final MultiRoleHolder holder;

    public ResumeContinuation2(MultiRoleHolder multiRoleHolder, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.holder = multiRoleHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.holder.runPeriodicRefresh(this);
    }
}
