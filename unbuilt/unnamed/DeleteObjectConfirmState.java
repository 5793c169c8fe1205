/*
 * Confirmation state that records which kind of object is about to be deleted. Two states are
 * equal when they hold the identical target.
 */
package unnamed;

public final class DeleteObjectConfirmState implements ConfirmState {
	public final DeleteTarget objectType;

	public DeleteObjectConfirmState(DeleteTarget objectType) {
		this.objectType = objectType;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof DeleteObjectConfirmState)) return false;
		DeleteObjectConfirmState deleteObjectConfirmState = (DeleteObjectConfirmState) o;
		if (objectType == deleteObjectConfirmState.objectType) return true;
		return false;
	}

	@Override
	public final int hashCode() {
		// objectType must be non-null here, or hashCode throws.
		return objectType.hashCode();
	}

	@Override
	public final String toString() {
		return "DeleteObjectConfirmDialog(objectType=" + objectType + ")";
	}
}
