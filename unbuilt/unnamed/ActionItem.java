/*
 * An Enableable entry carrying a label, a handler value, an enabled flag and a kind byte;
 * isEnabled reports the stored flag for every kind.
 */
package unnamed;

public final class ActionItem
	implements Enableable {

	public final String label;
	public final InitiationSourceValues handler;
	public final boolean enabled;
	public final byte kind;

	public ActionItem(
		String label,
		InitiationSourceValues handler,
		boolean enabled,
		byte kind
	) {
		this.kind = kind;

		// These getClass() calls throw NullPointerException on a null label or handler before any
		// field other than kind is set.
		label.getClass();
		handler.getClass();

		switch (kind) {
			case 1:
			default:
				this.label = label;
				this.handler = handler;
				this.enabled = enabled;
				break;
			case 0:
				this.label = label;
				this.handler = handler;
				this.enabled = enabled;
				break;
		}
	}

	@Override
	public boolean isEnabled() {
		switch (kind) {
			default:
			case 1:
				return enabled;
			case 0:
				return enabled;
		}
	}
}
