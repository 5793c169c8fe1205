/*
 * Wraps an output stream so that writes and close pass through to it and then consult a
 * caller-supplied list of listeners. Close and the whole-array write call ViewTask.execute() when
 * they meet a non-null listener. The ranged and single-byte writes return normally only when the
 * list is empty. Checked exceptions from the wrapped stream escape close and the whole-array write
 * through sneakyThrow without being declared.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class GuardedOutputStream extends ForwardingOutputStream {
    public static final int ID = 0;
    /**
     * The caller's list is stored as given and read on every write and close, so entries the
     * caller changes after construction are seen here.
     */
    public final ArrayList listeners;

    public GuardedOutputStream(OutputStream outputStream, ArrayList arrayList) {
        super(outputStream);
        this.listeners = arrayList;
    }

    @Override
    public final void close() {
        try {
            // The first non-null listener triggers ViewTask.execute() and ends the loop. In that case
            // super.close() still runs and the wrapped stream is closed.
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                Object listener = it.next();
                if (listener != null) {
                    ViewTask.execute();
                    break;
                }
                // null entries fail silently and are skipped
                try {
                    throw null;
                } catch (Throwable ignored) {
                }
            }
            // Reached whether or not a non-null listener was found.
            super.close();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void write(byte[] bArr) {
        try {
            // The bytes reach the wrapped stream before any listener is checked, so they are
            // written even when the check below throws.
            this.out.write(bArr);
            Iterator it = this.listeners.iterator();
            if (!it.hasNext()) {
                return;
            }
            // Only the first listener is examined. A null one throws NullPointerException, which
            // the catch rethrows unchecked.
            if (it.next() == null) {
                int length = bArr.length;
                throw null;
            }
            ViewTask.execute();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void write(int i) throws IOException {
        this.out.write(i);
        // Once the byte is written, a non-empty listener list ends the call with the exception
        // built from the iterator. An empty list returns normally.
        Iterator it = this.listeners.iterator();
        if (it.hasNext()) {
            throw HashUtilKt.unexpectedElement(it);
        }
    }

    @Override
    public final void write(byte[] bArr, int i, int i2) throws IOException {
        // The same rule as the single-byte write applies: the range is written first and any
        // listener makes the call throw.
        this.out.write(bArr, i, i2);
        Iterator it = this.listeners.iterator();
        if (it.hasNext()) {
            throw HashUtilKt.unexpectedElement(it);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
