/*
 * Returns SerializerProvider5Serializer.INSTANCE from serializer() on every call.
 */
package unnamed;

public final class SerializerProvider5 {
    public final ValueSerializer serializer() {
        return SerializerProvider5Serializer.INSTANCE;
    }
}
