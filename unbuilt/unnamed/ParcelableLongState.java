/*
 * Holds a mutable long as a chain of versioned records. Reads go through fn8.s, and writes go
 * through fn8.n while holding the shared lock. Only the current value is written to a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableLongState extends StateObjectBase implements Parcelable, kn8, ns8, LongStateValue {
   public static final Parcelable.Creator<ParcelableLongState> CREATOR = new ParcelCreator((byte) 9);
   public LongStateRecord record;

   public ParcelableLongState(long value) {
      xm8 snapshot = fn8.h();
      LongStateRecord record = new LongStateRecord(snapshot.g(), value);
      // Unless the current snapshot is a wr3, a second record with id 1 and the same value is
      // linked after the first.
      if (!(snapshot instanceof wr3)) {
         record.next = new LongStateRecord(1L, value);
      }

      this.record = record;
   }

   @Override
   public final void a(ft8 value) {
      this.record = (LongStateRecord) value;
   }

   @Override
   public final mn8 b() {
      return MutationPolicies.unsafePolicy;
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final ft8 e() {
      return this.record;
   }

   public final long getLongValue() {
      return ((LongStateRecord) fn8.s(this.record, this)).value;
   }

   @Override
   public final ft8 g(ft8 previous, ft8 current, ft8 applied) {
      LongStateRecord currentRecord = (LongStateRecord) current;
      LongStateRecord appliedRecord = (LongStateRecord) applied;
      // Merge rule: the current record is kept when it and the applied record hold the same long;
      // otherwise null is returned.
      if (currentRecord.value == appliedRecord.value) {
         return current;
      }

      return null;
   }

   @Override
   public final Object getValue() {
      return this.getLongValue();
   }

   public final void setLongValue(long value) {
      LongStateRecord current = (LongStateRecord) fn8.f(this.record);
      // Writing an equal value does nothing, so fn8.l is not called and no record changes.
      if (current.value != value) {
         LongStateRecord record = this.record;
         xm8 snapshot;
         // The snapshot is fetched and the record updated together under fn8.c. fn8.l runs only
         // after the lock is released.
         synchronized (fn8.c) {
            snapshot = fn8.h();
            ((LongStateRecord) fn8.n(record, this, snapshot, current)).value = value;
         }

         fn8.l(snapshot, this);
      }
   }

   @Override
   public final void setValue(Object value) {
      this.setLongValue(((Number) value).longValue());
   }

   @Override
   public final String toString() {
      return "MutableLongState(value=" + ((LongStateRecord) fn8.f(this.record)).value + ")@" + this.hashCode();
   }

   @Override
   public final void writeToParcel(Parcel dest, int parcelableFlags) {
      // Only the long goes into the parcel, so the matching creator reads back exactly one long.
      dest.writeLong(this.getLongValue());
   }
}
