/*
 * Resumes a suspended MenuLoader.load call. It stores the incoming result in method, sets the top
 * bit of scope, and calls load(null, this) again so load can continue from the state saved in
 * these fields.
 */
package unnamed;

public final class ContinuationWrapper extends ContinuationBase {
    public Object sender;
    public Object receiver;
    public Object callContext;
    public ResultEntry eventHandler;
    public SessionRequest debugLogger;
    public Object method;
    public int scope;
    public final MenuLoader this$0;

    public ContinuationWrapper(MenuLoader loader, ContinuationBase completion) {
        super(completion);
        this.this$0 = loader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.method = result;
        this.scope |= Integer.MIN_VALUE;
        return this.this$0.load(null, this);
    }
}
