/*
 * Callback that receives the collected signals, or a failure message, as a string.
 */
package unnamed;

public interface SignalsCollectorListener {
    void onSignalsCollected(String signals);

    void onSignalsCollectionFailed(String signalsError);
}
