/*
 * Callback told when an operation starts and handed its final RpcStatus.
 */
package unnamed;

public interface StatusCallback {
    void onStarted();

    void onResult(RpcStatus status);
}
