/*
 * Continuation that records the resumed value and passes itself back to its owner's resume method.
 */
package unnamed;

public final class ContinuationWrapper2 extends ContinuationImpl {
    public Object result;
    public int stateBits;
    public final unnamed.StateOwner owner2;

    public ContinuationWrapper2(unnamed.StateOwner owner, unnamed.ContinuationImpl completion) {
        super(completion);
        this.owner2 = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit while keeping the lower bits as they were.
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner2.resume(this);
    }
}
