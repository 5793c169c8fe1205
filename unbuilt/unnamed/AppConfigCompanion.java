/*
 * Hands out the shared StartProjectRouteSerializer instance as this companion's serializer.
 */
package unnamed;

public final class AppConfigCompanion {
    public final KSerializer serializer() {
        return StartProjectRouteSerializer.INSTANCE;
    }
}
