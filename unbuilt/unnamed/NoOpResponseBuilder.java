/*
 * ResponseBuilder that records nothing. Every setter, begin and end return this, so calls can
 * still be chained. isActive always reports false, isComplete always reports true, and build
 * always returns null, so a caller using this builder gets no report and must allow for null.
 */
package unnamed;

public final class NoOpResponseBuilder implements ResponseBuilder {
    @Override
    public final ResponseBuilder setThrowable(Throwable throwable) {
        return this;
    }

    @Override
    public final ResponseBuilder setAdError(com.google.android.gms.ads.internal.client.zze adError) {
        return this;
    }

    @Override
    public final ResponseBuilder setResponseDetails(ResponseDetails responseDetails) {
        return this;
    }

    @Override
    public final ResponseBuilder setRequestDetails(RequestDetails requestDetails) {
        return this;
    }

    @Override
    public final ResponseBuilder setErrorCode(int code) {
        return this;
    }

    @Override
    public final ResponseBuilder begin() {
        return this;
    }

    @Override
    public final boolean isActive() {
        // The lock guards no state; the answer is fixed at false.
        synchronized(this) {
            return false;
        }
    }

    @Override
    public final ResponseBuilder end() {
        return this;
    }

    @Override
    public final ResponseBuilder setSuccess(boolean success) {
        return this;
    }

    @Override
    public final ResponseBuilder setRequestId(String value) {
        return this;
    }

    @Override
    public final ResponseBuilder setAdFormat(String value) {
        return this;
    }

    @Override
    public final ResponseBuilder setErrorMessage(String value) {
        return this;
    }

    @Override
    public final boolean isComplete() {
        synchronized(this) {
            return true;
        }
    }

    @Override
    public final ResponseReport build() {
        synchronized(this) {
            // Callers get null instead of a report, even after a full chain of setters.
            return null;
        }
    }
}
