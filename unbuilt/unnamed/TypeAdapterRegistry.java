/*
 * Exposes one shared metadata array holding a single ClassPropertyMeta for this class.
 */
package unnamed;

public final class TypeAdapterRegistry {
    public static final PropertyMeta[] ADAPTERS = {new ClassPropertyMeta(TypeAdapterRegistry.class)};
}
