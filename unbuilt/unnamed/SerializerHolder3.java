/*
 * Returns the shared color-information serializer instance on each call.
 */
package unnamed;

public final class SerializerHolder3 {
   public final TypeSerializer serializer() {
      return ColorInformationSerializer.INSTANCE;
   }
}
