/*
 * On resumption it stores the result, sets the sign bit of label and calls TaskRunner.execute
 * again with itself as the continuation.
 */
package unnamed;

public final class CoroutineResultWrapper extends ContinuationImpl {
    public Object result;
    public int label;

    public CoroutineResultWrapper(Continuation2 continuation2) {
        super(continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        TaskRunner.execute(null, this);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
