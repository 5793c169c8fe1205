/*
 * Continuation for retryWithBackoff. invokeSuspend stores the resume value, sets the top bit of
 * label, and calls UiHelpers.retryWithBackoff again with this continuation.
 */
package unnamed;

public final class ResultContinuation extends ContinuationImpl {
    public java.lang.Object result;
    public int label;

    public ResultContinuation(Continuation2 continuation2) {
        super(continuation2);
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return UiHelpers.retryWithBackoff(0, 0, null, null, this);
    }
}
