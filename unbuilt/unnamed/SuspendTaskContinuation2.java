/*
 * Resumption frame for SuspendTask.execute, with fields for a job and a callee. invokeSuspend
 * stores the result, sets label's sign bit, and re-enters execute with this frame.
 */
package unnamed;

import kotlinx.coroutines.Job;

public final class SuspendTaskContinuation2 extends ContinuationFrame {
    public final SuspendTask owner;
    public Job job;
    public SuspendTask callee;
    public Object result;
    public int label;

    public SuspendTaskContinuation2(SuspendTask task, ContinuationFrame completion) {
        super(completion);
        this.owner = task;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.execute(null, 0, this);
    }
}
