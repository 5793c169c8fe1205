/*
 * Returns the shared DefaultSerializer instance, typed as a ValueSerializer, on each call.
 */
package unnamed;

public final class SerializerAccess {

    public final ValueSerializer serializer() {
        return DefaultSerializer.instance;
    }
}
