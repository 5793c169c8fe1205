/*
 * Returns ApplicationInfoSerializer.INSTANCE as the serializer for application info.
 */
package unnamed;

public final class ApplicationInfoCompanion {
    public final ValueSerializer serializer() {
        return ApplicationInfoSerializer.INSTANCE;
    }
}
