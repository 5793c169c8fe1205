/*
 * Loads a project's object graph from SQL tables into maps that the caller supplies, keyed by
 * parent id: rooms with their walls, and walls with their two floor corners, ceiling-corner refs
 * and openings, plus project addresses and images. Each loader returns at once on an empty map and
 * hands more than 999 keys to batching. Otherwise it builds one IN query, binds every key, reads
 * the rows and fills the same map in place. loadRooms calls loadWalls, and loadWalls calls
 * loadCorners twice, loadWallCeilingCorners and loadOpenings, each between two passes over its own
 * open statement. Stored enum text is decoded strictly for opening and ceiling-ref types, which
 * throw on unknown text, but leniently for door types.
 */
package unnamed;

import com.alreno.arplan.data.db.entity.OpeningEntity$OpeningType;
import com.alreno.arplan.domain.model.DoorType;
import com.alreno.arplan.domain.model.ProjectType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ProjectGraphLoader {

    public final ProjectDatabase database;
    public final BatchLoader batchLoader;

    /**
     * The batch loader is created once per instance, and both of its callbacks keep a reference
     * back to this loader.
     */
    public ProjectGraphLoader(ProjectDatabase database) {
        this.database = database;
        batchLoader = new BatchLoader(new LoaderCallback(this, (byte) 8), new CeilingCornerUpdater(this, (byte) 6), (byte) 4);
    }

    /**
     * Matches the stored text exactly and with case, so "hinged" in lower case does not match. A
     * switch on a null String throws NullPointerException, so callers must check for SQL NULL
     * first, as loadOpenings does. Unknown text is logged and gives null rather than an exception,
     * so the opening that holds it still loads.
     */
    public static DoorType toDoorType(String value) {
        switch (value) {
            case "SLIDING":
                return DoorType.SLIDING;
            case "DOUBLE_HINGED_OUTSIDE":
                return DoorType.DOUBLE_HINGED_OUTSIDE;
            case "HINGED_LEFT_INSIDE":
                return DoorType.HINGED_LEFT_INSIDE;
            case "OPENING":
                return DoorType.OPENING;
            case "SLIDING_LEFT":
                return DoorType.SLIDING_LEFT;
            case "DOUBLE_HINGED_ROTATION":
                return DoorType.DOUBLE_HINGED_ROTATION;
            case "HINGED_LEFT_OUTSIDE":
                return DoorType.HINGED_LEFT_OUTSIDE;
            case "DOUBLE_HINGED_INSIDE":
                return DoorType.DOUBLE_HINGED_INSIDE;
            case "SLIDING_RIGHT":
                return DoorType.SLIDING_RIGHT;
            case "HINGED_RIGHT_OUTSIDE":
                return DoorType.HINGED_RIGHT_OUTSIDE;
            case "DOUBLE_SLIDING":
                return DoorType.DOUBLE_SLIDING;
            case "DOUBLE_HINGED":
                return DoorType.DOUBLE_HINGED;
            case "HINGED_ROTATION_RIGHT":
                return DoorType.HINGED_ROTATION_RIGHT;
            case "HINGED_ROTATION_LEFT":
                return DoorType.HINGED_ROTATION_LEFT;
            case "HINGED_RIGHT_INSIDE":
                return DoorType.HINGED_RIGHT_INSIDE;
            case "HINGED":
                return DoorType.HINGED;
            default:
                break;
        }
        DebugLog.log("Can't convert value to enum, unknown value: ".concat(value));
        return null;
    }

    /**
     * Only the exact strings REGULAR and DEMO are accepted. Anything else is logged and returns
     * null, so callers must be ready for a null type.
     */
    public static ProjectType toProjectType(String value) {
        if (EqualityUtilsKt.areEqual(value, "REGULAR")) {
            return ProjectType.REGULAR;
        }
        if (EqualityUtilsKt.areEqual(value, "DEMO")) {
            return ProjectType.DEMO;
        }
        DebugLog.log(HashCodeKt.concat("Can't convert value to enum, unknown value: ", value));
        return null;
    }

    /**
     * The map is both the query input and the output. Each key is a corner id, and its value is
     * replaced by the matching row. A key with no row keeps its prior value, which loadWalls seeds
     * as null.
     */
    public final void loadCorners(SqlConnection connection, ArrayMap<String, FloorCornerEntity> cornersMap) {
        ArrayMapKeySet keySet = (ArrayMapKeySet) cornersMap.keySet();
        BaseArrayMap keys = keySet.map;
        if (keys.isEmpty()) {
            return;
        }
        // Large key sets are loaded in batches
        if (cornersMap.size > 999) {
            // At most 999 keys go into one IN list, so 999 keys run a single query here, while
            // 1000 go to fetchInBatches. This map holds single values, so the flag passed is
            // false; every list-valued loader passes true.
            ListUtils.fetchInBatches(cornersMap, false, new RelationFetchCallback(this, connection, (byte) 3));
            return;
        }
        StringBuilder o = HashCodeKt.builderOf("SELECT `id`,`x`,`y` FROM `floor_corners` WHERE `id` IN (");
        SharedUtils2.appendSqlPlaceholders(o, keys.size);
        // The number of placeholders comes from keys.size, so it always equals the number of
        // values bound in the loop below.
        final SqlCursor statement = connection.prepare(o.append(")").toString());
        Iterator it = keySet.iterator();
        // Parameter indexes start at 1 and follow key-set order, so with three keys the loop binds
        // indexes 1, 2 and 3.
        int i = 1;
        while (true) {
            ArrayMapIterator keyIterator = (ArrayMapIterator) it;
            if (!keyIterator.hasNext()) {
                break;
            }
            statement.bindText(i, (String) keyIterator.next());
            i++;
        }
        try {
            // A missing id column ends the load early. The return still runs the finally block, so
            // the statement is closed on every path, including when a row read throws.
            int columnIndex = UiHelpers.getColumnIndex(statement, "id");
            if (columnIndex == -1) {
                return;
            }
            while (statement.step()) {
                String id = statement.getText(columnIndex);
                // A seeded value may be null, so containsKey is needed to tell a requested key
                // apart from an absent one; rows for ids that were not requested are skipped.
                if (cornersMap.containsKey(id)) {
                    // Columns 0 to 2 are id, x and y. The coordinates are read as doubles and
                    // narrowed to float.
                    cornersMap.put(id, new FloorCornerEntity(statement.getText(0), (float) statement.getDouble(1), (float) statement.getDouble(2)));
                }
            }
        } finally {
            statement.close();
        }
    }

    /**
     * Appends each opening row to the list stored under its wall_id, so every value must be a
     * mutable list the caller has set up. A wall with no openings keeps its list unchanged, which
     * is empty when loadWalls seeds it.
     */
    public final void loadOpenings(SqlConnection connection, ArrayMap<String, List<OpeningEntity>> openingsMap) {
        ArrayMapKeySet keySet = (ArrayMapKeySet) openingsMap.keySet();
        BaseArrayMap keys = keySet.map;
        if (keys.isEmpty()) {
            return;
        }
        // Large key sets are loaded in batches
        if (openingsMap.size > 999) {
            ListUtils.fetchInBatches(openingsMap, true, new RelationFetchCallback(this, connection, (byte) 4));
            return;
        }
        StringBuilder o = HashCodeKt.builderOf("SELECT `id`,`wall_id`,`opening_type`,`width`,`height`,`pos_x`,`pos_y`,`extrusion`,`door_type` FROM `openings` WHERE `wall_id` IN (");
        SharedUtils2.appendSqlPlaceholders(o, keys.size);
        final SqlCursor statement = connection.prepare(o.append(")").toString());
        Iterator it = keySet.iterator();
        int i = 1;
        while (true) {
            ArrayMapIterator keyIterator = (ArrayMapIterator) it;
            if (!keyIterator.hasNext()) {
                break;
            }
            statement.bindText(i, (String) keyIterator.next());
            i++;
        }
        try {
            int columnIndex = UiHelpers.getColumnIndex(statement, "wall_id");
            if (columnIndex == -1) {
                return;
            }
            while (statement.step()) {
                // A null list means the row's wall id was not requested, and the row is ignored.
                List<OpeningEntity> list = openingsMap.get(statement.getText(columnIndex));
                if (list != null) {
                    String id = statement.getText(0);
                    String wallId = statement.getText(1);
                    String openingType = statement.getText(2);
                    OpeningEntity$OpeningType type;
                    // Any opening_type other than DOOR or WINDOW throws IllegalArgumentException
                    // and aborts the whole load after the statement is closed.
                    if (EqualityUtilsKt.areEqual(openingType, "DOOR")) {
                        type = OpeningEntity$OpeningType.DOOR;
                    } else {
                        if (!EqualityUtilsKt.areEqual(openingType, "WINDOW")) {
                            throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + openingType);
                        }
                        type = OpeningEntity$OpeningType.WINDOW;
                    }
                    list.add(new OpeningEntity(id, wallId, type, (float) statement.getDouble(3), (float) statement.getDouble(4), (float) statement.getDouble(5), (float) statement.getDouble(6), (float) statement.getDouble(7), statement.isNull(8) ? null : toDoorType(statement.getText(8))));
                }
            }
        } finally {
            statement.close();
        }
    }

    /**
     * Stores one address per requested project id, replacing the value the caller seeded.
     * project_id is read twice: once at the looked-up column index to find the key, and once as
     * column 0 for the entity.
     */
    public final void loadAddresses(SqlConnection connection, ArrayMap<String, ProjectAddressEntity> addressesMap) {
        ArrayMapKeySet keySet = (ArrayMapKeySet) addressesMap.keySet();
        BaseArrayMap keys = keySet.map;
        if (keys.isEmpty()) {
            return;
        }
        // Large key sets are loaded in batches
        if (addressesMap.size > 999) {
            ListUtils.fetchInBatches(addressesMap, false, new RelationFetchCallback(this, connection, (byte) 0));
            return;
        }
        StringBuilder o = HashCodeKt.builderOf("SELECT `project_id`,`address_line`,`country`,`state`,`city`,`postal_code`,`latitude`,`longitude` FROM `project_addresses` WHERE `project_id` IN (");
        SharedUtils2.appendSqlPlaceholders(o, keys.size);
        final SqlCursor statement = connection.prepare(o.append(")").toString());
        Iterator it = keySet.iterator();
        int i = 1;
        while (true) {
            ArrayMapIterator keyIterator = (ArrayMapIterator) it;
            if (!keyIterator.hasNext()) {
                break;
            }
            statement.bindText(i, (String) keyIterator.next());
            i++;
        }
        try {
            int columnIndex = UiHelpers.getColumnIndex(statement, "project_id");
            if (columnIndex == -1) {
                return;
            }
            while (statement.step()) {
                String id = statement.getText(columnIndex);
                if (addressesMap.containsKey(id)) {
                    String id2 = statement.getText(0);
                    // Every text column after project_id may be NULL and is kept as null instead
                    // of being read as text.
                    String addressLine = statement.isNull(1) ? null : statement.getText(1);
                    String country = statement.isNull(2) ? null : statement.getText(2);
                    String state = statement.isNull(3) ? null : statement.getText(3);
                    String city = statement.isNull(4) ? null : statement.getText(4);
                    String postalCode = statement.isNull(5) ? null : statement.getText(5);
                    // Latitude and longitude are boxed Doubles, so SQL NULL stays null instead of
                    // becoming 0.0. For example, a row with NULL latitude and longitude 12.5 gives
                    // null and 12.5.
                    Double d = null;
                    Double valueOf = statement.isNull(6) ? null : Double.valueOf(statement.getDouble(6));
                    if (!statement.isNull(7)) {
                        d = statement.getDouble(7);
                    }
                    addressesMap.put(id, new ProjectAddressEntity(id2, addressLine, country, state, city, postalCode, valueOf, d));
                }
            }
        } finally {
            statement.close();
        }
    }

    /**
     * Appends each image row to the list under its project_id. Rows for project ids that were not
     * requested are skipped.
     */
    public final void loadImages(SqlConnection connection, ArrayMap<String, List<ProjectImageEntity>> imagesMap) {
        ArrayMapKeySet keySet = (ArrayMapKeySet) imagesMap.keySet();
        BaseArrayMap keys = keySet.map;
        if (keys.isEmpty()) {
            return;
        }
        // Large key sets are loaded in batches
        if (imagesMap.size > 999) {
            ListUtils.fetchInBatches(imagesMap, true, new RelationFetchCallback(this, connection, (byte) 5));
            return;
        }
        StringBuilder o = HashCodeKt.builderOf("SELECT `id`,`project_id`,`file_path`,`position` FROM `project_images` WHERE `project_id` IN (");
        SharedUtils2.appendSqlPlaceholders(o, keys.size);
        final SqlCursor statement = connection.prepare(o.append(")").toString());
        Iterator it = keySet.iterator();
        int i = 1;
        while (true) {
            ArrayMapIterator keyIterator = (ArrayMapIterator) it;
            if (!keyIterator.hasNext()) {
                break;
            }
            statement.bindText(i, (String) keyIterator.next());
            i++;
        }
        try {
            int columnIndex = UiHelpers.getColumnIndex(statement, "project_id");
            if (columnIndex == -1) {
                return;
            }
            while (statement.step()) {
                List<ProjectImageEntity> list = imagesMap.get(statement.getText(columnIndex));
                if (list != null) {
                    // The position column is read as a long and narrowed to int. It is passed
                    // first to the constructor, ahead of id, project_id and file_path.
                    list.add(new ProjectImageEntity((int) statement.getLong(3), statement.getText(0), statement.getText(1), statement.getText(2)));
                }
            }
        } finally {
            statement.close();
        }
    }

    /**
     * Each room row becomes a RoomWithWalls appended under its project id. The room's walls come
     * from a nested loadWalls call made between the two passes over this statement.
     */
    public final void loadRooms(SqlConnection connection, ArrayMap<String, List<RoomWithWalls>> roomsMap) {
        ArrayMapKeySet keySet = (ArrayMapKeySet) roomsMap.keySet();
        BaseArrayMap keys = keySet.map;
        if (keys.isEmpty()) {
            return;
        }
        // Large key sets are loaded in batches
        if (roomsMap.size > 999) {
            ListUtils.fetchInBatches(roomsMap, true, new RelationFetchCallback(this, connection, (byte) 6));
            return;
        }
        StringBuilder o = HashCodeKt.builderOf("SELECT `id`,`project_id`,`name`,`is_closed` FROM `rooms` WHERE `project_id` IN (");
        SharedUtils2.appendSqlPlaceholders(o, keys.size);
        final SqlCursor statement = connection.prepare(o.append(")").toString());
        Iterator it = keySet.iterator();
        int i = 1;
        while (true) {
            ArrayMapIterator keyIterator = (ArrayMapIterator) it;
            if (!keyIterator.hasNext()) {
                break;
            }
            statement.bindText(i, (String) keyIterator.next());
            i++;
        }
        try {
            int columnIndex = UiHelpers.getColumnIndex(statement, "project_id");
            if (columnIndex == -1) {
                return;
            }
            // Collect room ids, load their walls, then rewind to build the results
            ArrayMap arrayMap = new ArrayMap(0);
            while (statement.step()) {
                String id = statement.getText(0);
                if (!arrayMap.containsKey(id)) {
                    arrayMap.put(id, new ArrayList());
                }
            }
            // The first loop ran the cursor to its end. Rewinding lets the same bound query be
            // stepped again; without it the second loop would see no rows and add nothing.
            statement.reset();
            // Fills every room's wall list before the second pass reads them. It runs while this
            // statement is still open.
            loadWalls(connection, arrayMap);
            while (statement.step()) {
                List<RoomWithWalls> list = roomsMap.get(statement.getText(columnIndex));
                if (list != null) {
                    // is_closed is stored as an integer and any non-zero value means true, so 0
                    // gives false and 1 or 2 give true.
                    RoomEntity roomEntity = new RoomEntity(statement.getText(0), statement.getText(1), statement.getText(2), ((int) statement.getLong(3)) != 0);
                    // The first pass registered every row's room id, so this lookup finds that
                    // room's wall list, which may be empty.
                    Object obj = MapUtils.getValue(statement.getText(0), arrayMap);
                    list.add(new RoomWithWalls(roomEntity, (List) obj));
                }
            }
        } finally {
            statement.close();
        }
    }

    /**
     * Appends each ceiling-corner ref to the list under its wall_id. Lists for walls that have no
     * refs stay as the caller left them.
     */
    public final void loadWallCeilingCorners(SqlConnection connection, ArrayMap<String, List<WallCeilingCornerRefEntity>> cornerRefsMap) {
        ArrayMapKeySet keySet = (ArrayMapKeySet) cornerRefsMap.keySet();
        BaseArrayMap keys = keySet.map;
        if (keys.isEmpty()) {
            return;
        }
        // Large key sets are loaded in batches
        if (cornerRefsMap.size > 999) {
            ListUtils.fetchInBatches(cornerRefsMap, true, new RelationFetchCallback(this, connection, (byte) 2));
            return;
        }
        StringBuilder o = HashCodeKt.builderOf("SELECT `wall_id`,`corner_id`,`type`,`position` FROM `wall_ceiling_corner_refs` WHERE `wall_id` IN (");
        SharedUtils2.appendSqlPlaceholders(o, keys.size);
        final SqlCursor statement = connection.prepare(o.append(")").toString());
        Iterator it = keySet.iterator();
        int i = 1;
        while (true) {
            ArrayMapIterator keyIterator = (ArrayMapIterator) it;
            if (!keyIterator.hasNext()) {
                break;
            }
            statement.bindText(i, (String) keyIterator.next());
            i++;
        }
        try {
            int columnIndex = UiHelpers.getColumnIndex(statement, "wall_id");
            if (columnIndex == -1) {
                return;
            }
            while (statement.step()) {
                List<WallCeilingCornerRefEntity> list = cornerRefsMap.get(statement.getText(columnIndex));
                if (list != null) {
                    String wallId = statement.getText(0);
                    String cornerId = statement.getText(1);
                    String refType = statement.getText(2);
                    CornerRefType type;
                    // Only FRONT and BACK are accepted. Any other text throws
                    // IllegalArgumentException, which aborts the load after the statement closes.
                    if (EqualityUtilsKt.areEqual(refType, "FRONT")) {
                        type = CornerRefType.FRONT;
                    } else {
                        if (!EqualityUtilsKt.areEqual(refType, "BACK")) {
                            throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + refType);
                        }
                        type = CornerRefType.BACK;
                    }
                    // The position column is narrowed from long to int.
                    list.add(new WallCeilingCornerRefEntity(wallId, cornerId, type, (int) statement.getLong(3)));
                }
            }
        } finally {
            statement.close();
        }
    }

    /**
     * Each wall row becomes a WallWithDetails appended under its room id. It carries its previous
     * and next floor corners, its ceiling-corner refs and its openings, which are gathered by
     * nested loads between the two passes.
     */
    public final void loadWalls(SqlConnection connection, ArrayMap<String, List<WallWithDetails>> wallsMap) {
        ArrayMapKeySet keySet = (ArrayMapKeySet) wallsMap.keySet();
        BaseArrayMap keys = keySet.map;
        if (keys.isEmpty()) {
            return;
        }
        // Large key sets are loaded in batches
        if (wallsMap.size > 999) {
            ListUtils.fetchInBatches(wallsMap, true, new RelationFetchCallback(this, connection, (byte) 1));
            return;
        }
        StringBuilder o = HashCodeKt.builderOf("SELECT `id`,`room_id`,`thickness`,`previous_corner_id`,`next_corner_id` FROM `walls` WHERE `room_id` IN (");
        SharedUtils2.appendSqlPlaceholders(o, keys.size);
        final SqlCursor statement = connection.prepare(o.append(")").toString());
        Iterator it = keySet.iterator();
        int i = 1;
        while (true) {
            ArrayMapIterator keyIterator = (ArrayMapIterator) it;
            if (!keyIterator.hasNext()) {
                break;
            }
            statement.bindText(i, (String) keyIterator.next());
            i++;
        }
        try {
            int columnIndex = UiHelpers.getColumnIndex(statement, "room_id");
            if (columnIndex == -1) {
                return;
            }
            // Collect related keys, load corners, ceiling refs and openings, then rewind to build the results
            ArrayMap arrayMap = new ArrayMap(0);
            ArrayMap arrayMap2 = new ArrayMap(0);
            ArrayMap arrayMap3 = new ArrayMap(0);
            ArrayMap arrayMap4 = new ArrayMap(0);
            // Previous and next corner ids go into separate maps seeded with null, for loadCorners
            // to overwrite; a corner id shared by several walls is stored once. Each wall id gets
            // its own empty list for ceiling refs and another for openings.
            while (statement.step()) {
                arrayMap.put(statement.getText(3), null);
                arrayMap2.put(statement.getText(4), null);
                String id = statement.getText(0);
                if (!arrayMap3.containsKey(id)) {
                    arrayMap3.put(id, new ArrayList());
                }
                String id2 = statement.getText(0);
                if (!arrayMap4.containsKey(id2)) {
                    arrayMap4.put(id2, new ArrayList());
                }
            }
            // Rewinds the exhausted cursor so the second loop can read the same rows after the
            // nested loads.
            statement.reset();
            // Each corner map is loaded by its own call, so each one may take the batching path on
            // its own when it holds more than 999 ids.
            loadCorners(connection, arrayMap);
            loadCorners(connection, arrayMap2);
            loadWallCeilingCorners(connection, arrayMap3);
            loadOpenings(connection, arrayMap4);
            while (statement.step()) {
                List<WallWithDetails> list = wallsMap.get(statement.getText(columnIndex));
                if (list != null) {
                    WallEntity wallEntity = new WallEntity(statement.getText(0), statement.getText(1), (float) statement.getDouble(2), statement.getText(3), statement.getText(4));
                    // These lookups use get, so a corner id with no floor_corners row yields the
                    // seeded null, and the wall is built with a null corner.
                    FloorCornerEntity floorCornerEntity = (FloorCornerEntity) arrayMap.get(statement.getText(3));
                    FloorCornerEntity floorCornerEntity2 = (FloorCornerEntity) arrayMap2.get(statement.getText(4));
                    // Both wall-id maps received every row's id in the first pass, so each lookup
                    // finds a list, which may be empty.
                    Object obj = MapUtils.getValue(statement.getText(0), arrayMap3);
                    Object obj2 = MapUtils.getValue(statement.getText(0), arrayMap4);
                    list.add(new WallWithDetails(wallEntity, floorCornerEntity, floorCornerEntity2, (List) obj, (List) obj2));
                }
            }
        } finally {
            statement.close();
        }
    }
}
