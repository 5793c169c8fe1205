/*
 * Checked exception that carries a numeric code together with either a message or a cause.
 */
package unnamed;

public final class ShortCodedException extends Exception {
    public final short code;

    public ShortCodedException(int code, String message) {
        super(message);
        // The int is narrowed to short, so a value outside -32768..32767 wraps around.
        this.code = (short)code;
    }

    public ShortCodedException(Exception cause, int code) {
        super(cause);
        this.code = (short)code;
    }
}
