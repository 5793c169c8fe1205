/*
 * Singleton whose serializer is built lazily from a shared supplier in publication mode, so
 * concurrent first calls may each build one but one value is kept.
 */
package unnamed;

@SerializableType
public final class SerializerHolder8 {
    public static final SerializerHolder8 INSTANCE = new SerializerHolder8();
    public static final LazyValue serializerLazy = LazyFactory.create(LazyMode.PUBLICATION, SerializerSuppliers.HOLDER_SERIALIZER);

    public final KSerializer serializer() {
        return (KSerializer) serializerLazy.getValue();
    }
}
