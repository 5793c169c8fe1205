/*
 * Runs a suspend block by starting a continuation built at construction. Failures are reported
 * through resumeWith and then propagated to the caller.
 */
package unnamed;

public final class CoroutineRunner extends ErrorReportingHandler {
    public final Continuation2 continuation;

    public CoroutineRunner(ParentContext parent, SuspendFunction2 block) {
        super(parent, false);
        this.continuation = RuntimeUtils.createContinuation(this, this, block);
    }

    @Override
    public final void invokeSuspend() {
        try {
            Continuation2 cont = this.continuation;
            try {
                ContinuationStarter.start(RuntimeUtils.unwrap(cont), UnitValue.INSTANCE);
            } catch (Throwable res) {
                // Unwraps CoroutineException so the underlying cause is what gets reported and
                // rethrown.
                if (res instanceof CoroutineException) {
                    res = ((CoroutineException) res).cause;
                }
                resumeWith(new Failure(res));
                throw res;
            }
        } catch (Throwable res) {
            throw rethrow(res);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, checked ones included, leave a method that
     * declares none; the call never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }
}
