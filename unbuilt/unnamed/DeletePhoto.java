/*
 * Holds the photo index a delete action targets; equality and hashing use only that index, and the
 * text form comes from HashUtilKt.format with the index and two fixed fragments.
 */
package unnamed;

public final class DeletePhoto extends BaseDeletePhotoAction {

    public final int index;

    public DeletePhoto(int i) {
        this.index = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeletePhoto)) {
            return false;
        }
        DeletePhoto deletePhoto = (DeletePhoto) obj;
        return this.index == deletePhoto.index;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.index);
    }

    @Override
    public final String toString() {
        return HashUtilKt.format(this.index, "DeletePhoto(index=", ")");
    }
}
