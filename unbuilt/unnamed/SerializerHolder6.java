/*
 * Returns the ModelSerializer.INSTANCE field as this holder's serializer.
 */
package unnamed;

public final class SerializerHolder6 {
    public final KSerializer serializer() {
        return ModelSerializer.INSTANCE;
    }
}
