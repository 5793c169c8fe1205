/*
 * Creates PropertyNode elements whose scale is RuntimeConstants.ZERO_SCALE, and resets a given
 * node's scale to that constant. Since no instance holds its own state, any two PropertyAdapter
 * instances compare equal.
 */
package unnamed;

public final class PropertyAdapter extends ri5 {

    @Override
    public final ElementNode a() {
        final ScaleValue scale = RuntimeConstants.ZERO_SCALE;
        final PropertyNode node = new PropertyNode();
        node.scale = scale;
        return node;
    }

    @Override
    public final void d(final ElementNode node) {
        ((PropertyNode) node).scale = RuntimeConstants.ZERO_SCALE;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if ((o instanceof PropertyAdapter ? (PropertyAdapter) o : null) == null) {
            return false;
        } else {
            final ScaleValue scale = RuntimeConstants.ZERO_SCALE;
            return scale.equals(scale);
        }
    }

    @Override
    public final int hashCode() {
        // Every instance hashes to the same value, which is consistent with all instances being
        // equal.
        return Float.hashCode(0.0f);
    }
}
