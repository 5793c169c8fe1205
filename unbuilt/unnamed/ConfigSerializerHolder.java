/*
 * Hands out the shared ConfigSerializer.INSTANCE through serializer().
 */
package unnamed;

public final class ConfigSerializerHolder {
    public final KSerializer serializer() {
        return ConfigSerializer.INSTANCE;
    }
}
