/*
 * Holds one pending Message; dispatch sends it to its target, clears the field and passes this
 * holder to MessageDispatcher.recycleMessage.
 */
package unnamed;

import android.os.Message;

public final class PendingMessageHolder {
	public Message message;

	public final void dispatch(){
		Message pending = this.message;
		pending.getClass();
		pending.sendToTarget();
		this.message = null;
		MessageDispatcher.recycleMessage(this);
	}
}
