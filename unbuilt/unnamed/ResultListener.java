/*
 * Callback pair for received data and for state changes.
 */
package unnamed;

public interface ResultListener {
    void onDataReceived(ReceivedData data);
    void onStateChanged(StateChange state);
}
