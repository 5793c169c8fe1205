/*
 * Holds the nine arguments for ScanWorker.run and, when invoked with a ComposeContext and an
 * Integer, calls ScanWorker.run with them and returns EmptyResult.INSTANCE. Both switch branches
 * do identical work, so the stored variant byte does not change the outcome.
 */
package unnamed;

public final class SuspendLambdaInvoker implements SuspendFunction2 {
    public final byte variant;
    public final SuspendFunction2 onComplete;
    public final Callback onSuccess;
    public final Callback onError;
    public final Callback onDismiss;
    public final Event event;
    public final FlatProject project;
    public final ConfigProvider configProvider;
    public final boolean showFeedbackDialog;
    public final Tracker tracker;

    public SuspendLambdaInvoker(Event event, FlatProject project, ConfigProvider configProvider, boolean showFeedbackDialog, SuspendFunction2 onComplete, Callback onSuccess, Callback onError, Callback onDismiss, Tracker tracker, int i, byte b) {
        this.variant = b;
        this.event = event;
        this.project = project;
        this.configProvider = configProvider;
        this.showFeedbackDialog = showFeedbackDialog;
        this.onComplete = onComplete;
        this.onSuccess = onSuccess;
        this.onError = onError;
        this.onDismiss = onDismiss;
        this.tracker = tracker;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every variant value runs the same call, because the default branch duplicates case 0.
        byte b = this.variant;
        EmptyResult unit = EmptyResult.INSTANCE;
        switch (b) {
            case 0: {
                ComposeContext composer = (ComposeContext) obj;
                ((Integer) obj2).intValue();
                // The flags passed to ScanWorker come from ComposeUtils.spreadBits applied to a
                // fixed constant, not from the Integer argument.
                int changedArg = ComposeUtils.spreadBits(100663297);
                ScanWorker.run(this.event, this.project, this.configProvider, this.showFeedbackDialog, this.onComplete, this.onSuccess, this.onError, this.onDismiss, this.tracker, composer, changedArg);
                return unit;
            }

            default: {
                ComposeContext composer = (ComposeContext) obj;
                ((Integer) obj2).intValue();
                int changedArg = ComposeUtils.spreadBits(100663297);
                ScanWorker.run(this.event, this.project, this.configProvider, this.showFeedbackDialog, this.onComplete, this.onSuccess, this.onError, this.onDismiss, this.tracker, composer, changedArg);
                return unit;
            }
        }
    }
}
