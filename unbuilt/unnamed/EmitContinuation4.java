/*
 * Resumption frame for a suspending emit on a value collector: on resume it stores the result,
 * sets the label's top bit and calls emit again with itself.
 */
package unnamed;

public final class EmitContinuation4 extends SuspendFrame {
    public final ValueCollector collector;

    public int label;

    public Object result;

    public EmitContinuation4(ValueCollector collector, Continuation2 continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }
}
