/*
 * Task that resets a holder's pending work when run. If pending is set, it clears the sink's value
 * and drops the flag. When a DatabaseHelper is attached, it also deletes rows, with no where
 * clause, through that helper's writable database.
 */
package unnamed;

public final class DatabaseClearTask implements Task {
    public final ChannelHolder holder;

    public DatabaseClearTask(ChannelHolder channelHolder) {
        this.holder = channelHolder;
    }

    @Override
    public final Object run(Object... objArr) {
        ChannelHolder channelHolder = this.holder;
        // Guarded by pending, so running the task again before the flag is set once more does
        // nothing.
        if (channelHolder.pending) {
            ((Sink) channelHolder.sink).value = null;
            channelHolder.pending = false;
            DatabaseHelper databaseHelper = (DatabaseHelper) channelHolder.helper;
            if (databaseHelper != null) {
                ((SqliteHelper) databaseHelper.helper).getWritableDatabase().delete("", null, null);
            }
        }
        // The arguments are ignored and the result is always null.
        return null;
    }
}
