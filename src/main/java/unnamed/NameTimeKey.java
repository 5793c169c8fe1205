/*
 * Immutable key made of a label, a millisecond timestamp and a priority, with equality and hashing
 * over all three fields.
 */
package unnamed;

public final class NameTimeKey {
   public final String label;
   public final long timestampMillis;
   public final int priority;

   public NameTimeKey(int priority, long timestampMillis, String label) {
      this.label = label;
      this.timestampMillis = timestampMillis;
      this.priority = priority;
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof NameTimeKey) {
         NameTimeKey key = (NameTimeKey)other;
         if (key.label.equals(this.label) && key.timestampMillis == this.timestampMillis && key.priority == this.priority) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      int result = this.label == null ? 0 : this.label.hashCode();
      // Folds the 64-bit timestamp into 32 bits by XORing its high and low halves; for 4294967301
      // (high half 1, low half 5) this adds 1 ^ 5 = 4.
      result = 31 * result + (int)(this.timestampMillis ^ (this.timestampMillis >>> 32));
      result = 31 * result + this.priority;
      return result;
   }
}
