/*
 * Immutable pair of a ra6 painter and an ix2 result, exposing the painter through j30's a() and
 * defining value equality over both fields.
 */
package unnamed;

/**
 * A state that represents a failure, holding a painter and the error result.
 */
public final class ErrorState implements j30 {

  public final ra6 painter;
  public final ix2 result;

  public ErrorState(ra6 painter, ix2 result) {
    this.painter = painter;
    this.result = result;
  }

  @Override
  public final ra6 a() {
    return painter;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ErrorState)) return false;

    ErrorState that = (ErrorState) o;
    // Painters are compared through zf4.j, while result is compared with equals, so result must
    // not be null here or in hashCode.
    if (!zf4.j(painter, that.painter)) return false;
    return result.equals(that.result);
  }

  @Override
  public final int hashCode() {
    int hash = painter == null ? 0 : painter.hashCode();
    hash = 31 * hash + result.hashCode();
    return hash;
  }

  @Override
  public final String toString() {
    return "Error(painter=" + painter + ", result=" + result + ")";
  }
}
