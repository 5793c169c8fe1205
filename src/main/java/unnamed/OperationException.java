/*
 * Checked exception that carries only a message, passed to Exception.
 */
package unnamed;

public final class OperationException extends Exception {
    public OperationException(String message) {
        super(message);
    }
}
