/*
 * Exception type that passes only a message string to BaseException.
 */
package unnamed;

public final class MessageException extends BaseException {
    public MessageException(String str) {
        super(str);
    }
}
