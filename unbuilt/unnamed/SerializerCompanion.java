/*
 * A singleton whose serializer() returns the value of a delegate that rmd.Z builds from
 * us4.PUBLICATION and SerializerFactories.objectSerializer, cast to jm4.
 */
package unnamed;

@k28
public final class SerializerCompanion extends SerializableModel {
    public static final SerializerCompanion INSTANCE = new SerializerCompanion();
    public static final eq4 serializerDelegate = rmd.Z(us4.PUBLICATION, SerializerFactories.objectSerializer);

    public final jm4 serializer() {
        return (jm4) serializerDelegate.getValue();
    }
}
