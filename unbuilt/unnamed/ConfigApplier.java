/*
 * Applies a fixed configuration: apply ignores its request and response and writes kind 2, then
 * code 22, to the owner's writer. The owner's holder must be a ConfigHolder, or the cast throws.
 */
package unnamed;

public final class ConfigApplier implements Applier {
   public final ConfigOwner owner;

   public ConfigApplier(ConfigOwner owner) {
      this.owner = owner;
   }

   @Override
   public final void apply(Request request, Response response) {
      ConfigWriter writer = ((ConfigHolder)this.owner.holder).writer;
      writer.writeKind(2);
      writer.writeCode(22);
   }
}
