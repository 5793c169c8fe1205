/*
 * Lets callers create a provider without an extra callback: create forwards to createInternal with
 * null in that slot.
 */
package unnamed;

import java.util.Map;

public interface ProviderFactory2 extends ProviderScope {
    default ProviderResult create(int width, int height, Map config, Callback1 callback) {
        return createInternal(width, height, config, null, callback);
    }

    ProviderResult createInternal(int width, int height, Map config, Callback1 extraCallback, Callback1 callback);
}
