/*
 * Immutable holder tying a fromType and toType class pair to a single Converter, all set once at
 * construction.
 */
package unnamed;

public final class ClassPair {
    public final Converter converter;
    public final Class fromType;
    public final Class toType;

    public ClassPair(Class fromType, Class toType, Converter converter) {
        this.converter = converter;
        this.fromType = fromType;
        this.toType = toType;
    }
}
