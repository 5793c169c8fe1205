/*
 * Observable state holding one value in a chain of ValueRecords tagged by snapshot id. Reads
 * resolve the record visible to the current snapshot through SnapshotKernel.readable; writes first
 * compare with the current value under the policy, then replace the writable record while holding
 * SnapshotKernel.lock, and notify the kernel after the lock is released. The policy also drives
 * merging and decides the int written after the value when the state is parceled, so only the
 * three policies listed in writeToParcel can be parceled with an id.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable MutableState implementation.
 */
public final class ParcelableMutableState extends StateObjectBase
  implements Parcelable, PolicyState {

  public ValueRecord record;
  public final MessageTypeRegistry policy;

  /**
   * The first record carries the id of the snapshot current at construction time.
   */
  public ParcelableMutableState(Object value, MessageTypeRegistry policy) {
    this.policy = policy;

    StateSnapshot snapshot = SnapshotKernel.currentSnapshot();
    ValueRecord state = new ValueRecord(snapshot.getId(), value);

    // Inside a non-global snapshot a second record tagged 1 is linked after the first, so the
    // chain holds the value under both ids.
    if (!(snapshot instanceof GlobalStateSnapshot)) {
      ValueRecord state1 = new ValueRecord(1L, value);
      state.next = state1;
    }

    this.record = state;
  }

  @Override
  public final MessageTypeRegistry getPolicy() {
    return policy;
  }

  @Override
  public final SnapshotRecord getCurrentRecord() {
    return this.record;
  }

  @Override
  public final SnapshotRecord mergeRecords(SnapshotRecord previous, SnapshotRecord current, SnapshotRecord applied) {
    ValueRecord previousRecord = (ValueRecord) previous;
    ValueRecord currentRecord = (ValueRecord) current;
    ValueRecord appliedRecord = (ValueRecord) applied;
    Object currentValue = currentRecord.value;
    Object appliedValue = appliedRecord.value;
    MessageTypeRegistry policy = this.policy;
    // Only current and applied decide the merge: if the policy finds their values equivalent,
    // current is kept; otherwise null is returned.
    if (policy.equivalent(currentValue, appliedValue)) {
      return current;
    } else {
      return null;
    }
  }

  @Override
  public final void assign(SnapshotRecord value) {
    this.record = (ValueRecord) value;
  }

  @Override
  public final Object getValue() {
    ValueRecord current = this.record;
    // The kernel picks the record visible to the current snapshot; if none is found, throwing null
    // raises a NullPointerException.
    current = (ValueRecord) SnapshotKernel.readable(current, this);

    if (current == null) {
      throw null;
    } else {
      Object response = current.value;
      return response;
    }
  }

  @Override
  public final void setValue(Object value) {
    ValueRecord record = (ValueRecord) SnapshotKernel.current(this.record);
    MessageTypeRegistry policy = this.policy;
    // Equivalent values cause neither a write nor a notification, e.g. setting an equal value
    // again under structural equality.
    if (!policy.equivalent(record.value, value)) {
    ValueRecord next = this.record;
    StateSnapshot snapshot;
          // Looking up the snapshot and overwriting its record happen together under the kernel
          // lock, so no other writer can change the snapshot between the two steps.
          synchronized (SnapshotKernel.lock) {
        snapshot = SnapshotKernel.currentSnapshot();
        ValueRecord writable = (ValueRecord) SnapshotKernel.overwritable(next, this, snapshot, record);
        writable.value = value;
      }
      // The write is reported after the lock is released.
      SnapshotKernel.notifyWrite(snapshot, this);
    }
  }

  @Override
  public final String toString() {
    ValueRecord current = (ValueRecord) SnapshotKernel.current(this.record);
    Object value = current.value;
    return "MutableState(value=" + value + ")@" + hashCode();
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    Object value = getValue();
    dest.writeValue(value);

    RuntimeConstants neverEqual = RuntimeConstants.NEVER_EQUAL;
    MessageTypeRegistry policy = this.policy;
    int policyId;
    // Policy ids: NEVER_EQUAL is 0, STRUCTURAL_EQUALITY is 1, DefaultAlignment.EQUALITY_POLICY is
    // 2; for any other policy DebugLog.fail is called and no id follows the value.
    if (policy.equals(neverEqual)) {
      policyId = 0;
    } else if (policy.equals(RuntimeConstants.STRUCTURAL_EQUALITY)) {
      policyId = 1;
    } else if (policy.equals(DefaultAlignment.EQUALITY_POLICY)) {
      policyId = 2;
    } else {
      DebugLog.fail("Only known types of MutableState's SnapshotMutationPolicy are supported");
      return;
    }
    dest.writeInt(policyId);
  }

  /**
   * Used by the Parcelable machinery to rebuild instances from a Parcel.
   */
  public static final Parcelable.Creator<ParcelableMutableState> CREATOR = new ParcelableStateCreator((byte) 0);
}
