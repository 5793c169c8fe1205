package unnamed;

import java.io.IOException;

public class FileIoException extends IOException {
    public boolean retryable;

    public FileIoException(String s, Throwable cause) {
        super(s, cause);
    }

    public FileIoException(String s) {
        super(s);
    }
}
