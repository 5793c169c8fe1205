/*
 * An immutable HTTP response. It holds the originating request, protocol, status code and message,
 * handshake, headers and an optional body. It also links to the network, cache and prior responses
 * it came from, and records timestamps for when the request was sent and the response received.
 * newBuilder copies every field into a ResponseBuilder so a changed copy can be produced. close
 * delegates to the body.
 */
package unnamed;

import java.io.Closeable;

public final class Response implements Closeable {
    public final HttpRequest request;
    public final Protocol protocol;
    public final String message;
    public final int code;
    public final Handshake handshake;
    public final Headers headers;
    public final BoxedValue body;
    public final Response networkResponse;
    public final Response cacheResponse;
    public final Response priorResponse;
    public final long sentRequestAtMillis;
    public final long receivedResponseAtMillis;
    public final ChannelHolder exchange;

    public Response(HttpRequest request, Protocol protocol, String message, int code, Handshake handshake, Headers headers, BoxedValue body, Response networkResponse, Response cacheResponse, Response priorResponse, long sentRequestAtMillis, long receivedResponseAtMillis, ChannelHolder exchange) {
        // Calling getClass throws NullPointerException when request, protocol or message is null.
        // Only these three arguments are checked.
        request.getClass();
        protocol.getClass();
        message.getClass();
        this.request = request;
        this.protocol = protocol;
        this.message = message;
        this.code = code;
        this.handshake = handshake;
        this.headers = headers;
        this.body = body;
        this.networkResponse = networkResponse;
        this.cacheResponse = cacheResponse;
        this.priorResponse = priorResponse;
        this.sentRequestAtMillis = sentRequestAtMillis;
        this.receivedResponseAtMillis = receivedResponseAtMillis;
        this.exchange = exchange;
    }

    @Override
    public final void close() {
        BoxedValue response = this.body;
        // Closing is allowed only when a body exists. Without a body the call ends in fail with
        // the message shown.
        if (response != null) {
            response.close();
            return;
        }
        AssertionsKt.fail("response is not eligible for a body and must not be closed");
    }

    public final boolean isSuccessful() {
        int i = this.code;
        // The check covers the 2xx range: 200 and 299 pass, while 199 and 300 do not.
        if (200 <= i && i < 300) {
            return true;
        }
        return false;
    }

    public final ResponseBuilder newBuilder() {
        ResponseBuilder response = new ResponseBuilder(0);
        response.request = request;
        response.protocol = protocol;
        response.code = code;
        response.message = message;
        response.handshake = handshake;
        // The headers are handed over as a builder rather than as the Headers object itself, so
        // the copy can be edited.
        response.headers = headers.newBuilder();
        response.body = body;
        response.networkResponse = networkResponse;
        response.cacheResponse = cacheResponse;
        response.priorResponse = priorResponse;
        response.sentRequestAtMillis = sentRequestAtMillis;
        response.receivedResponseAtMillis = receivedResponseAtMillis;
        response.exchange = exchange;
        return response;
    }

    @Override
    public final String toString() {
        // Headers and body are left out of this text.
        return "Response{protocol=" + protocol + ", code=" + code + ", message=" + message + ", url=" + request.url + '}';
    }

    public static String header(Response request, String name) {
        request.getClass();
        // Returns null when the header is absent, and otherwise the value that headers.get
        // returns.
        String str = request.headers.get(name);
        if (str == null) {
            return null;
        }
        return str;
    }
}
