/*
 * Continuation for a suspending buildText call, carrying the resume value, a label and two
 * StringBuilders.
 */
package unnamed;

public final class StringBuildingContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public StringBuilder firstBuilder, secondBuilder;

    public final MultiRoleHolder owner;

    public StringBuildingContinuation(MultiRoleHolder owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // The sign bit is set on top of the label before buildText is re-entered with this object.
        label |= Integer.MIN_VALUE;
        return owner.buildText(null, this);
    }
}
