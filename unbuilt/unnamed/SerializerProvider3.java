/*
 * Returns the shared PaymentSerializers instance as this type's serializer.
 */
package unnamed;

public final class SerializerProvider3 {
    public final KSerializer serializer() {
        return PaymentSerializers.INSTANCE;
    }
}
