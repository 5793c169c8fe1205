/*
 * Holds two fixed lists of floor-type keys, built once at class load: one with a single project
 * entry and one with room floor and wall entries.
 */
package unnamed;

import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class FloorTypeLists {
    public static final List projectFloorTypes;
    public static final List roomFloorTypes;

    static {
        projectFloorTypes = CollectionsKt.listOf("project_floor");
        roomFloorTypes = CollectionsKt.listOf(new String[]{"room_floor", "room_walls"});
    }
}
