/*
 * Immutable holder of one boolean flag, with value equality on that flag and a hash built from
 * fixed parts plus the flag.
 */
package unnamed;

public final class BooleanOption {
   public final boolean enabled;

   /**
    * When bit 0 of defaultsMask is set, the passed value is ignored and the flag becomes true;
    * e.g. mask 1 with false still yields true.
    */
   public BooleanOption(boolean enabled, int defaultsMask) {
      if ((defaultsMask & 1) != 0) {
         enabled = true;
      }

      this.enabled = enabled;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof BooleanOption) {
            BooleanOption option = (BooleanOption)other;
            if (this.enabled == option.enabled) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // Only enabled varies between instances, so equal options always hash alike.
      return Boolean.hashCode(true) + HashCodeKt.hashWithBoolean(InheritanceMode.Inherit.hashCode() * 31, 29791, this.enabled);
   }
}
