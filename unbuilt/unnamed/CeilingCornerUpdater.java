/*
 * One adapter class covers thirteen database tables, and the variant byte picks which one. For
 * that table, getInsertSql returns an UPDATE statement with positional placeholders, and
 * bindStatement casts the entity and binds its fields in the same order. The key columns are bound
 * twice: once in the SET list and again in the WHERE clause, so each row is matched by its current
 * key. The variant numbers used in getInsertSql and bindStatement must stay aligned, because a
 * mismatch binds the wrong entity to the wrong statement.
 */
package unnamed;

import com.alreno.arplan.data.db.entity.OpeningEntity$OpeningType;
import com.alreno.arplan.data.model.SyncStatus;
import com.alreno.arplan.domain.model.DoorType;
import com.alreno.arplan.domain.model.ProjectType;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

public final class CeilingCornerUpdater extends EntityUpdateAdapter {
    // Selects which table this adapter updates.
    public final byte variant;

    /**
     * Values 0 to 11 select a specific table; any other value, such as 12 or a negative byte,
     * selects walls.
     */
    public CeilingCornerUpdater(byte variant) {
        super();
        this.variant = variant;
    }
    public CeilingCornerUpdater(Object obj, byte variant) {
        super();
        this.variant = variant;
    }

    @Override
    public final String getInsertSql() {
        switch (this.variant) {
            // Five placeholders: id, x, y and z in SET, then id again in WHERE.
            case 0: return "UPDATE `ceiling_corners` SET `id` = ?,`x` = ?,`y` = ?,`z` = ? WHERE `id` = ?";
            case 1: return "UPDATE `floor_corners` SET `id` = ?,`x` = ?,`y` = ? WHERE `id` = ?";
            // The key has two columns, so both appear in SET and again in WHERE, giving four
            // placeholders.
            case 2: return "UPDATE `floor_corner_refs` SET `room_id` = ?,`corner_id` = ? WHERE `room_id` = ? AND `corner_id` = ?";
            case 3: return "UPDATE `folders` SET `id` = ?,`name` = ?,`parent_folder_id` = ?,`created_at` = ? WHERE `id` = ?";
            case 4: return "UPDATE `openings` SET `id` = ?,`wall_id` = ?,`opening_type` = ?,`width` = ?,`height` = ?,`pos_x` = ?,`pos_y` = ?,`extrusion` = ?,`door_type` = ? WHERE `id` = ?";
            case 5: return "UPDATE `project_addresses` SET `project_id` = ?,`address_line` = ?,`country` = ?,`state` = ?,`city` = ?,`postal_code` = ?,`latitude` = ?,`longitude` = ? WHERE `project_id` = ?";
            case 6: return "UPDATE `projects` SET `id` = ?,`name` = ?,`folder_id` = ?,`created_at` = ?,`project_type` = ?,`note` = ?,`preview_path` = ? WHERE `id` = ?";
            case 7: return "UPDATE `project_images` SET `id` = ?,`project_id` = ?,`file_path` = ?,`position` = ? WHERE `id` = ?";
            case 8: return "UPDATE `project_versions` SET `project_id` = ?,`version` = ? WHERE `project_id` = ?";
            case 9: return "UPDATE `rooms` SET `id` = ?,`project_id` = ?,`name` = ?,`is_closed` = ? WHERE `id` = ?";
            case 10: return "UPDATE `project_sync_status` SET `project_id` = ?,`status` = ? WHERE `project_id` = ?";
            // The key has three columns (wall_id, corner_id, type), giving seven placeholders in
            // all.
            case 11: return "UPDATE `wall_ceiling_corner_refs` SET `wall_id` = ?,`corner_id` = ?,`type` = ?,`position` = ? WHERE `wall_id` = ? AND `corner_id` = ? AND `type` = ?";
            // Reached for every variant outside 0 to 11.
            default: return "UPDATE `walls` SET `id` = ?,`room_id` = ?,`thickness` = ?,`previous_corner_id` = ?,`next_corner_id` = ? WHERE `id` = ?";
        }
    }

    @Override
    public final void bindStatement(SqlCursor statement, Object value) {
        switch (this.variant) {
            case 0: {
                CeilingCornerEntity entity = (CeilingCornerEntity) value;
                statement.bindText(1, entity.id);
                statement.bindDouble(entity.x, 2);
                statement.bindDouble(entity.y, 3);
                statement.bindDouble(entity.z, 4);
                // Binding the same id in WHERE matches the row by its existing key.
                statement.bindText(5, entity.id);
                return;
            }
            case 1: {
                FloorCornerEntity entity = (FloorCornerEntity) value;
                statement.bindText(1, entity.id);
                statement.bindDouble(entity.x, 2);
                statement.bindDouble(entity.y, 3);
                statement.bindText(4, entity.id);
                return;
            }
            case 2: {
                FloorCornerRefEntity entity = (FloorCornerRefEntity) value;
                statement.bindText(1, entity.roomId);
                statement.bindText(2, entity.cornerId);
                statement.bindText(3, entity.roomId);
                statement.bindText(4, entity.cornerId);
                return;
            }
            case 3: {
                FolderEntity entity = (FolderEntity) value;
                statement.bindText(1, entity.id);
                statement.bindText(2, entity.name);
                String str = entity.parentFolderId;
                // A null parent folder is written as SQL NULL, not as text.
                if (str == null) statement.bindNull(3);
                else statement.bindText(3, str);
                // createdAt is read as UTC and stored as epoch milliseconds; for example
                // 1970-01-01T00:00:01 becomes 1000. No null check is made here, unlike the project
                // branch.
                statement.bindLong(4, Long.valueOf(entity.createdAt.atZone(ZoneOffset.UTC).toInstant().toEpochMilli()));
                statement.bindText(5, entity.id);
                return;
            }
            case 4: {
                OpeningEntity entity = (OpeningEntity) value;
                statement.bindText(1, entity.id);
                statement.bindText(2, entity.wallId);
                String str;
                // Stored as the enum's text; a null openingType makes the switch throw
                // NullPointerException.
                switch (entity.openingType) {
                    case DOOR:
                        str = "DOOR";
                        break;
                    case WINDOW:
                        str = "WINDOW";
                        break;
                    default:
                        DebugLog.unreachable();
                        return;
                }
                statement.bindText(3, str);
                statement.bindDouble(entity.width, 4);
                statement.bindDouble(entity.height, 5);
                statement.bindDouble(entity.posX, 6);
                statement.bindDouble(entity.posY, 7);
                statement.bindDouble(entity.extrusion, 8);
                DoorType doorType = entity.doorType;
                if (doorType == null) statement.bindNull(9);
                else statement.bindText(9, DoorTypeConverter.doorTypeToString(doorType));
                statement.bindText(10, entity.id);
                return;
            }
            case 5: {
                ProjectAddressEntity entity = (ProjectAddressEntity) value;
                // projectId is the key, bound at 1 for SET and at 9 for WHERE.
                statement.bindText(1, entity.projectId);
                String str = entity.addressLine;
                if (str == null) statement.bindNull(2);
                else statement.bindText(2, str);
                String str2 = entity.country;
                if (str2 == null) statement.bindNull(3);
                else statement.bindText(3, str2);
                String str3 = entity.state;
                if (str3 == null) statement.bindNull(4);
                else statement.bindText(4, str3);
                String str4 = entity.city;
                if (str4 == null) statement.bindNull(5);
                else statement.bindText(5, str4);
                String str5 = entity.postalCode;
                if (str5 == null) statement.bindNull(6);
                else statement.bindText(6, str5);
                // latitude and longitude are boxed Doubles, so each null becomes SQL NULL and any
                // other value is unboxed when bound.
                Double d = entity.latitude;
                if (d == null) statement.bindNull(7);
                else statement.bindDouble(d, 7);
                Double d2 = entity.longitude;
                if (d2 == null) statement.bindNull(8);
                else statement.bindDouble(d2, 8);
                statement.bindText(9, entity.projectId);
                return;
            }
            case 6: {
                ProjectEntity entity = (ProjectEntity) value;
                statement.bindText(1, entity.id);
                statement.bindText(2, entity.name);
                String str = entity.folderId;
                if (str == null) statement.bindNull(3);
                else statement.bindText(3, str);
                LocalDateTime localDateTime = entity.createdAt;
                // Unlike the folder branch, createdAt is optional here, and a null date becomes
                // SQL NULL.
                Long l = localDateTime == null ? null : Long.valueOf(localDateTime.atZone(ZoneOffset.UTC).toInstant().toEpochMilli());
                if (l == null) statement.bindNull(4);
                else statement.bindLong(4, l);
                String str2;
                // Project type is stored as "REGULAR" or "DEMO".
                switch (entity.projectType) {
                    case REGULAR:
                        str2 = "REGULAR";
                        break;
                    case DEMO:
                        str2 = "DEMO";
                        break;
                    default:
                        DebugLog.unreachable();
                        return;
                }
                statement.bindText(5, str2);
                String str3 = entity.note;
                if (str3 == null) statement.bindNull(6);
                else statement.bindText(6, str3);
                String str4 = entity.previewPath;
                if (str4 == null) statement.bindNull(7);
                else statement.bindText(7, str4);
                statement.bindText(8, entity.id);
                return;
            }
            case 7: {
                ProjectImageEntity entity = (ProjectImageEntity) value;
                statement.bindText(1, entity.id);
                statement.bindText(2, entity.projectId);
                statement.bindText(3, entity.filePath);
                // The int position is widened to a long for binding.
                statement.bindLong(4, entity.position);
                statement.bindText(5, entity.id);
                return;
            }
            case 8: {
                ProjectVersionEntity entity = (ProjectVersionEntity) value;
                statement.bindText(1, entity.projectId);
                statement.bindLong(2, entity.version);
                statement.bindText(3, entity.projectId);
                return;
            }
            case 9: {
                RoomEntity entity = (RoomEntity) value;
                statement.bindText(1, entity.id);
                statement.bindText(2, entity.projectId);
                statement.bindText(3, entity.name);
                // The boolean is stored as the integer 1 for true and 0 for false.
                statement.bindLong(4, entity.isClosed ? 1L : 0L);
                statement.bindText(5, entity.id);
                return;
            }
            case 10: {
                ProjectSyncStatusEntity entity = (ProjectSyncStatusEntity) value;
                statement.bindText(1, entity.projectId);
                String str;
                // Sync status is stored as "SYNCED" or "NOT_SYNCED".
                switch (entity.status) {
                    case SYNCED:
                        str = "SYNCED";
                        break;
                    case NOT_SYNCED:
                        str = "NOT_SYNCED";
                        break;
                    default:
                        DebugLog.unreachable();
                        return;
                }
                statement.bindText(2, str);
                statement.bindText(3, entity.projectId);
                return;
            }
            case 11: {
                WallCeilingCornerRefEntity entity = (WallCeilingCornerRefEntity) value;
                statement.bindText(1, entity.wallId);
                statement.bindText(2, entity.cornerId);
                CornerRefType refType = entity.type;
                // The same converted string is bound at 3 and at 7, so the WHERE clause matches
                // the row's existing type.
                statement.bindText(3, CornerRefTypeConverter.cornerRefTypeToString(refType));
                statement.bindLong(4, entity.position);
                statement.bindText(5, entity.wallId);
                statement.bindText(6, entity.cornerId);
                statement.bindText(7, CornerRefTypeConverter.cornerRefTypeToString(refType));
                return;
            }
            default: {
                WallEntity entity = (WallEntity) value;
                statement.bindText(1, entity.id);
                statement.bindText(2, entity.roomId);
                statement.bindDouble(entity.thickness, 3);
                // The corner ids are bound as text with no null branch, unlike the optional
                // columns above.
                statement.bindText(4, entity.previousCornerId);
                statement.bindText(5, entity.nextCornerId);
                statement.bindText(6, entity.id);
                return;
            }
        }
    }
}
