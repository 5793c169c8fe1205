/*
 * Resumption frame for a suspending emit: when resumed it records the result, sets the sign bit of
 * label and calls collector.emit again with itself.
 */
package unnamed;

public final class FlowEmitContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final EmitTarget collector;

    public FlowEmitContinuation(EmitTarget collector, SuspendContinuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // emit gets null as its value argument; the state it needs comes from this frame, which
        // holds result and label.
        return this.collector.emit(null, this);
    }
}
