/*
 * Returns the serializer held by HashAlgorithm's lazy holder.
 */
package unnamed;

public final class SerializerHolder7 {
    public final DataSerializer serializer() {
        return (DataSerializer) HashAlgorithm.serializerLazy().getValue();
    }
}
