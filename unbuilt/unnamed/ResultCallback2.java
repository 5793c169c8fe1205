/*
 * Callback that receives either a CallbackResult or a CallbackError.
 */
package unnamed;

public interface ResultCallback2 {
    void handleResult(CallbackResult result);

    void handleError(CallbackError error);
}
