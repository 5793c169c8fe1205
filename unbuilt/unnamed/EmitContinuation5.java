/*
 * Resumes a suspended emit: it stores the resumed result, sets the state's sign bit, then calls
 * the collector's emit again with null and itself.
 */
package unnamed;

public final class EmitContinuation5 extends ContinuationBase {
    public int state;
    public Object result;
    public final FlowCollector2 collector;

    public EmitContinuation5(FlowCollector2 collector, dq1 completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state = this.state | Integer.MIN_VALUE;
        return this.collector.emit((Object)null, this);
    }
}
