/*
 * Hands out the shared EventSerializer instance as a KSerializer.
 */
package unnamed;

public final class SerializerProvider2 {
    public final KSerializer serializer() {
        return EventSerializer.INSTANCE;
    }
}
