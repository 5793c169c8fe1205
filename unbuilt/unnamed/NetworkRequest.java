/*
 * Immutable request value of url, method, headers and body, with field-wise equals, hashCode and
 * toString.
 */
package unnamed;

public final class NetworkRequest {
    public final String url;
    public final String method;
    public final Headers headers;
    public final Body body;

    public NetworkRequest(String url, String method, Headers headers, Body body) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof NetworkRequest) {
                NetworkRequest other = (NetworkRequest) obj;
                // url and headers are compared with equals and so must be non-null; method and
                // body go through EqualityUtilsKt.equal.
                return this.url.equals(other.url) && EqualityUtilsKt.equal(this.method, other.method) && this.headers.equals(other.headers) && EqualityUtilsKt.equal(this.body, other.body);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null body adds 0; otherwise its value's hash is added to a combination of url, method
        // and headers.
        return (this.body == null ? 0 : this.body.value.hashCode()) + HashHelper.combineInt(this.headers.value, HashHelper.combine(this.url.hashCode() * 31, 31, this.method), 961);
    }

    @Override
    public final String toString() {
        return BuilderUtils.start("NetworkRequest(url=", this.url, ", method=", this.method, ", headers=") + this.headers + ", body=null, extras=" + this.body + ")";
    }
}
