/*
 * Exposes the shared ComponentOverrideSerializer instance through its serializer method.
 */
package unnamed;

public final class ComponentOverrideCompanion {
   public ComponentOverrideCompanion() {
      super();
   }

   public final no4 serializer() {
      return ComponentOverrideSerializer.INSTANCE;
   }
}
