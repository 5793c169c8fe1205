/*
 * Saved state of a suspended SuspendAnimations.animate call, holding the animation state, listener
 * and start coordinates between suspensions.
 */
package unnamed;

public final class FloatContinuation extends ContinuationBase {
    public Object result;
    public int label;

    public AnimationState state;
    public StateListener listener;
    public float startX;
    public float startY;

    public FloatContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        // Passes only null and zero arguments; this continuation, with its saved fields and
        // flagged label, carries the call's state.
        return SuspendAnimations.animate(null, 0.0f, 0.0f, null, null, null, this);
    }
}
