package unnamed;

import java.io.IOException;

public final class DataIOException extends IOException {
  /**
   * Constructs an exception with a message.
   */
  public DataIOException(String message) {
    super(message);
  }

  /**
   * Constructs an exception with a message and a cause, which can be retrieved later by a call to
   * {@link #getCause}.
   */
  public DataIOException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Constructs an exception with a cause, which can be retrieved later by a call to
   * {@link #getCause}.
   */
  public DataIOException(Throwable cause) {
    super(cause);
  }
}
