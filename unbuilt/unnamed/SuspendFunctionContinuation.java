/*
 * Suspension state for ProductHolder.process. invokeSuspend keeps the resumed result, sets label's
 * high bit, and calls process again with a null first argument and this object.
 */
package unnamed;

public final class SuspendFunctionContinuation extends ContinuationImpl {
    public final ProductHolder obj;
    public Object result;
    public int label;

    public SuspendFunctionContinuation(ProductHolder product, ContinuationImpl continuation) {
        super(continuation);
        this.obj = product;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return this.obj.process(null, this);
    }
}
