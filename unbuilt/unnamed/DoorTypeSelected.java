/*
 * Door selection event that carries one DoorType. Equality compares door types with ==, by
 * reference, and hashCode reads the door type directly, so a null door type fails there.
 */
package unnamed;

import com.alreno.arplan.domain.model.DoorType;

public final class DoorTypeSelected implements DoorSelection {
    public final DoorType doorType;

    public DoorTypeSelected(DoorType doorType) {
        this.doorType = doorType;
    }

    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof DoorTypeSelected) && this.doorType == ((DoorTypeSelected) obj).doorType);
    }

    public final int hashCode() {
        return this.doorType.hashCode();
    }

    public final String toString() {
        return "DoorTypeSelected(doorType=" + this.doorType + ")";
    }
}
