/*
 * Flow that tags values from an ObservableState. Collecting it wraps the downstream collector in a
 * TaggedValueCollector carrying the tag and a kind, then has the source collect into that wrapper.
 */
package unnamed;

public final class TaggedFlowCollector implements ValueFlow {
    public final ObservableState source;
    public final String tag;
    public final byte kind;

    public TaggedFlowCollector(ObservableState source, String tag, byte b) {
        this.kind = b;
        this.source = source;
        this.tag = tag;
    }

    @Override
    public final Object collect(ValueCollector collector, CoroutineContinuation continuation) {
        byte b = this.kind;
        // COROUTINE_SUSPENDED is returned after source.collect in every branch, whatever that call
        // returned.
        CoroutineSuspendState coroutineSuspendState = CoroutineSuspendState.COROUTINE_SUSPENDED;
        String tag = this.tag;
        ObservableState sourceState = this.source;
        // Kinds 0 and 1 pass through unchanged to the wrapper; any other byte becomes 2.
        switch (b) {
            case 0: {
                sourceState.collect(new TaggedValueCollector(collector, tag, (byte) 0), continuation);
                return coroutineSuspendState;
            }
            case 1: {
                sourceState.collect(new TaggedValueCollector(collector, tag, (byte) 1), continuation);
                return coroutineSuspendState;
            }
            default: {
                sourceState.collect(new TaggedValueCollector(collector, tag, (byte) 2), continuation);
                return coroutineSuspendState;
            }
        }
    }
}
