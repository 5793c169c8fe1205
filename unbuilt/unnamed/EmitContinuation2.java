/*
 * Saved state of a suspended ValueCollector.emit call: it records the value it resumes with and
 * re-enters emit with itself.
 */
package unnamed;

public final class EmitContinuation2 extends ContinuationBase {
    public final ValueCollector owner;
    public int label;
    public Object result;

    public EmitContinuation2(ValueCollector owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }


    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label as a resumption flag before handing this object back to emit.
        this.label |= 0x80000000;
        return this.owner.emit(null, this);
    }
}
