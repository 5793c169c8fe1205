/*
 * Immutable pair of a room index and a wall index, usable as a hash-map or set key because
 * equality and hashing cover both fields.
 */
package unnamed;

public final class WallKey {
    public final int roomIndex;
    public final int wallIndex;

    public WallKey(int roomIndex, int wallIndex) {
        this.roomIndex = roomIndex;
        this.wallIndex = wallIndex;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WallKey)) {
            return false;
        }
        WallKey wallKey = (WallKey) obj;
        return this.roomIndex == wallKey.roomIndex && this.wallIndex == wallKey.wallIndex;
    }

    public int hashCode() {
        // Combines the two as roomIndex * 31 + wallIndex, so (2, 5) hashes to 67 while (5, 2)
        // hashes to 157.
        return Integer.hashCode(this.roomIndex) * 31 + Integer.hashCode(this.wallIndex);
    }

    public String toString() {
        return "WallKey(roomIndex=" + this.roomIndex + ", wallIndex=" + this.wallIndex + ")";
    }
}
