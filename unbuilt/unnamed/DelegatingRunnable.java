/*
 * Action that starts the controller when kind is 0 and stops it for any other kind value.
 */
package unnamed;

public final class DelegatingRunnable implements Action {
    public final byte kind;
    public final Controller function;

    public DelegatingRunnable(Controller controller, byte kind) {
        this.kind = kind;
        this.function = controller;
    }

    @Override
    public final void run() {
        if (this.kind != 0) {
            this.function.stop();
        } else {
            this.function.start();
        }
    }
}
