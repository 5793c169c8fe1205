/*
 * Resets a mutable value in one of two ways, chosen by mode.
 */
package unnamed;

public final class ResetAction implements SimpleAction {
    public final byte mode;
    public final MutableValue receiver$0;

    public ResetAction(MutableValue value, byte mode) {
        this.mode = mode;
        this.receiver$0 = value;
    }

    @Override
    public final void perform() {
        switch (this.mode) {
            case 0:
                // Mode 0 stores Boolean.FALSE.
                this.receiver$0.setValue(Boolean.FALSE);
                return;
            default:
                // For other modes, an OverlayState is cleared to null. If the value is already
                // null, nothing is written.
                if ((OverlayState) this.receiver$0.getValue() != null) {
                    this.receiver$0.setValue(null);
                }
                return;
        }
    }
}
