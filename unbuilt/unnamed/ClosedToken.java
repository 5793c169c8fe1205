/*
 * Result token that wraps an optional closing cause. equals compares causes through
 * EqualityUtilsKt.areEqual, hashCode falls back to 0 when the cause is null, and toString prints
 * Closed(cause).
 */
package unnamed;

public final class ClosedToken extends ResultToken {
  public final Throwable cause;

  public ClosedToken(Throwable cause) {
    this.cause = cause;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof ClosedToken) {
      Throwable otherCause = ((ClosedToken) obj).cause;
      if (EqualityUtilsKt.areEqual(this.cause, otherCause)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    Throwable cause = this.cause;
    return cause != null ? cause.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "Closed(" + this.cause + ')';
  }
}
