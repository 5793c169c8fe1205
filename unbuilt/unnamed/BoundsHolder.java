/*
 * Serializable mutable holder that exposes its public bounds field through getBounds.
 */
package unnamed;

import java.io.Serializable;

public final class BoundsHolder implements BoundsProvider, Serializable {
   public Rect2 bounds;
   public Object extra;

   @Override
   public final Object getBounds() {
      return this.bounds;
   }
}
