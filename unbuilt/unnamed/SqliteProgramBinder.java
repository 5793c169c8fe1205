/*
 * Adapts an SQLiteProgram to the Timer2 binding interface, forwarding each bind call and close to
 * the wrapped program.
 */
package unnamed;

import android.database.sqlite.SQLiteProgram;

public class SqliteProgramBinder implements Timer2 {
    public final SQLiteProgram program;

    public SqliteProgramBinder(SQLiteProgram program) {
        this.program = program;
    }


    @Override
    public final void bindString(int index, String value) {
        // A null string throws NullPointerException here, before it reaches the program; bindNull
        // is the route for SQL NULL.
        value.getClass();
        this.program.bindString(index, value);
    }

    @Override
    public final void bindLong(int index, long value) {
        // SQLiteProgram bind indices start at 1.
        this.program.bindLong(index, value);
    }

    @Override
    public final void bindBlob(int index, byte[] bytes) {
        this.program.bindBlob(index, bytes);
    }

    @Override
    public final void close() {
        this.program.close();
    }

    @Override
    public final void bindDouble(double value, int index) {
        // This method takes the value first while SQLiteProgram takes the index first, so the
        // arguments are swapped here.
        this.program.bindDouble(index, value);
    }

    @Override
    public final void bindNull(int index) {
        this.program.bindNull(index);
    }
}
