/*
 * Immutable configuration entry that pairs a source function, an enabled flag and a fallback
 * provider, with a volatile cached name that starts as null.
 */
package unnamed;

public final class ConfigEntry {
    public final boolean enabled;
    public final FallbackProvider fallback;
    public final Function1 source;
    public volatile String cachedName = null;

    public ConfigEntry(Function1 source, boolean enabled, FallbackProvider fallback) {
        this.source = source;
        this.enabled = enabled;
        this.fallback = fallback;
    }
}
