/*
 * Holds one ConfigInner reference; the constructor's int argument is not stored.
 */
package unnamed;

public final class ConfigWrapper3 {
    public final ConfigInner inner;

    public ConfigWrapper3(ConfigInner configInner, int i) {
        this.inner = configInner;
    }
}
