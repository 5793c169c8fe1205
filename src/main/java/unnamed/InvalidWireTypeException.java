/*
 * FileIoException with a fixed message reporting an invalid wire type in a tag.
 */
package unnamed;

public final class InvalidWireTypeException extends FileIoException {
    public InvalidWireTypeException() {
        super("Protocol message tag had invalid wire type.");
    }
}
