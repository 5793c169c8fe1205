/*
 * Reporter whose report, start, finish and record overrides, and all its private helpers, do
 * nothing. Its only behaviour is in respond, which depends on the severity byte given at
 * construction.
 */
package unnamed;

public final class SeverityReporter extends AbstractReporter {
    /**
     * Read only by respond.
     */
    public final byte severity;

    public SeverityReporter(byte severity) {
        super();
        this.severity = severity;
    }

    private void logTrace(String msg, Throwable t) {
    }

    private void logNotice(String msg, Throwable t) {
    }

    private void logFailure(String msg, Throwable t) {
    }

    private void flushBuffer() {
    }

    private void resetState() {
    }

    private void startSession() {
    }

    private void endSession() {
    }

    private void pauseTimer() {
    }

    private void resumeTimer() {
    }

    private void recordEvent(Object evt) {
    }

    private void recordMetric(Object metric) {
    }

    private void recordValue(Object val) {
    }

    private void handleRequest(ResponseSink sink, Options options) {
    }

    private void handleResponse(ResponseSink sink, Options options) {
    }

    @Override
    public final void report(String msg, Throwable t) {
    }

    @Override
    public final void start() {
    }

    @Override
    public final void finish() {
    }

    @Override
    public final void record(Object value) {
    }

    @Override
    public final void respond(ResponseSink sink, Options options) {
        // Severities 0 and 1 send nothing. Any other value, such as 2 or -1, sends a FAILURE code
        // with a new Options object, ignoring the options passed in.
        switch (this.severity) {
            case 0:
            case 1:
                break;
            default:
                sink.send(ErrorCode2.FAILURE, new Options());
                break;
        }
    }
}
