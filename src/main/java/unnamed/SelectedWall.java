/*
 * Immutable value holder for a wall id: equality, hash and string form all come from that id
 * alone, so two instances with equal ids act as the same map or set key.
 */
package unnamed;

public final class SelectedWall {

    public final String wallId;

    public SelectedWall(String wallId) {
        this.wallId = wallId;
    }

    @Override
    public final int hashCode() {
        return this.wallId.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof SelectedWall) && this.wallId.equals(((SelectedWall) obj).wallId);
        }
        return true;
    }

    @Override
    public final String toString() {
        return "SelectedWall(wallId=" + this.wallId + ")";
    }
}
