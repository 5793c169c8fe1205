/*
 * A checked exception that carries an integer error code; the constructor taking a message and a
 * cause always sets the code to 1.
 */
package unnamed;

public class ErrorCodeException extends Exception {

    public final int errorCode;

    public ErrorCodeException(int errorCode) {
        this.errorCode = errorCode;
    }

    public ErrorCodeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCodeException(String message, Throwable cause) {
        super(message, cause);
        this.errorCode = 1;
    }

}
