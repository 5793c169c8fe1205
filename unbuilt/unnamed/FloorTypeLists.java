package unnamed;

import java.util.List;

/**
 * Fixed key lists: a project has one floor type, and a room has two.
 */
public abstract class FloorTypeLists {
    public static final List projectFloorTypes;
    public static final List roomFloorTypes;

    static {
        projectFloorTypes = AuthError.singletonList("project_floor");
        roomFloorTypes = AuthError.listOf(new String[]{"room_floor", "room_walls"});
    }
}
