/*
 * Fetches by URL that report through a CoroutineCallback; fetchWithKey also takes a key, and only
 * fetch declares IOException.
 */
package unnamed;

import java.io.IOException;

public interface AsyncFetcher {

    Object fetch(String url, CoroutineCallback continuation) throws IOException;

    Object fetchWithKey(String url, String key, CoroutineCallback continuation);
}
