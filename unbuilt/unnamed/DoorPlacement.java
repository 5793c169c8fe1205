/*
 * Value object for a door on a wall: side, width, offset and door type, with height held constant
 * at 2.1 rather than stored. Equality, hashing and toString all treat that fixed height as if it
 * were a field.
 */
package unnamed;

import com.alreno.arplan.domain.model.DoorType;

public final class DoorPlacement {
    public final Wall side;
    public final float width;
    public final float offset;
    public final DoorType doorType;

    public DoorPlacement(Wall side, float width, float offset, DoorType doorType) {
        this.side = side;
        this.width = width;
        this.offset = offset;
        this.doorType = doorType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DoorPlacement)) return false;

        DoorPlacement that = (DoorPlacement) o;

        if (side != that.side) return false;
        // Float.compare treats NaN as equal to NaN and keeps 0.0f and -0.0f apart, unlike ==.
        if (Float.compare(width, that.width) != 0) return false;
        // the height is fixed at 2.1
        if (Float.compare(2.1F, 2.1F) != 0) return false;
        if (Float.compare(offset, that.offset) != 0) return false;
        return doorType == that.doorType;

    }

    @Override
    public int hashCode() {
        // side and doorType are dereferenced, so a null in either throws NullPointerException
        // here.
        int result = side.hashCode() * 31;
        result = DataClassHelpers.floatHash(2.1F, DataClassHelpers.floatHash(width, result, 31), 31);
        result = DataClassHelpers.floatHash(offset, result, 31);
        return doorType.hashCode() + result;
    }

    @Override
    public String toString() {
        return "DoorPlacement(side=" + side +
                ", width=" + width +
                ", height=2.1, offset=" + offset +
                ", doorType=" + doorType +
                ")";
    }
}
