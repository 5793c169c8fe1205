/*
 * Converts DoorType values to and from their constant-name strings, and holds a ProjectDatabase
 * together with a BatchLoader built around this converter. doorTypeToString and doorTypeFromString
 * are static mappings over the same sixteen names, so a value written by one reads back unchanged
 * through the other. The strings are literals rather than name() calls. Renaming an enum constant
 * therefore leaves stored text as it was, but a new constant needs a case in both switches. Both
 * instance fields are final and are set only in the constructor.
 */
package unnamed;

import com.alreno.arplan.domain.model.DoorType;

public final class DoorTypeConverter {
    public final ProjectDatabase source;
    public final BatchLoader cache;

    public DoorTypeConverter(ProjectDatabase source) {
        this.source = source;
        // Both helpers are built with a reference to this converter, whose public source field
        // they can reach; the byte arguments are passed through as given.
        this.cache = new BatchLoader(
                new CacheLoadFunction(this, (byte) 5),
                new CeilingCornerUpdater(this, (byte) 4),
                (byte) 4);
    }

    /**
     * Switching on a null doorType throws NullPointerException before any case runs. A constant
     * outside the sixteen listed reaches the default, which reports through DebugLog.unreachable
     * and then yields null if that call returns.
     */
    public static String doorTypeToString(DoorType doorType) {
        String type;
        switch (doorType) {
            case OPENING:
                type = "OPENING";
                break;
            case HINGED:
                type = "HINGED";
                break;
            case HINGED_LEFT_INSIDE:
                type = "HINGED_LEFT_INSIDE";
                break;
            case HINGED_RIGHT_INSIDE:
                type = "HINGED_RIGHT_INSIDE";
                break;
            case HINGED_LEFT_OUTSIDE:
                type = "HINGED_LEFT_OUTSIDE";
                break;
            case HINGED_RIGHT_OUTSIDE:
                type = "HINGED_RIGHT_OUTSIDE";
                break;
            case HINGED_ROTATION_LEFT:
                type = "HINGED_ROTATION_LEFT";
                break;
            case HINGED_ROTATION_RIGHT:
                type = "HINGED_ROTATION_RIGHT";
                break;
            case DOUBLE_HINGED:
                type = "DOUBLE_HINGED";
                break;
            case DOUBLE_HINGED_INSIDE:
                type = "DOUBLE_HINGED_INSIDE";
                break;
            case DOUBLE_HINGED_OUTSIDE:
                type = "DOUBLE_HINGED_OUTSIDE";
                break;
            case DOUBLE_HINGED_ROTATION:
                type = "DOUBLE_HINGED_ROTATION";
                break;
            case SLIDING:
                type = "SLIDING";
                break;
            case SLIDING_LEFT:
                type = "SLIDING_LEFT";
                break;
            case SLIDING_RIGHT:
                type = "SLIDING_RIGHT";
                break;
            case DOUBLE_SLIDING:
                type = "DOUBLE_SLIDING";
                break;
            default:
                DebugLog.unreachable();
                type = null;
                break;
        }
        return type;
    }

    /**
     * Matching is exact and case-sensitive: "SLIDING" gives DoorType.SLIDING, while "sliding" or "
     * SLIDING" falls to the default. A null type throws NullPointerException, because a string
     * switch calls hashCode first.
     */
    public static DoorType doorTypeFromString(String type) {
        DoorType doorType;
        switch (type) {
            case "OPENING":
                doorType = DoorType.OPENING;
                break;
            case "HINGED":
                doorType = DoorType.HINGED;
                break;
            case "HINGED_LEFT_INSIDE":
                doorType = DoorType.HINGED_LEFT_INSIDE;
                break;
            case "HINGED_RIGHT_INSIDE":
                doorType = DoorType.HINGED_RIGHT_INSIDE;
                break;
            case "HINGED_LEFT_OUTSIDE":
                doorType = DoorType.HINGED_LEFT_OUTSIDE;
                break;
            case "HINGED_RIGHT_OUTSIDE":
                doorType = DoorType.HINGED_RIGHT_OUTSIDE;
                break;
            case "HINGED_ROTATION_LEFT":
                doorType = DoorType.HINGED_ROTATION_LEFT;
                break;
            case "HINGED_ROTATION_RIGHT":
                doorType = DoorType.HINGED_ROTATION_RIGHT;
                break;
            case "DOUBLE_HINGED":
                doorType = DoorType.DOUBLE_HINGED;
                break;
            case "DOUBLE_HINGED_INSIDE":
                doorType = DoorType.DOUBLE_HINGED_INSIDE;
                break;
            case "DOUBLE_HINGED_OUTSIDE":
                doorType = DoorType.DOUBLE_HINGED_OUTSIDE;
                break;
            case "DOUBLE_HINGED_ROTATION":
                doorType = DoorType.DOUBLE_HINGED_ROTATION;
                break;
            case "SLIDING":
                doorType = DoorType.SLIDING;
                break;
            case "SLIDING_LEFT":
                doorType = DoorType.SLIDING_LEFT;
                break;
            case "SLIDING_RIGHT":
                doorType = DoorType.SLIDING_RIGHT;
                break;
            case "DOUBLE_SLIDING":
                doorType = DoorType.DOUBLE_SLIDING;
                break;
            default:
                // Unknown text is logged with the offending value appended and converts to null,
                // so callers must handle a null DoorType.
                DebugLog.warn("Can't convert value to enum, unknown value: ".concat(type));
                doorType = null;
                break;
        }
        return doorType;
    }
}
