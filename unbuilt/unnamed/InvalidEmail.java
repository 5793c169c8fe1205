/*
 * Validation result carrying one exception. equals and hashCode depend only on that exception and
 * toString prints it, so a null exception makes hashCode throw.
 */
package unnamed;

public final
class InvalidEmail extends ValidationResult
{
  public final Exception exception;

  public
  InvalidEmail (Exception exception)
  {
    this.exception = exception;
  }

  @Override
  public
  boolean equals (Object other)
  {
    if (this == other) return true;
    return other instanceof InvalidEmail && exception.equals (((InvalidEmail) other).exception);
  }

  @Override
  public
  int hashCode ()
  {
    return exception.hashCode ();
  }

  @Override
  public
  String toString ()
  {
    return "InvalidEmail(exception=" + exception + ')';
  }
}
