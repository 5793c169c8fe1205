/*
 * Keeps the latest connectivity state, which starts as IDLE, and a flag telling whether READY or
 * TRANSIENT_FAILURE has been reached since the last IDLE.
 */
package unnamed;

public final class ConnectionStateTracker {
	public ConnectivityState state;
	public final StateListener listener;
	public boolean hasConnection = false;
	public final CommonUtils utils;

	public ConnectionStateTracker(CommonUtils utils, StateListener listener) {
		this.utils = utils;
		this.state = ConnectivityState.IDLE;
		this.listener = listener;
	}

	public final void setState(ConnectivityState newState) {
		state = newState;
		// States other than these three leave the flag as it is. For example, READY then
		// CONNECTING keeps it true, and IDLE clears it.
		if (newState != ConnectivityState.READY && newState != ConnectivityState.TRANSIENT_FAILURE) {
			if (newState == ConnectivityState.IDLE)
				hasConnection = false;
			return;
		}
		hasConnection = true;
	}
}
