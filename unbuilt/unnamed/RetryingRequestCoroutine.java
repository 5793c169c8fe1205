/*
 * Coroutine body with two modes selected by the variant byte. Mode 0 writes the request through
 * the owner's writer and handler and returns the result as a response payload; it passes on
 * suspension when the writer suspends. Any failure, including a failed resumption or a result of
 * the wrong type, is rethrown through RequestSession.wrapFailure. Mode 1 builds a mode-0 coroutine
 * with no continuation and returns it wrapped in a DeferredBlock on its first run; after that it
 * returns what it was resumed with.
 */
package unnamed;

public final class RetryingRequestCoroutine extends SuspendBlock implements TwoArgFunction {
    public final byte variant;

    public final RequestSession owner;

    public final RequestPayload request;

    public boolean started;

    /**
     * Copies owner, request and the same variant onto a fresh instance, so invoke always runs a
     * new coroutine rather than this one.
     */
    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        switch (variant) {
            case 0:
                return new RetryingRequestCoroutine(owner, request, continuation, (byte) 0);
            default:
                return new RetryingRequestCoroutine(owner, request, continuation, (byte) 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        switch (variant) {
            case 0:
                return ((RetryingRequestCoroutine) create((ProducerContext) obj, (Continuation2) continuation)).invokeSuspend(UnitValue.INSTANCE);
            default:
                return ((RetryingRequestCoroutine) create((ScopeContext) obj, (Continuation2) continuation)).invokeSuspend(UnitValue.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (variant) {
            case 0:
                // Runs the request; failures are wrapped by the owning session.
                Object suspended = SuspendMarkers.COROUTINE_SUSPENDED;
                // The started flag separates the first run from a resumption after the writer
                // suspended.
                if (!started) {
                    ResultChecks.throwOnFailure(result);
                    try {
                        CodedWriter writer = (CodedWriter) owner.writer;
                        AdResponseHandler handler = (AdResponseHandler) owner.handler;
                        // The flag is set before write, so a resumption goes to the else branch
                        // instead of writing the request twice.
                        started = true;
                        result = writer.write(handler, request, this);
                        if (result == suspended) {
                            return suspended;
                        }
                    } catch (Exception e) {
                        throw RequestSession.wrapFailure(owner, e);
                    }
                } else {
                    try {
                        ResultChecks.throwOnFailure(result);
                    } catch (Exception e) {
                        throw RequestSession.wrapFailure(owner, e);
                    }
                }
                try {
                    // The cast can throw ClassCastException, which is wrapped like any other
                    // failure.
                    return (ResponsePayload) result;
                } catch (Exception e) {
                    throw RequestSession.wrapFailure(owner, e);
                }
            default:
                // Reads the flag before throwOnFailure, so a failed result throws whether or not
                // the block has started.
                boolean started = this.started;
                ResultChecks.throwOnFailure(result);
                if (!started) {
                    RetryingRequestCoroutine next = new RetryingRequestCoroutine(owner, request, null, (byte) 0);
                    this.started = true;
                    DeferredBlock flow = new DeferredBlock(48, next, null);
                    Object marker = SuspendMarkers.COROUTINE_SUSPENDED;
                    if (flow == marker) {
                        return marker;
                    }
                    return flow;
                }
                return result;
        }
    }

    public RetryingRequestCoroutine(RequestSession owner, RequestPayload request, Continuation2 continuation, byte variant) {
        super(2, continuation);
        this.variant = variant;
        this.owner = owner;
        this.request = request;
    }
}
