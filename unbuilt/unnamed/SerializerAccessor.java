/*
 * Gives access to the single shared serializer instance.
 */
package unnamed;

public final class SerializerAccessor {
  public final KSerializer serializer() {
    return SerializerRef.INSTANCE;
  }
}
