/*
 * Returns the shared DataSerializer singleton as this type's serializer spec.
 */
package unnamed;

public final class DataSerializerProvider {
    public final SerializerSpec serializer() {
        return DataSerializer.INSTANCE;
    }
}
