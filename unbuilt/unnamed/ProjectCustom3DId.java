/*
 * Value key for a custom 3D view, identified by one id string; equality, the hash and the text
 * form all come from that string.
 */
package unnamed;

public final class ProjectCustom3DId implements RoomFloorKey {
    public final String customViewId;

    public ProjectCustom3DId(String customViewId) {
        // A null id throws NullPointerException here, so hashCode never meets a null id later.
        customViewId.getClass();
        this.customViewId = customViewId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ProjectCustom3DId)) {
            return false;
        } else {
            ProjectCustom3DId id = (ProjectCustom3DId) other;
            return EqualityUtilsKt.areEqual(this.customViewId, id.customViewId);
        }
    }

    @Override
    public final int hashCode() {
        return this.customViewId.hashCode();
    }

    @Override
    public final String toString() {
        return StringConcat.concat("ProjectCustom3D(customViewId=", this.customViewId, ")");
    }
}
