/*
 * Runs one of two queries against the event store for a transport context, chosen by mode. Mode 0
 * answers whether any event row belongs to the context. Every other mode hands the work to the
 * store's inTransaction with a TaskDispatcher3 task and returns its result as an Iterable. Both
 * paths cast owner.store to EventDatabase.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class ContextEventCheck implements DbTask {
    public final TransportContext context;
    public final byte mode;
    public final DatabaseHolder owner;

    public ContextEventCheck(DatabaseHolder owner, TransportContext context, byte mode) {
        this.mode = mode;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final Object execute() {
        byte mode = this.mode;
        TransportContext context = this.context;

        DatabaseHolder owner = this.owner;

        switch(mode) {
            case 0: {
                Boolean result;

                EventDatabase eventDatabase = (EventDatabase) owner.store;

                SQLiteDatabase database = eventDatabase.getDb();
                database.beginTransaction();

                try {
                    // A context with no stored id cannot have events, so it yields false without
                    // touching the events table.
                    Long l = EventDatabase.getTransportContextId(database, context);

                    if(l == null) {
                        result = false;
                    }
                    else {
                        // SELECT 1 with LIMIT 1 checks existence only; moveToNext is true exactly
                        // when a row came back.
                        Cursor cursor = eventDatabase.getDb().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{l.toString()});
                        try {
                            result = cursor.moveToNext();
                        }
                        finally {
                            cursor.close();

                        }
                    }
                    // Marked successful even when the answer is false, so endTransaction commits
                    // rather than rolls back.
                    database.setTransactionSuccessful();
                }
                finally {
                    database.endTransaction();
                }
                return result;
            }
            default: {
                final EventDatabase eventDatabase = (EventDatabase) owner.store;

                // getClass throws NullPointerException for a null store before the task is built.
                eventDatabase.getClass();
                Iterable iterable = (Iterable) eventDatabase.inTransaction(new TaskDispatcher3(eventDatabase, context, (byte) 20));
                return iterable;
            }
        }
    }
}
