/*
 * Exposes the Serializer11.INSTANCE field through an instance method.
 */
package unnamed;

public final class SerializerHolder11 {
    public final jm4 serializer() {
        return Serializer11.INSTANCE;
    }
}
