/*
 * Continuation for RetryHelper.retry that also carries a RetryState. invokeSuspend stores the
 * resume value, sets the top bit of label, and calls retry again with this continuation.
 */
package unnamed;

public final class RetryContinuation extends ContinuationImpl {
    public java.lang.Object result;
    public int label;
    public RetryState state;

    public RetryContinuation(Continuation2 continuation2) {
        super(continuation2);
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return RetryHelper.retry(null, this);
    }
}
