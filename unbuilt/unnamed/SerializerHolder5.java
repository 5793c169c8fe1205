/*
 * Exposes the serializer held in hj2.a through serializer().
 */
package unnamed;

public final class SerializerHolder5 {
   public final jm4 serializer() {
      return hj2.a;
   }
}
