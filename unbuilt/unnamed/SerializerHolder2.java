/*
 * serializer() returns the shared SerializerRegistry instance as a KSerializer.
 */
package unnamed;

public final class SerializerHolder2 {
    public final KSerializer serializer() {
        return SerializerRegistry.INSTANCE;
    }
}
