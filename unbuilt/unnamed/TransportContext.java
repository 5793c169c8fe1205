/*
 * Immutable-looking value of backend name, optional extras bytes and priority. Equality and hash
 * compare extras by content, so equal separately allocated arrays match. The extras array is
 * stored as given, so later changes to it change equals and hashCode. withPriority rebuilds
 * through ContextBuilder, and toString shows the extras in Base64.
 */
package unnamed;

import android.util.Base64;

import java.util.Arrays;

public final class TransportContext {

  public final String backendName;
  public final byte[] extras;
  public final Priority priority;

  public TransportContext(String backendName, byte[] extras, Priority priority) {
    this.backendName = backendName;
    this.extras = extras;
    this.priority = priority;
  }

  /** Constructs a builder for {@link TransportContext} */
  public static ContextBuilder newBuilder() {
    ContextBuilder builder = new ContextBuilder((byte) 3, false);
    // A new builder starts at DEFAULT priority, so a context built without setting one gets
    // DEFAULT.
    builder.priority = Priority.DEFAULT;
    return builder;
  }

  /**
   * Returns a copy of this object with given {@link Priority} level.
   *
   * <p>New copy contains everything from this one (including backend name) except for the priority.
   */
  public final TransportContext withPriority(Priority priority) {
    ContextBuilder builder = newBuilder();
    builder.setBackendName(backendName);
    // A null priority is reported and null is returned, rather than throwing. The backend name
    // already set on the builder is discarded.
    if (priority == null) {
      ErrorLog.reportNull("Null priority");
      return null;
    }
    builder.priority = priority;
    // The same extras array is shared with the new context, not copied.
    builder.extras = this.extras;
    return builder.build();
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TransportContext) {
      TransportContext that = (TransportContext) o;
      // backendName and priority are dereferenced, so a null in either throws, while null extras
      // compare equal to null.
      return this.backendName.equals(that.backendName)
          && Arrays.equals(this.extras, that.extras)
          && this.priority.equals(that.priority);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Each field is mixed in a fixed order by multiplying by 1000003 and then XOR-ing its hash.
    // Null extras contribute 0, matching Arrays.equals treating two nulls as equal.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= backendName.hashCode();
    h$ *= 1000003;
    h$ ^= Arrays.hashCode(extras);
    h$ *= 1000003;
    h$ ^= priority.hashCode();
    return h$;
  }

  @Override
  public final String toString() {
    // Null extras print as an empty segment. Otherwise the bytes are Base64-encoded on one line
    // with NO_WRAP.
    return "TransportContext("
        + backendName
        + ", "
        + priority
        + ", "
        + (extras == null ? "" : Base64.encodeToString(extras, Base64.NO_WRAP))
        + ")";
  }
}
