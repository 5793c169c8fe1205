/*
 * Continuation that StampedFetcher.fetch uses to keep its keys and label across a suspension. On
 * resume it stores the result, sets the top bit of labelBits (1 becomes 0x80000001) and calls
 * fetch again with null keys and itself.
 */
package unnamed;

public final class SuspendStateContinuation extends ContinuationBase {
    public String firstKey;
    public String secondKey;
    public Object lastResult;
    public int labelBits;
    public final StampedFetcher owner;

    public SuspendStateContinuation(StampedFetcher owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.lastResult = result;
        // Sign bit marks this call as a resumption of the fetcher
        labelBits |= 0x80000000;
        StampedFetcher target = owner;
        return target.fetch(null, null, this);
    }
}
