package unnamed;

public final class ResultActionHandler implements ResultAction {
    public final ResultHost host;
    public final Result result;

    public ResultActionHandler(ResultHost host, Result result) {
        this.host = host;
        this.result = result;
    }

    /**
     * Success values go to showSuccess and failure errors to showFailure. Any other Result type
     * reaches DebugLog.unreachable.
     */
    @Override 
    public final void run() {
        boolean isSuccess = this.result instanceof SuccessResult;
        ResultTarget resultHost = this.host;
        if (isSuccess) {
            resultHost.showSuccess(((SuccessResult) this.result).value);
        } else if (this.result instanceof FailureResult) {
            resultHost.showFailure(((FailureResult) this.result).error);
        } else {
            DebugLog.unreachable();
        }
    }
}
