/*
 * Task whose base class records a submission time and a blocking flag; running it runs the wrapped
 * Runnable.
 */
package unnamed;

public final class DispatchTask extends TaskBase {
    public final Runnable alarm;

    public DispatchTask(long submissionTime, Runnable runnable, boolean isBlocking) {
        super(submissionTime, isBlocking);
        this.alarm = runnable;
    }

    @Override
    public final void run() {
        this.alarm.run();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Task[");
        Runnable alarm = this.alarm;
        // Builds the runnable's class name, '@', its hexAddress string, the submission time and
        // the Blocking or Non-blocking label, then closes the text with ']'.
        return LogFormatter.finish(sb.append(alarm.getClass().getSimpleName()).append('@').append(DebugStrings.hexAddress(alarm)).append(", ").append(this.submissionTime).append(", "), this.isBlocking ? "Blocking" : "Non-blocking", ']');
    }
}
