/*
 * serializer() returns the shared SerializerInstance.INSTANCE; the class holds no state.
 */
package unnamed;

public final class SerializerHolder9 {
    public final jm4 serializer() {
        return SerializerInstance.INSTANCE;
    }
}
