/*
 * Hands out the single shared SerializerImpl instance through an instance method.
 */
package unnamed;

public final class SerializerHolder {
    public final KSerializer serializer() {
        return SerializerImpl.INSTANCE;
    }
}
