/*
 * An ErrorCodeException subtype that passes its error code straight to its parent.
 */
package unnamed;

public final class SlotOffset extends ErrorCodeException {
    public SlotOffset(int errorCode) {
        super(errorCode);
    }
}
