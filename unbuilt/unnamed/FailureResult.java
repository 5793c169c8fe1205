/*
 * Pairs a status code with a Throwable; a null cause throws NullPointerException through getClass
 * before it is stored.
 */
package unnamed;

public final class FailureResult extends StatusResult {
    public final Throwable cause;

    public FailureResult(int status, Throwable cause) {
        super(status);
        cause.getClass();
        this.cause = cause;
    }
}
