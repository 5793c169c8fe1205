/*
 * Continuation for a suspending call on SliderOwner. invokeSuspend stores the resumed result, sets
 * the top bit of label while keeping its low bits, and re-enters owner.runSuspending with this
 * object.
 */
package unnamed;

public final class SuspendContinuation6 extends Continuation3 {
    public int label;
    public Object result;
    public SliderOwner stateHolder;
    public final SliderOwner owner;

    public SuspendContinuation6(SliderOwner owner, Continuation3 continuation3) {
        super(continuation3);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return owner.runSuspending(this);
    }
}
