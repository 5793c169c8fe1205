package unnamed;

public final class SerializerProvider {
    /**
     * Always returns the shared ModelSerializer instance, never a new one.
     */
    public final jm4 serializer() {
        return ModelSerializer.INSTANCE;
    }
}
