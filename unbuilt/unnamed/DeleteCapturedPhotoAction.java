/*
 * Describes an action that deletes the captured photo at a given index. Two actions are equal
 * exactly when their indexes match.
 */
package unnamed;

public final class DeleteCapturedPhotoAction implements CaptureAction {
    public final int index;

    public DeleteCapturedPhotoAction(int index) {
        this.index = index;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeleteCapturedPhotoAction)) {
            return false;
        }
        DeleteCapturedPhotoAction deleteCapturedPhotoAction = (DeleteCapturedPhotoAction) other;
        return this.index == deleteCapturedPhotoAction.index;
    }

    @Override
    public final int hashCode() {
        // Hashes only the index, which matches equals.
        return Integer.hashCode(this.index);
    }

    @Override
    public final String toString() {
        // Passes the index to HashUtilKt.format together with the text that goes before it and
        // after it.
        return HashUtilKt.format(this.index, "DeleteCapturedPhoto(index=", ")");
    }
}
