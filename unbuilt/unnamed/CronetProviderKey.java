/*
 * Map key that wraps a Cronet provider. Equality and hash use only the provider, so the attached
 * engine config never affects lookups, and a null provider makes both fail.
 */
package unnamed;

import org.chromium.net.CronetProvider;

public final class CronetProviderKey {
    public CronetProvider provider;

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof CronetProviderKey)) {
            return false;
        }
        return provider.equals(((CronetProviderKey) obj).provider);
    }

    @Override
    public final int hashCode() {
        return provider.hashCode();
    }

    public CronetEngineConfig engineConfig;
}
