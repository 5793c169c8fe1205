/*
 * On resume, stores the result, sets the sign bit of label while keeping its lower bits, and calls
 * collector.handleOperation again with this object as the continuation.
 */
package unnamed;

public final class SuspendResumeState extends ContinuationImpl {
    public Object result;
    public int label;
    public final ArCoreInstallCollector collector;

    public SuspendResumeState(ArCoreInstallCollector arCoreInstallCollector, Continuation2 continuation) {
        super(continuation);
        this.collector = arCoreInstallCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.handleOperation(null, this);
    }
}
