/*
 * Exposes the serializer held in hi8.a through serializer().
 */
package unnamed;

public final class SerializerProvider4 {
   public final jm4 serializer() {
      return hi8.a;
   }
}
