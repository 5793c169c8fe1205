/*
 * Runs one remote-config HTTP request as a background job and hands its outcome to every callback
 * pair waiting under the same key. fetch passes the stored URL, request, deferred value and
 * headers to HttpRequests.performRequest through the owner's backend helper. onResult or onError
 * then takes the whole pending list for the key out of the owner's pendingCallbacks map while
 * holding the owner's lock. Each pair's first function receives a parsed container with the
 * response origin and verification on success. Its second function receives an error and a
 * FallbackDecision on any failure.
 */
package unnamed;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public final class CallbackRequest extends BackgroundJob {
    public final RemoteConfigBackend owner;
    public final URL url;
    public final RemoteConfigRequest request;
    public final DeferredValue lazyValue;
    public final Map headers;
    /**
     * Key into owner.pendingCallbacks; every callback pair registered under it is served by this
     * job's single response.
     */
    public final RequestKey key;

    public CallbackRequest(final RemoteConfigBackend owner, final URL url, final RemoteConfigRequest request, final DeferredValue lazyValue, final Map headers, final RequestKey key) {
        super((byte) 1);
        this.owner = owner;
        this.url = url;
        this.request = request;
        this.lazyValue = lazyValue;
        this.headers = headers;
        this.key = key;
    }

    @Override
    public final HttpResult fetch() throws IOException {
        final BackendHelper backend = this.owner.backend;
        final URL url = this.url;
        final RemoteConfigRequest remoteConfigRequest = this.request;
        final DeferredValue lazyValue = this.lazyValue;
        final Map headers = this.headers;
        return HttpRequests.performRequest(backend, url, remoteConfigRequest, lazyValue, null, headers, null, 224);
    }

    @Override
    public final void onResult(final HttpResult httpResult) {
        final RemoteConfigBackend owner = this.owner;
        final RequestKey key = this.key;
        final List list;
        // Removing the list under the owner's monitor means other code synchronized on the owner
        // sees the list either whole or gone; the inner block locks the same monitor again, which
        // Java allows because monitors are reentrant.
        synchronized (owner) {
            final Map pending;
            synchronized (owner) {
                pending = owner.pendingCallbacks;
            }
            list = (List) pending.remove(key);
        }
        // A null list means no callbacks are registered under the key, so the response is dropped.
        if (list != null) {
            for (final AttributeEntry attributeEntry : (Iterable<AttributeEntry>) list) {
                final ComposeFunction3 composeFunction3 = (ComposeFunction3) attributeEntry.first;
                final SuspendFunction2 suspendFunction2 = (SuspendFunction2) attributeEntry.second;
                final boolean successful = HttpResults.isSuccessful(httpResult);
                final int code = httpResult.responseCode;
                if (successful) {
                    // 204 No Content carries no body, so success is reported with a null container
                    // instead of parsing.
                    if (code == 204) {
                        composeFunction3.invoke((Object) null, httpResult.origin, httpResult.verification);
                    }
                    else {
                        final ResponseBody body = httpResult.body;
                        // Only a ContainerBody can be parsed; any other body type becomes an
                        // UnknownError that is logged and marked retryable.
                        if (body instanceof ContainerBody) {
                            try {
                                composeFunction3.invoke(ParcelComposeUtils.parseContainer(((ContainerBody) body).content), httpResult.origin, httpResult.verification);
                            }
                            catch (final ContainerFormatException exception) {
                                // A malformed container is logged and reported as retryable, so
                                // the caller may try again rather than fall back.
                                final PurchasesError error = BaseCoroutineState.errorForParseFailure(exception);
                                SharedUtils.logPurchasesError(error);
                                suspendFunction2.invoke(error, FallbackDecision.SHOULD_RETRY);
                            }
                        }
                        else {
                            final PurchasesError error = new PurchasesError(ErrorCode.UnknownError, "Expected an RC Container Format payload for remote config.");
                            SharedUtils.logPurchasesError(error);
                            suspendFunction2.invoke(error, FallbackDecision.SHOULD_RETRY);
                        }
                    }
                }
                else {
                    final FallbackDecision decision;
                    // Only client errors 400–499 skip the fallback, since repeating the same
                    // request is unlikely to help; e.g. 404 gives SHOULD_NOT_TRY_FALLBACK while
                    // 500 or 302 gives SHOULD_RETRY.
                    if (code < 400 || code >= 500) {
                        decision = FallbackDecision.SHOULD_RETRY;
                    }
                    else {
                        decision = FallbackDecision.SHOULD_NOT_TRY_FALLBACK;
                    }
                    final PurchasesError error = BaseCoroutineState.errorForResponse(httpResult);
                    SharedUtils.logPurchasesError(error);
                    suspendFunction2.invoke(error, decision);
                }
            }
        }
    }

    @Override
    public final void onError(final PurchasesError purchasesError) {
        // Transport failures take the list out under the same lock as onResult, and every waiting
        // pair gets the error with SHOULD_RETRY.
        final RemoteConfigBackend owner = this.owner;
        final RequestKey key = this.key;
        final List list;
        synchronized (owner) {
            final Map pending;
            synchronized (owner) {
                pending = owner.pendingCallbacks;
            }
            list = (List) pending.remove(key);
        }
        if (list != null) {
            for (final AttributeEntry attributeEntry : (Iterable<AttributeEntry>) list) {
                ((SuspendFunction2) attributeEntry.second).invoke(purchasesError, FallbackDecision.SHOULD_RETRY);
            }
        }
    }
}
