/*
 * Returns the single shared GeneratedSerializer instance.
 */
package unnamed;

public final class SerializerProvider6 {
    public final DataSerializer serializer() {
        return GeneratedSerializer.INSTANCE;
    }
}
