/*
 * An IOException with a message and optional cause, plus a public retryable flag that starts false
 * and callers set directly.
 */
package unnamed;

import java.io.IOException;

public class FileIoException extends IOException {
    public boolean retryable;

    public FileIoException(String message, Throwable cause) {
        super(message, cause);
    }

    public FileIoException(String message) {
        super(message);
    }
}
