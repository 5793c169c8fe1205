/*
 * A singleton whose serializer() returns the shared ModelSerializer.INSTANCE.
 */
package unnamed;

public final class ModelSerializerHolder {
    public static final ModelSerializerHolder INSTANCE = new ModelSerializerHolder();

    public final KSerializer serializer() {
        return ModelSerializer.INSTANCE;
    }
}
