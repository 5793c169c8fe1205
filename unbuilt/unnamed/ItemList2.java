/*
 * Container whose equality, hash and iteration all come from its items ArrayList, so instances
 * holding equal items in the same order are equal.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemList2 extends wj4 implements Iterable {
   public final ArrayList items = new ArrayList();

   @Override
   public final boolean equals(Object other) {
      return other == this || other instanceof ItemList2 && ((ItemList2) other).items.equals(this.items);
   }

   @Override
   public final int hashCode() {
      return this.items.hashCode();
   }

   @Override
   public final Iterator iterator() {
      return this.items.iterator();
   }
}
