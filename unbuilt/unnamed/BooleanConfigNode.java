/*
 * Modifier element that carries an enabled flag and a configure callback into modifier nodes.
 * create builds a fresh ConfigNode from both values, and update copies them onto an existing node.
 * buildConfiguration produces a standalone NodeConfiguration by running the same callback.
 * Equality and hashing use both fields, so two elements match only when they hold the same
 * callback instance.
 */
package unnamed;

public final class BooleanConfigNode extends ModifierNodeElement implements ConfigurationProvider {
    public final boolean enabled;
    public final Callback1 configure;

    public BooleanConfigNode(Callback1 configure, boolean enabled) {
        this.enabled = enabled;
        this.configure = configure;
    }

    public final NodeConfiguration buildConfiguration() {
        NodeConfiguration configuration = new NodeConfiguration();
        // Set before the callback runs, so configure sees the element's flag and can still
        // override it.
        configuration.enabled = this.enabled;
        this.configure.invoke(configuration);
        return configuration;
    }

    @Override
    public final ModifierNode create() {
        return new ConfigNode(this.enabled, false, this.configure);
    }

    /**
     * The node passed in must be a ConfigNode, or the cast throws ClassCastException. Only enabled
     * and configure are overwritten.
     */
    public final void update(ModifierNode p) {
        ConfigNode configNode = (ConfigNode) p;
        configNode.enabled = this.enabled;
        configNode.configure = this.configure;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BooleanConfigNode)) {
            return false;
        }
        BooleanConfigNode n = (BooleanConfigNode) o;
        // The callback is compared by reference, not with equals.
        if (this.enabled == n.enabled && this.configure == n.configure) {
            return true;
        }
        return false;
    }
    @Override
    public final int hashCode() {
        return this.configure.hashCode() + (Boolean.hashCode(this.enabled) * 31);
    }
}
