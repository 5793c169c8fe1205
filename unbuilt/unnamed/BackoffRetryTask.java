package unnamed;

/**
 * Runs one step of the stream state machine, chosen by mode: brings the stream out of backoff
 * and restarts it, or marks a successful stream as healthy.
 */
public final class BackoffRetryTask implements Runnable {
    public final byte mode;

    public final RetryTarget target;

    public BackoffRetryTask(RetryTarget target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        // Mode 0 leaves backoff; every other mode only marks a successful stream Healthy and
        // otherwise leaves the state as it is.
        switch (this.mode) {
            case 0:
                StreamState state = this.target.state;
                StateChecks.checkState(
                    state == StreamState.Backoff, "State should still be backoff but was %s", state);
                // The state must read Initial before restartStream, and the stream must have
                // started once it returns.
                this.target.state = StreamState.Initial;
                this.target.restartStream();
                StateChecks.checkState(this.target.hasStarted(), "Stream should have started");
                return;
            default:
                if (this.target.isSuccessful()) {
                    /* If the connection succeeded then set the state to healthy again. */
                    this.target.state = StreamState.Healthy;
                }
                return;
        }
    }
}
