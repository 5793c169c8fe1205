/*
 * Suspension state for FloatAnimator.animate. invokeSuspend stores the resumed result, sets the
 * high bit of label, and calls animate again with null and zero arguments and this object as
 * continuation.
 */
package unnamed;

public final class FloatAnimationContinuation extends ContinuationImpl {
    public final FloatAnimator animator;
    public Object result;
    public int label;

    public FloatAnimationContinuation(FloatAnimator animator, ContinuationImpl continuation) {
        super(continuation);
        this.animator = animator;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return this.animator.animate(null, 0.0F, 0.0F, null, this);
    }
}
