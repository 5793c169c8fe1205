/*
 * Continuation that resumes a suspended FlowCollector3.emit call: invokeSuspend stores the resumed
 * result, sets the sign bit of label and calls emit again with a null value and this continuation.
 */
package unnamed;

public final class CollectorContinuation extends lo1
{
    public Object result;
    public int label;
    public final FlowCollector3 collector;
    
    public CollectorContinuation(final FlowCollector3 collector, final ko1 completion) {
        super(completion);
        this.collector = collector;
    }
    
    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
