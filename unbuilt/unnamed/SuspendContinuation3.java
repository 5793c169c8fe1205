/*
 * Stores the state that StateController.execute needs across a suspension. invokeSuspend records
 * the incoming result and re-enters execute with this continuation and null for the two other
 * arguments.
 */
package unnamed;

public final class SuspendContinuation3 extends lo1 {
    public int label;
    public final StateController owner;
    public Object result;
    public Session savedSession;
    public StateController savedOwner;
    public ItemList savedList;

    public SuspendContinuation3(StateController controller, lo1 continuation) {
        super(continuation);
        this.owner = controller;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the highest bit of label and keeps its lower bits, so execute receives label with
        // that flag raised.
        this.label |= Integer.MIN_VALUE;
        return StateController.execute(this.owner, null, null, this);
    }
}
