/*
 * Unchecked exception that carries either a message or a wrapped cause.
 */
package unnamed;

public final class CustomRuntimeException extends RuntimeException {
    public CustomRuntimeException(String message) {
        super(message);
    }

    public CustomRuntimeException(Throwable cause) {
        super(cause);
    }
}
