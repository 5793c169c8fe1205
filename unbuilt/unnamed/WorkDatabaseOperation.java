/*
 * Bundles one string argument with an operation code into a single callback. invoke switches on
 * the code to choose both the type its parameter is cast to and the work done. Most codes treat
 * the parameter as a SQL connection and run one prepared statement bound to the argument,
 * returning rows, a value, a change count or Unit; the statement is closed in a finally block. The
 * other codes set semantics properties, compare a name, run a lookup or combine strings. Callers
 * must pass the receiver type their code expects, or the cast fails.
 */
package unnamed;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public final class WorkDatabaseOperation implements Callback1 {
    /**
     * Values 0 to 28 each have their own case; any other byte, including negatives, takes the
     * default branch that resets run_attempt_count.
     */
    public final byte operationId;
    /**
     * Serves as an id, tag, name, key or prefix depending on the code; only codes 4 and 15 test it
     * for null and bind SQL NULL.
     */
    public final String argument;

    /**
     * Stores the code unchecked, so an unlisted value silently selects the default branch.
     */
    public WorkDatabaseOperation(String workSpecId, byte operationId) {
        this.operationId = operationId;
        this.argument = workSpecId;
    }

    /**
     * Fixes the code at 6 and keeps only the tag; the database parameter is not stored.
     */
    public WorkDatabaseOperation(WorkDatabase database, String tag) {
        operationId = 6;
        this.argument = tag;
    }

    @Override
    public final Object invoke(Object semanticsReceiver) {
        return switch (this.operationId) {
            // Sets the object key to a new SemanticsValue and the string key to the argument, then
            // returns Unit.
            case 0 -> {
                SemanticsReceiver receiver = (SemanticsReceiver) semanticsReceiver;
                receiver.set(SemanticsKeys.OBJECT_KEY, new SemanticsValue());
                receiver.set(SemanticsKeys.STRING_KEY, this.argument);
                yield Unit.INSTANCE;
            }
            // Returns ids of work specs that depend on the argument as a prerequisite, in row
            // order; an empty list when none do.
            case 1 -> {
                SqlConnection connection = (SqlConnection) semanticsReceiver;
                // getClass throws a NullPointerException on a null connection before any statement
                // is prepared; later SQL branches repeat this check.
                connection.getClass();
                final String sql = "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?";
                SqlPreparedStatement statement = connection.prepare(sql);
                // The finally block closes the statement even when binding or stepping throws.
                try {
                    statement.bindString(1, this.argument);
                    List<String> list = new ArrayList();
                    while (statement.step()) {
                        String tmpLong = statement.getString(0);
                        list.add(tmpLong);
                    }
                    yield list;
                } finally {
                    statement.close();
                }
            }
            // Returns true only when the work spec has no prerequisite whose state differs from 2.
            // For example, one prerequisite in state 1 makes COUNT(*) 1, so COUNT(*)=0 yields 0
            // and the result is false.
            case 2 -> {
                SqlConnection connection = (SqlConnection) semanticsReceiver;
                connection.getClass();
                final String sql = "SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)";
                SqlPreparedStatement statement = connection.prepare(sql);
                try {
                    boolean result;
                    statement.bindString(1, this.argument);
                    if (statement.step() && (int) statement.getLong(0) != 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                    yield result;
                } finally {
                    statement.close();
                }
            }
            // Deletes the folder with this id and returns Unit whether or not a row matched.
            case 3 -> {
                SqlConnection connection = (SqlConnection) semanticsReceiver;
                connection.getClass();
                final String sql = "DELETE FROM folders WHERE id = ?";
                SqlPreparedStatement statement = connection.prepare(sql);
                try {
                    statement.bindString(1, this.argument);
                    statement.step();
                    yield Unit.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            // The recursive query starts at folders with no parent at depth 1 and adds 1 per
            // level. It returns the depth of the folder matching the argument: in root, child,
            // grandchild the grandchild gives 3.
            case 4 -> {
                SqlConnection connection = (SqlConnection) semanticsReceiver;
                connection.getClass();
                final String sql = "\n        WITH RECURSIVE folder_hierarchy(id, depth) AS (\n            SELECT id, 1 AS depth\n            FROM folders\n            WHERE parent_folder_id IS NULL\n            UNION ALL\n            SELECT f.id, fh.depth + 1\n            FROM folders f\n            JOIN folder_hierarchy fh ON f.parent_folder_id = fh.id\n        )\n        SELECT depth\n        FROM folder_hierarchy\n        WHERE id = ?\n        LIMIT 1\n    ";
                SqlPreparedStatement statement = connection.prepare(sql);
                try {
                    if (this.argument == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindString(1, this.argument);
                    }
                    // No matching row yields 0; a null argument compares id = NULL, which matches
                    // nothing, so it also gives 0.
                    int tmpLong = statement.step() ? (int) statement.getLong(0) : 0;
                    yield Integer.valueOf(tmpLong);
                } finally {
                    statement.close();
                }
            }
            // Loads one folder by id, or returns null when no row matches.
            case 5 -> {
                SqlConnection connection = (SqlConnection) semanticsReceiver;
                connection.getClass();
                final String sql = "SELECT * FROM folders WHERE id = ?";
                SqlPreparedStatement statement = connection.prepare(sql);
                try {
                    statement.bindString(1, this.argument);
                    // Column indexes are resolved by name before stepping, so a missing column
                    // throws before any row is read.
                    int columnIndexOrThrow = ForeignKeyCheck.getColumnIndexOrThrow(statement, "id");
                    int columnIndexOrThrow2 = ForeignKeyCheck.getColumnIndexOrThrow(statement, "name");
                    int columnIndexOrThrow3 = ForeignKeyCheck.getColumnIndexOrThrow(statement, "parent_folder_id");
                    int columnIndexOrThrow4 = ForeignKeyCheck.getColumnIndexOrThrow(statement, "created_at");
                    FolderEntity tmpFolderEntity = null;
                    if (statement.step()) {
                        String tmpString = statement.getString(columnIndexOrThrow);
                        String tmpString2 = statement.getString(columnIndexOrThrow2);
                        String tmpString3 = statement.isNull(columnIndexOrThrow3) ? null : statement.getString(columnIndexOrThrow3);
                        Long tmpLong = statement.isNull(columnIndexOrThrow4) ? null : Long.valueOf(statement.getLong(columnIndexOrThrow4));
                        // created_at holds epoch milliseconds read as UTC, so 0 becomes
                        // 1970-01-01T00:00.
                        LocalDateTime tmpDate = tmpLong == null ? null : Instant.ofEpochMilli(tmpLong).atOffset(ZoneOffset.UTC).toLocalDateTime();
                        // A NULL created_at throws here instead of building an entity, because the
                        // entity requires a date.
                        if (tmpDate == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
                        }
                        tmpFolderEntity = new FolderEntity(tmpString, tmpString2, tmpString3, tmpDate);
                    }
                    yield tmpFolderEntity;
                } finally {
                    statement.close();
                }

            }
            // Stores the argument under TAG_KEY in the session, then calls deleteTag with the same
            // tag; the branch returns null.
            case 6 -> {
                DatabaseSession session = (DatabaseSession) semanticsReceiver;
                session.put(WorkDatabase.TAG_KEY, this.argument);
                WorkDatabase.deleteTag(session, this.argument);
                yield null;
            }
            // Predicate that reports whether the item's name equals the argument.
            case 7 -> {
                IdHolder id2 = (IdHolder) semanticsReceiver;
                id2.getClass();
                yield EqualityUtilsKt.areEqual(id2.name, this.argument);
            }
            // Same name comparison as case 7, applied to project data.
            case 8 -> {
                ProjectData id3 = (ProjectData) semanticsReceiver;
                id3.getClass();
                yield EqualityUtilsKt.areEqual(id3.name, this.argument);
            }
            // Cases 9 and 10 are identical: the string property gets the argument and the int
            // property gets 5.
            case 9 -> {
                SemanticsReceiver receiver2 = (SemanticsReceiver) semanticsReceiver;
                SemanticsHelpers.setStringProperty(receiver2, this.argument);
                SemanticsHelpers.setIntProperty(receiver2, 5);
                yield Unit.INSTANCE;
            }
            case 10 -> {
                SemanticsReceiver p = (SemanticsReceiver) semanticsReceiver;
                SemanticsHelpers.setStringProperty(p, this.argument);
                SemanticsHelpers.setIntProperty(p, 5);
                yield Unit.INSTANCE;
            }
            // Sets the string key to the argument and the float key to 0.
            case 11 -> {
                SemanticsReceiver p2 = (SemanticsReceiver) semanticsReceiver;
                p2.set(SemanticsKeys.STRING_KEY, this.argument);
                p2.set(SemanticsKeys.FLOAT_KEY, 0.0F);
                yield Unit.INSTANCE;
            }
            // Reads a preference's long_value by key; the result is null both when no row exists
            // and when the stored value is NULL.
            case 12 -> {
                SqlConnection connection2 = (SqlConnection) semanticsReceiver;
                connection2.getClass();
                final String sql = "SELECT long_value FROM Preference where `key`=?";
                SqlPreparedStatement statement2 = connection2.prepare(sql);
                try {
                    statement2.bindString(1, this.argument);
                    boolean cond = statement2.step();
                    Long tmpLong;
                    if (cond) {
                        boolean cond2 = !statement2.isNull(0);
                        tmpLong = cond2 ? statement2.getLong(0) : null;
                    }
                    else {
                        tmpLong = null;
                    }
                    yield tmpLong;
                } finally {
                    statement2.close();
                }
            }
            // Removes every address row for the project and returns Unit.
            case 13 -> {
                SqlConnection connection2 = (SqlConnection) semanticsReceiver;
                connection2.getClass();
                final String sql = "\n        DELETE FROM project_addresses \n        WHERE project_id = ?\n    ";
                SqlPreparedStatement statement2 = connection2.prepare(sql);
                try {
                    statement2.bindString(1, this.argument);
                    statement2.step();
                    yield Unit.INSTANCE;
                } finally {
                    statement2.close();
                }
            }
            // Deletes the project row with this id and returns Unit.
            case 14 -> {
                SqlConnection connection2 = (SqlConnection) semanticsReceiver;
                connection2.getClass();
                final String sql = "DELETE FROM projects WHERE id = ?";
                SqlPreparedStatement statement2 = connection2.prepare(sql);
                try {
                    statement2.bindString(1, this.argument);
                    statement2.step();
                    yield Unit.INSTANCE;
                } finally {
                    statement2.close();
                }
            }
            // With a non-null argument, returns ids of projects in that folder or any descendant,
            // e.g. folders A to B with a project in B and argument A returns it. With a null
            // argument, returns projects with no folder. The IS NULL tests make exactly one branch
            // of the WHERE clause apply.
            case 15 -> {
                SqlConnection connection2 = (SqlConnection) semanticsReceiver;
                connection2.getClass();
                final String sql = "\n        WITH RECURSIVE subfolders(id) AS (\n            SELECT id FROM folders WHERE id = ?\n            UNION ALL\n            SELECT f.id FROM folders f\n            INNER JOIN subfolders sf ON f.parent_folder_id = sf.id\n        )\n        SELECT id FROM projects\n        WHERE (? IS NOT NULL AND folder_id IN (SELECT id FROM subfolders))\n        OR (? IS NULL AND folder_id IS NULL)\n    ";
                SqlPreparedStatement statement2 = connection2.prepare(sql);
                try {
                    // The same value fills all three placeholders in order, so the CTE seed, the
                    // IS NOT NULL test and the IS NULL test see one consistent argument.
                    int param = 1;
                    if (this.argument == null) {
                        statement2.bindNull(param);
                    }
                    else {
                        statement2.bindString(param, this.argument);
                    }

                    param = 2;
                    if (this.argument == null) {
                        statement2.bindNull(param);
                    }
                    else {
                        statement2.bindString(param, this.argument);
                    }

                    param = 3;
                    if (this.argument == null) {
                        statement2.bindNull(param);
                    }
                    else {
                        statement2.bindString(param, this.argument);
                    }

                    List<String> list = new ArrayList();
                    while (statement2.step()) {
                        String _tmp = statement2.getString(0);
                        list.add(_tmp);
                    }
                    yield list;
                } finally {
                    statement2.close();
                }
            }
            // Returns the next free image position, one past the current maximum: positions 0, 1
            // and 4 give 5, and a project with no images gives COALESCE(NULL, -1) + 1 = 0.
            case 16 -> {
                SqlConnection connection2 = (SqlConnection) semanticsReceiver;
                connection2.getClass();
                String sql = "\n        SELECT COALESCE(MAX(position), -1) + 1\n        FROM project_images\n        WHERE project_id = ?\n    ";
                SqlPreparedStatement statement2 = connection2.prepare(sql);
                try {
                    statement2.bindString(1, this.argument);
                    int tmpLong = statement2.step() ? (int) statement2.getLong(0) : 0;
                    yield Integer.valueOf(tmpLong);
                } finally {
                    statement2.close();
                }
            }
            // Returns the project's images sorted ascending by position; the entity constructor
            // takes position first, then id, project id and file path.
            case 17 -> {
                    SqlConnection connection2 = (SqlConnection) semanticsReceiver;
                    connection2.getClass();
                final String sql = "\n        SELECT * FROM project_images\n        WHERE project_id = ?\n        ORDER BY position ASC\n    ";
                    SqlPreparedStatement statement2 = connection2.prepare(sql);
                    try {
                        statement2.bindString(1, this.argument);
                        int columnIndexOrThrow6 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "id");
                        int columnIndexOrThrow7 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "project_id");
                        int columnIndexOrThrow8 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "file_path");
                        int columnIndexOrThrow9 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "position");
                        List<ProjectImageEntity> list = new ArrayList();
                        while (statement2.step()) {
                            String tmpString = statement2.getString(columnIndexOrThrow6);
                            String tmpString2 = statement2.getString(columnIndexOrThrow7);
                            String tmpString3 = statement2.getString(columnIndexOrThrow8);
                            int it = (int) statement2.getLong(columnIndexOrThrow9);
                            list.add(new ProjectImageEntity(it, tmpString, tmpString2, tmpString3));
                        }
                        yield list;
                    } finally {
                        statement2.close();
                    }
                }
            // Returns whatever the lookup yields for the argument.
            case 18 -> {
                ValueLookup valueLookup = (ValueLookup) semanticsReceiver;
                valueLookup.getClass();
                yield valueLookup.lookup(this.argument);
            }
            // Returns the project's version, or null when no row exists or the column is NULL.
            case 19 -> {
                SqlConnection connection2 = (SqlConnection) semanticsReceiver;
                connection2.getClass();
                final String sql = "SELECT version FROM project_versions WHERE project_id = ?";
                SqlPreparedStatement statement2 = connection2.prepare(sql);
                try {
                    statement2.bindString(1, this.argument);
                    if (statement2.step()) {
                        boolean cond2 = !statement2.isNull(0);
                        Long d4 = cond2 ? statement2.getLong(0) : null;
                        yield d4;
                    }
                    yield null;
                } finally {
                    statement2.close();
                }
            }
            // Deletes every room of the project and returns Unit.
            case 20 -> {
                SqlConnection connection2 = (SqlConnection) semanticsReceiver;
                connection2.getClass();
                final String sql = "DELETE FROM rooms WHERE project_id = ?";
                SqlPreparedStatement statement2 = connection2.prepare(sql);
                try {
                    statement2.bindString(1, this.argument);
                    statement2.step();
                    yield Unit.INSTANCE;
                } finally {
                    statement2.close();
                }
            }
            // A blank item is replaced by the argument only when shorter than it; a non-blank item
            // gets the argument as prefix. With argument "ab": "" gives "ab", three spaces stay
            // three spaces, "x" gives "abx".
            case 21 -> {
                String item = (String) semanticsReceiver;
                item.getClass();
                if (TextUtilsKt.isBlank((CharSequence) item)) {
                    if (item.length() < this.argument.length()) {
                        yield this.argument;
                    }
                } else {
                    yield this.argument.concat(item);
                }
                yield item;
            }
            // Deletes the work spec's SystemIdInfo rows and returns Unit.
            case 22 -> {
                SqlConnection connection2 = (SqlConnection) semanticsReceiver;
                connection2.getClass();
                final String sql = "DELETE FROM SystemIdInfo where work_spec_id=?";
                SqlPreparedStatement statement2 = connection2.prepare(sql);
                try {
                    statement2.bindString(1, this.argument);
                    statement2.step();
                    yield Unit.INSTANCE;
                } finally {
                    statement2.close();
                }
            }
            // Returns every name recorded for the work spec, empty when none.
            case 23 -> {
                SqlConnection connection2 = (SqlConnection) semanticsReceiver;
                connection2.getClass();
                final String sql = "SELECT name FROM workname WHERE work_spec_id=?";
                SqlPreparedStatement statement2 = connection2.prepare(sql);
                try {
                    statement2.bindString(1, this.argument);
                    List<String> list = new ArrayList();
                    while (statement2.step()) {
                        String tmpLong = statement2.getString(0);
                        list.add(tmpLong);
                    }
                    yield list;
                } finally {
                    statement2.close();
                }
            }
            // Deletes the work spec's progress rows and returns Unit.
            case 24 -> {
                SqlConnection connection2 = (SqlConnection) semanticsReceiver;
                connection2.getClass();
                final String sql = "DELETE from WorkProgress where work_spec_id=?";
                SqlPreparedStatement statement2 = connection2.prepare(sql);
                try {
                    statement2.bindString(1, this.argument);
                    statement2.step();
                    yield Unit.INSTANCE;
                } finally {
                    statement2.close();
                }
            }
            // Builds the full WorkSpec for this id from every column, or returns null when no row
            // matches.
            case 25 -> {
                SqlConnection connection2 = (SqlConnection) semanticsReceiver;
                connection2.getClass();
                final String sql = "SELECT * FROM workspec WHERE id=?";
                SqlPreparedStatement statement2 = connection2.prepare(sql);
                try {
                    statement2.bindString(1, this.argument);
                    int columnIndexOrThrow2 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "id");
                    int columnIndexOrThrow3 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "state");
                    int columnIndexOrThrow4 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "worker_class_name");
                    int columnIndexOrThrow5 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "input_merger_class_name");
                    int columnIndexOrThrow6 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "input");
                    int columnIndexOrThrow7 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "output");
                    int columnIndexOrThrow8 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "initial_delay");
                    int columnIndexOrThrow9 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "interval_duration");
                    int columnIndexOrThrow10 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "flex_duration");
                    int columnIndexOrThrow11 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "run_attempt_count");
                    int columnIndexOrThrow12 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "backoff_policy");
                    int columnIndexOrThrow13 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "backoff_delay_duration");
                    int columnIndexOrThrow14 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "last_enqueue_time");
                    int columnIndexOrThrow15 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "minimum_retention_duration");
                    int columnIndexOrThrow16 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "schedule_requested_at");
                    int columnIndexOrThrow17 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "run_in_foreground");
                    int columnIndexOrThrow18 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "out_of_quota_policy");
                    int columnIndexOrThrow19 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "period_count");
                    int columnIndexOrThrow20 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "generation");
                    int columnIndexOrThrow21 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "next_schedule_time_override");
                    int columnIndexOrThrow22 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "next_schedule_time_override_generation");
                    int columnIndexOrThrow23 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "stop_reason");
                    int columnIndexOrThrow24 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "trace_tag");
                    int columnIndexOrThrow25 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "backoff_on_system_interruptions");
                    int columnIndexOrThrow26 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "required_network_type");
                    int columnIndexOrThrow27 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "required_network_request");
                    int columnIndexOrThrow28 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "requires_charging");
                    int columnIndexOrThrow29 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "requires_device_idle");
                    int columnIndexOrThrow30 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "requires_battery_not_low");
                    int columnIndexOrThrow31 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "requires_storage_not_low");
                    int columnIndexOrThrow32 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "trigger_content_update_delay");
                    int columnIndexOrThrow33 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "trigger_max_content_delay");
                    int columnIndexOrThrow34 = ForeignKeyCheck.getColumnIndexOrThrow(statement2, "content_uri_triggers");

                    // Only the first returned row is read.
                    if (statement2.step()) {
                        String _tmpId = statement2.getString(columnIndexOrThrow2);
                        // Integer columns for state, backoff policy, out-of-quota policy and
                        // network type are converted to enums through TextStyleMerger.
                        WorkState _tmpState = TextStyleMerger.toWorkState((int) statement2.getLong(columnIndexOrThrow3));
                        String _tmpWorkerClassName2 = statement2.getString(columnIndexOrThrow4);
                        String tmpLong2 = statement2.getString(columnIndexOrThrow5);
                        Data _tmpInput = JsonHelpers.toData(statement2.getBlob(columnIndexOrThrow6));
                        Data _tmpOutput = JsonHelpers.toData(statement2.getBlob(columnIndexOrThrow7));
                        long _tmpInitialDelay2 = statement2.getLong(columnIndexOrThrow8);
                        long _tmpIntervalDuration = statement2.getLong(columnIndexOrThrow9);
                        long _tmpFlexDuration2 = statement2.getLong(columnIndexOrThrow10);
                        int _tmpMRunAttemptCount2 = (int) statement2.getLong(columnIndexOrThrow11);
                        BackoffPolicy _tmpMBackoffPolicy2 = TextStyleMerger.toBackoffPolicy((int) statement2.getLong(columnIndexOrThrow12));
                        long _tmpBackoffDelayDuration = statement2.getLong(columnIndexOrThrow13);
                        long _tmpLastEnqueueTime = statement2.getLong(columnIndexOrThrow14);
                        long _tmpMinimumRetentionDuration = statement2.getLong(columnIndexOrThrow15);
                        long _tmpScheduleRequestedAt = statement2.getLong(columnIndexOrThrow16);
                        // Booleans are stored as integers; any nonzero value reads as true.
                        boolean _tmpRunInForeground = ((int) statement2.getLong(columnIndexOrThrow17)) != 0;
                        ExpeditedWorkFallback _tmpMOutOfQuotaPolicy = TextStyleMerger.toOutOfQuotaPolicy((int) statement2.getLong(columnIndexOrThrow18));

                        int _tmpPeriodCount = (int) statement2.getLong(columnIndexOrThrow19);
                        int _tmpGeneration = (int) statement2.getLong(columnIndexOrThrow20);
                        long _tmpNextScheduleTimeOverride = statement2.getLong(columnIndexOrThrow21);
                        int _tmpNextScheduleTimeOverrideGeneration = (int) statement2.getLong(columnIndexOrThrow22);
                        int _tmpStopReason = (int) statement2.getLong(columnIndexOrThrow23);
                        String _tmpTraceTag = statement2.isNull(columnIndexOrThrow24) ? null : statement2.getString(columnIndexOrThrow24);
                        // This flag stays three-valued: a NULL column gives a null Boolean,
                        // otherwise nonzero means true.
                        Number num = statement2.isNull(columnIndexOrThrow25) ? null : (int) statement2.getLong(columnIndexOrThrow25);
                        Boolean _tmpBackoffOnSystemInterruptions = num == null ? null : num.intValue() != 0;

                        NetworkType _tmpMRequiredNetworkType = TextStyleMerger.toNetworkType((int) statement2.getLong(columnIndexOrThrow26));
                        NetworkRequest _tmpMRequiredNetworkRequest = TextStyleMerger.toNetworkRequest(statement2.getBlob(columnIndexOrThrow27));

                        boolean _tmpRequiresCharging = ((int) statement2.getLong(columnIndexOrThrow28)) != 0;
                        boolean _tmpRequiresDeviceIdle = ((int) statement2.getLong(columnIndexOrThrow29)) != 0;
                        boolean _tmpRequiresBatteryNotLow = ((int) statement2.getLong(columnIndexOrThrow30)) != 0;
                        boolean _tmpRequiresStorageNotLow = ((int) statement2.getLong(columnIndexOrThrow31)) != 0;

                        long _tmpTriggerContentUpdateDelay = statement2.getLong(columnIndexOrThrow32);
                        long _tmpTriggerMaxContentDelay = statement2.getLong(columnIndexOrThrow33);

                        LinkedHashSet linkedHashSet = TextStyleMerger.toContentUriTriggers(statement2.getBlob(columnIndexOrThrow34));

                        // The constraint columns are grouped into one Constraints object passed
                        // after flex duration, in the argument order this constructor expects.
                        yield new WorkSpec(_tmpId, _tmpState, _tmpWorkerClassName2, tmpLong2, _tmpInput, _tmpOutput,
                                _tmpInitialDelay2, _tmpIntervalDuration, _tmpFlexDuration2, new Constraints(_tmpMRequiredNetworkRequest, _tmpMRequiredNetworkType,
                                _tmpRequiresCharging, _tmpRequiresDeviceIdle, _tmpRequiresBatteryNotLow, _tmpRequiresStorageNotLow, _tmpTriggerContentUpdateDelay, _tmpTriggerMaxContentDelay,
                                linkedHashSet), _tmpMRunAttemptCount2, _tmpMBackoffPolicy2, _tmpBackoffDelayDuration, _tmpLastEnqueueTime,
                                _tmpMinimumRetentionDuration, _tmpScheduleRequestedAt, _tmpRunInForeground, _tmpMOutOfQuotaPolicy, _tmpPeriodCount, _tmpGeneration,
                                _tmpNextScheduleTimeOverride, _tmpNextScheduleTimeOverrideGeneration, _tmpStopReason, _tmpTraceTag, _tmpBackoffOnSystemInterruptions);
                    }
                    yield null;
                } finally {
                    statement2.close();
                }
            }
            // Returns the work state converted to WorkState, or null when no row exists or the
            // column is NULL.
            case 26 -> {
                SqlConnection connection2 = (SqlConnection) semanticsReceiver;
                connection2.getClass();
                final String sql = "SELECT state FROM workspec WHERE id=?";
                SqlPreparedStatement statement2 = connection2.prepare(sql);
                try {
                    statement2.bindString(1, this.argument);
                    if (statement2.step()) {
                        Integer workState = statement2.isNull(0) ? null : (int) statement2.getLong(0);
                        if (workState != null) {
                            yield TextStyleMerger.toWorkState(workState);
                        }
                    }
                    yield null;
                } finally {
                    statement2.close();
                }

            }
            // Returns ids of work with the given name whose state is not 2, 3 or 5.
            case 27 -> {
                SqlConnection connection2 = (SqlConnection) semanticsReceiver;
                connection2.getClass();
                final String sql = "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)";
                SqlPreparedStatement statement2 = connection2.prepare(sql);
                try {
                    statement2.bindString(1, this.argument);
                    List<String> list = new ArrayList();
                    while (statement2.step()) {
                        String tmpLong3 = statement2.getString(0);
                        list.add(tmpLong3);
                    }
                    yield list;
                } finally {
                    statement2.close();
                }
            }
            // Sets state 5 and a stop reason of 1 when the prior state was 1, else -256; SQL
            // evaluates the CASE against the pre-update state. Returns the changed-row count, 0
            // for an unknown id.
            case 28 -> {
                SqlConnection connection2 = (SqlConnection) semanticsReceiver;
                connection2.getClass();
                final String sql = "UPDATE workspec SET stop_reason = CASE WHEN state=1 THEN 1 ELSE -256 END, state=5 WHERE id=?";
                SqlPreparedStatement statement2 = connection2.prepare(sql);
                try {
                    statement2.bindString(1, this.argument);
                    statement2.step();
                    yield SharedHelpers2.getChangesCount(connection2);
                } finally {
                    statement2.close();
                }
            }
            // Resets the attempt counter to 0 and returns the changed-row count, 0 when no work
            // spec has this id.
            default -> {
                SqlConnection connection2 = (SqlConnection) semanticsReceiver;
                connection2.getClass();
                final String sql = "UPDATE workspec SET run_attempt_count=0 WHERE id=?";
                SqlPreparedStatement statement2 = connection2.prepare(sql);
                try {
                    statement2.bindString(1, this.argument);
                    statement2.step();
                    yield SharedHelpers2.getChangesCount(connection2);
                } finally {
                    statement2.close();
                }
            }
        };
    }
}
