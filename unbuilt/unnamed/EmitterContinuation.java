/*
 * Resumable continuation for the collector's emit call: on resume it saves the result, sets the
 * sign bit of label and calls emit again, passing a null value and itself.
 */
package unnamed;

public final class EmitterContinuation extends ContinuationImpl {
    public int label;
    public final FlowCollector3 flow;
    public Object result;

    public EmitterContinuation(FlowCollector3 flow, Continuation2 continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
