/*
 * Immutable rectangle with a label, flags and a limit, copied from a BoundsSpec; equality and
 * hashing both use all seven fields.
 */
package unnamed;

import java.util.Objects;

public final class Bounds {
	public final int left;
	public final int top;
	public final int right;
	public final int bottom;
	public final BoundsLabel label;
	public final int flags;
	public final int limit;

	public Bounds(BoundsSpec spec){

		this.left = spec.left;
		this.top = spec.top;
		this.right = spec.right;
		this.bottom = spec.bottom;
		// The spec's label is cast here, so a label of another type fails with ClassCastException
		// during construction.
		this.label = (BoundsLabel)spec.label;
		this.flags = spec.flags;
		this.limit = spec.limit;
	}

	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other != null && Bounds.class == other.getClass()) {
			Bounds bounds = (Bounds)other;
			if (this.left == bounds.left && this.top == bounds.top && this.right == bounds.right && this.bottom == bounds.bottom && this.flags == bounds.flags && this.limit == bounds.limit && this.label.equals(bounds.label)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public final int hashCode() {
		// The Boolean.FALSE entries are the same for every instance, so they do not change which
		// objects collide; equal objects hash equally because every compared field is included.
		return Objects.hash(this.left, this.top, this.right, Boolean.FALSE, Boolean.FALSE, this.bottom, this.label, this.flags, this.limit, Boolean.FALSE, Boolean.FALSE);
	}
}
