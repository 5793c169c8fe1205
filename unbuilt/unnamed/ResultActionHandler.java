package unnamed;

public final class ResultActionHandler implements ResultAction {
    public final ResultHost host;
    public final Result result;

    public ResultActionHandler(ResultHost host, Result result) {
        this.host = host;
        this.result = result;
    }

    /**
     * A value goes to showSuccess and an error to showFailure. A Result that holds neither
     * reaches DebugLog.unreachable.
     */
    @Override 
    public final void run() {
        boolean isSuccess = this.result.value != null;
        ResultTarget resultHost = this.host;
        if (isSuccess) {
            resultHost.showSuccess(this.result.value);
        } else if (this.result.error != null) {
            resultHost.showFailure(this.result.error);
        } else {
            DebugLog.unreachable();
        }
    }
}
