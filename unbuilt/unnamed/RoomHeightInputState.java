/*
 * Bottom-sheet spec with a fixed maximum of 15.0 metres and no fields.
 */
package unnamed;

public final class RoomHeightInputState implements BottomSheetSpec {

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RoomHeightInputState)) {
            return false;
        }
        // Only constants are compared, so any two instances are equal, in line with the constant
        // hashCode.
        return Float.compare(15.0F, 15.0F) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(15.0F);
    }

    @Override
    public final String toString() {
        return "RoomHeightInputBottomSheet(maxValueMeters=15.0)";
    }
}
