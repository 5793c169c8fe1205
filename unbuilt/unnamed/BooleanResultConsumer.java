package unnamed;

/**
 * Turns each received ResultHolder into a boolean and stores it in the wrapped ValueHolder, which
 * must be a ValueHolderImpl because of the cast.
 */
public final class BooleanResultConsumer implements ValueCollector {
    public final ValueHolder delegate;

    public BooleanResultConsumer(ValueHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public void accept(Object object, ResumeHandle callback) {
        ResultHolder value = (ResultHolder) object;
        // This is false for a null holder, for null data, or for any result not equal to true. The
        // callback argument is not used.
        boolean success = value != null
                && value.data != null
                && EqualityUtilsKt.areEqual(value.getResult(), true);
        ((ValueHolderImpl) this.delegate).set(success);
    }
}
