/*
 * Immutable value key built from a storage id and an event type. equals and hashCode both use both
 * fields, so the key behaves correctly in hash maps and sets. toString sizes its buffer exactly
 * before appending.
 */
package unnamed;

public final class OnDeviceStorageKey {
  public final long storageId;
  public final int eventType;

  public OnDeviceStorageKey(int eventType, long storageId) {
    this.storageId = storageId;
    this.eventType = eventType;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    } else if (!(obj instanceof OnDeviceStorageKey)) {
      return false;
    } else {
      OnDeviceStorageKey onDeviceStorageKey = (OnDeviceStorageKey)obj;
      return this.storageId != onDeviceStorageKey.storageId ? false : this.eventType == onDeviceStorageKey.eventType;
    }
  }

  @Override
  public final int hashCode() {
    long storageId = this.storageId;
    // Folds the 64-bit id into 32 bits by XOR-ing its high half into its low half, so both halves
    // affect the hash.
    int folded = (int)(storageId ^ storageId >>> 32);
    return (folded ^ 1000003) * 1000003 ^ this.eventType;
  }

  @Override
  public final String toString() {
    long storageId = this.storageId;
    int eventType = this.eventType;
    // The 34 is the 22 characters of "OnDeviceStorageKey{id=" plus the 12 of ", eventType="; the
    // trailing 1 is for "}".
    StringBuilder builder = new StringBuilder(String.valueOf(storageId).length() + 34 + String.valueOf(eventType).length() + 1);
    builder.append("OnDeviceStorageKey{id=").append(storageId).append(", eventType=");
    return builder.append(eventType).append("}").toString();
  }
}
