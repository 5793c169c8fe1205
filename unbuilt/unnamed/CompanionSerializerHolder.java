/*
 * Singleton whose serializer() hands back the shared serializer held by SerializableModel.
 */
package unnamed;

public final class CompanionSerializerHolder {
   public static final CompanionSerializerHolder INSTANCE = new CompanionSerializerHolder();

   public final KSerializer serializer() {
      return SerializableModel.SERIALIZER;
   }
}
