/*
 * A singleton whose serializer() returns a new ClassNameSerializer on each call.
 */
package unnamed;

public final class SerializerProvider8 {
    public static final SerializerProvider8 INSTANCE = new SerializerProvider8();

    public final KSerializer serializer() {
        return new ClassNameSerializer();
    }
}
