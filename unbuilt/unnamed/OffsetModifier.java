/*
 * Describes an x and y offset as a modifier element. create builds an OffsetNode with these values
 * and rtlAware set to true. update rewrites an existing node in place and invalidates it only when
 * something changed. Equality compares x and y through Dimens.equal. hashCode and toString treat
 * rtlAware as a constant true.
 */
package unnamed;

final class OffsetModifier extends ModifierElement {
   public final float x;
   public final float y;

   public OffsetModifier(float x, float y) {
      this.x = x;
      this.y = y;
   }

   @Override
   public final ModifierNode create() {
      OffsetNode node = new OffsetNode();
      node.x = this.x;
      node.y = this.y;
      node.rtlAware = true;
      return node;
   }

   @Override
   public final void update(ModifierNode modifierNode) {
      OffsetNode node = (OffsetNode)modifierNode;
      // The node's chain is marked dirty only when x or y differ under Dimens.equal, or when the
      // node was not rtlAware. Otherwise the same values are written back without invalidation.
      if (!Dimens.equal(node.x, this.x) || !Dimens.equal(node.y, this.y) || !node.rtlAware) {
         NodeChains.chainFor(node).markDirty(false);
      }

      node.x = this.x;
      node.y = this.y;
      node.rtlAware = true;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         OffsetModifier modifier;
         if (other instanceof OffsetModifier) {
            modifier = (OffsetModifier)other;
         } else {
            modifier = null;
         }

         return modifier != null && Dimens.equal(this.x, modifier.x) && Dimens.equal(this.y, modifier.y);
      }
   }

   @Override
   public final int hashCode() {
      // Mixes x, then y, with multiplier 31, then adds the hash of the constant rtlAware value.
      int result = Float.hashCode(this.x) * 31;
      int combined = Hashing.mixFloat(this.y, result, 31);
      return Boolean.hashCode(true) + combined;
   }

   @Override
   public final String toString() {
      return "OffsetModifierElement(x=" + Dimens.format(this.x) + ", y=" + Dimens.format(this.y) + ", rtlAware=true)";
   }
}
