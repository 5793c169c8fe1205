/*
 * Pairs an input stream with its Request; it has no logic of its own.
 */
package unnamed;

import java.io.InputStream;

public final class StreamWithMetadata {
    public final InputStream stream;
    public final Request request;

    public StreamWithMetadata(InputStream inputStream, Request request) {
        this.stream = inputStream;
        this.request = request;
    }
}
