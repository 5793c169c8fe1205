/*
 * Manages the lifecycle of a Room-style SQLite schema through a RoomOpenDelegate. onCreate builds
 * the tables and stamps an identity hash into room_master_table. onUpgrade and onDowngrade run a
 * migration path, or fall back to dropping and recreating tables. onOpen checks the stored hash,
 * or validates a database that has none. The configuration is needed for migration lookup and is
 * cleared at the end of a successful onOpen.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class RoomOpenHelperDelegate extends OpenHelperCallback {
    public final RoomOpenDelegate delegate;
    public RoomDatabaseConfiguration configuration;
    /**
     * Copied from the configuration at construction, so it stays available after configuration is
     * set to null.
     */
    public final List callbacks;

    public RoomOpenHelperDelegate(RoomDatabaseConfiguration configuration, RoomOpenDelegate delegate) {
        // The delegate's version is handed to the base callback together with a type byte.
        super((byte) 2, delegate.version);
        configuration.getClass();
        this.callbacks = configuration.callbacks;
        this.configuration = configuration;
        this.delegate = delegate;
    }

    @Override
    public final void onConfigure(SupportSqliteDatabase db) {
    }

    @Override
    public final void onCreate(SupportSqliteDatabase db) throws IOException {
        boolean isEmptyDatabase;
        // Counts schema objects other than android_metadata; a count of zero means a fresh file,
        // and anything else means the database already had content.
        Cursor cursor = db.query(new MultiHolder("SELECT count(*) FROM sqlite_master WHERE name != 'android_metadata'", null, (byte) 15));

        try {
            // A cursor with no row gives false, which is treated like a non-empty database and
            // leads to validation.
            isEmptyDatabase = cursor.moveToFirst() && cursor.getInt(0) == 0;
        } catch (Throwable e) {
            // On failure the cursor is closed with the error attached and the error is rethrown;
            // on success the cursor is closed below.
            try {
                throw e;
            } finally {
                ComposeUtilsKt.closeFinally(cursor, e);
            }
        }

        cursor.close();
        this.delegate.createAllTables(db);
        // Only a database that already held objects, such as a pre-packaged one, is checked
        // against the delegate's expected schema.
        if (!isEmptyDatabase) {
            StateWithMessage schemaState = this.delegate.onValidateSchema(db);
            if (!schemaState.enabled) {
                // The return stops creation before the master table is written.
                ViewTask.failWithPrefix(schemaState.message, "Pre-packaged database has an invalid schema: ");
                return;
            }
        }

        SQLiteDatabase sqliteDb = db.sqliteDatabase;
        sqliteDb.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash that onOpen later compares against.
        sqliteDb.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0a5a33ee0f6cf2beee6328f77b70fd7e')");
        this.delegate.onCreate(db);
        Iterable callbacks = this.callbacks;
        if (callbacks != null) {
            Iterator callbackIterator = callbacks.iterator();

            while (callbackIterator.hasNext()) {
                RoomDatabaseCallback callback = (RoomDatabaseCallback) callbackIterator.next();
                callback.getClass();
            }
        }
    }

    @Override
    public final void onUpgrade(SupportSqliteDatabase db, int oldVersion, int newVersion) throws IOException {
        RoomOpenDelegate delegate = this.delegate;
        SQLiteDatabase sqliteDb = db.sqliteDatabase;
        RoomDatabaseConfiguration config = this.configuration;
        Iterable migrations;
        if (config != null) {
            // A null path means no registered migrations connect the two versions, so control
            // moves on to the destructive fallback.
            migrations = EnumValues.findMigrationPath(config.migrationContainer, oldVersion, newVersion);
            if (migrations != null) {
                delegate.onPreMigrate(db);
                Iterator migrationsIterator = migrations.iterator();

                // Migrations run in the order the path lists them, each through a
                // MigrationConnection over the same database.
                while (migrationsIterator.hasNext()) {
                    Migration migration = (Migration) migrationsIterator.next();
                    migration.migrate(new MigrationConnection(db));
                }

                StateWithMessage schemaState = delegate.onValidateSchema(db);
                if (!schemaState.enabled) {
                    ViewTask.failWithPrefix(schemaState.message, "Migration didn't properly handle: ");
                    return;
                }

                delegate.onPostMigrate(db);
                // The hash is restamped only after validation and onPostMigrate have both run.
                sqliteDb.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                sqliteDb.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0a5a33ee0f6cf2beee6328f77b70fd7e')");
                return;
            }
        }

        RoomDatabaseConfiguration currentConfig = this.configuration;
        // The destructive branch runs only while configuration is still set and
        // isMigrationRequired is false for this version pair; otherwise the error below is logged.
        if (currentConfig != null && !EnumValues.isMigrationRequired(currentConfig, oldVersion, newVersion)) {
            if (currentConfig.allowDestructiveForAllTables) {
                Cursor cursor = db.query(new MultiHolder("SELECT name, type FROM sqlite_master WHERE type = 'table' OR type = 'view'", null, (byte) 15));

                PathPointList builtEntries;
                try {
                    PathPointList entries = AuthError.createList();

                    // Names are collected first and the cursor is closed before any DROP runs, so
                    // sqlite_master is not changed under an open cursor.
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(0);
                        name.getClass();
                        // Internal sqlite_ objects and android_metadata are kept. A table users
                        // and a view users_view would both be dropped, each with its own
                        // statement.
                        if (!StringMatching.startsWith(name, "sqlite_", false) && !name.equals("android_metadata")) {
                            Boolean isView = EqualityUtilsKt.areEqual(cursor.getString(1), "view");
                            entries.add(new AttributeEntry(name, isView));
                        }
                    }

                    builtEntries = AuthError.buildList(entries);
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        ComposeUtilsKt.closeFinally(cursor, e);
                    }
                }

                cursor.close();
                ListIterator entryIterator = builtEntries.listIterator(0);

                while (true) {
                    ListIteratorImpl iterator = (ListIteratorImpl) entryIterator;
                    if (!iterator.hasNext()) {
                        break;
                    }

                    AttributeEntry entry = (AttributeEntry) iterator.next();
                    String tableName = (String) entry.first;
                    boolean isView = (Boolean) entry.second;
                    if (isView) {
                        sqliteDb.execSQL("DROP VIEW IF EXISTS " + tableName);
                    } else {
                        sqliteDb.execSQL("DROP TABLE IF EXISTS " + tableName);
                    }
                }
            } else {
                // Otherwise the dropping is left to the delegate.
                delegate.dropAllTables(db);
            }

            Iterable callbacks = this.callbacks;
            if (callbacks != null) {
                Iterator callbackIterator = callbacks.iterator();

                while (callbackIterator.hasNext()) {
                    RoomDatabaseCallback callback = (RoomDatabaseCallback) callbackIterator.next();
                    callback.getClass();
                }
            }

            // In the all-tables branch room_master_table is dropped as well, so onOpen later finds
            // no master table, validates the new tables and stamps the hash.
            delegate.createAllTables(db);
            return;
        }

        DebugLog.error(MessageBuilder.build(oldVersion, "A migration from ", " to ", newVersion,
                " was required but not found. Please provide the necessary Migration path via RoomDatabase.Builder.addMigration(Migration ...) or allow for destructive migrations via one of the RoomDatabase.Builder.fallbackToDestructiveMigration* methods."));
    }

    @Override
    public final void onDowngrade(SupportSqliteDatabase db, int oldVersion, int newVersion) throws IOException {
        // Downgrades reuse the upgrade logic with oldVersion above newVersion, so they need a
        // downward migration path or the destructive fallback.
        this.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public final void onOpen(SupportSqliteDatabase db) throws IOException {
        // Whether room_master_table exists decides between checking the hash and validating the
        // schema.
        Cursor cursor = db.query(new MultiHolder("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name='room_master_table'", null, (byte) 15));

        boolean hasMasterTable;
        try {
            hasMasterTable = cursor.moveToFirst() && cursor.getInt(0) != 0;
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                ComposeUtilsKt.closeFinally(cursor, e);
            }
        }

        cursor.close();
        RoomOpenDelegate delegate = this.delegate;
        if (hasMasterTable) {
            Cursor hashCursor = db.query(new MultiHolder("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1", null, (byte) 15));

            String identityHash;
            try {
                if (hashCursor.moveToFirst()) {
                    identityHash = hashCursor.getString(0);
                } else {
                    identityHash = null;
                }
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    ComposeUtilsKt.closeFinally(hashCursor, e);
                }
            }

            hashCursor.close();
            // Either of the two stored hashes is accepted; a missing row yields null, which
            // matches neither and is reported.
            if (!"0a5a33ee0f6cf2beee6328f77b70fd7e".equals(identityHash) && !"6dbe33cc61883e1527e006254ba6946d".equals(identityHash)) {
                DebugLog.error(HashHelper.concat("Room cannot verify the data integrity. Looks like you've changed schema but forgot to update the version number. You can simply fix this by increasing the version number. Expected identity hash: 0a5a33ee0f6cf2beee6328f77b70fd7e, found: ", identityHash));
                // Returning here skips delegate.onOpen and the callbacks and leaves configuration
                // set.
                return;
            }
        } else {
            StateWithMessage schemaState = delegate.onValidateSchema(db);
            if (!schemaState.enabled) {
                ViewTask.failWithPrefix(schemaState.message, "Pre-packaged database has an invalid schema: ");
                return;
            }

            // A database without a master table is validated, finished with onPostMigrate and
            // stamped, so later opens take the hash path.
            delegate.onPostMigrate(db);
            SQLiteDatabase sqliteDb = db.sqliteDatabase;
            sqliteDb.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            sqliteDb.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0a5a33ee0f6cf2beee6328f77b70fd7e')");
        }

        delegate.onOpen(db);
        Iterable callbacks = this.callbacks;
        if (callbacks != null) {
            Iterator callbackIterator = callbacks.iterator();

            while (callbackIterator.hasNext()) {
                RoomDatabaseCallback callback = (RoomDatabaseCallback) callbackIterator.next();
                callback.onOpen(db);
            }
        }

        // Releases the configuration once the database is open; after this, onUpgrade can only log
        // the missing-migration error.
        this.configuration = null;
    }
}
