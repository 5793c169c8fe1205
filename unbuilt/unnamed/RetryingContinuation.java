/*
 * Coroutine continuation for ProjectRepository2.retry: its fields keep the loop's locals across
 * suspensions, and invokeSuspend stores the resumed result and re-enters retry with itself.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class RetryingContinuation extends ContinuationImpl {
    public List items;
    public Iterator iterator;
    public int index;
    public Object result;
    public int label;
    public final ProjectRepository2 this$0;

    public RetryingContinuation(ProjectRepository2 projectRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = projectRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this as a resumption rather than a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.retry(null, this);
    }
}
