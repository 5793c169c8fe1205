/*
 * Runnable that carries out one deferred operation on a BufferWriter. kind selects the mode: 0
 * writes payload with count, and 1 writes the pending bytes and then flushes. Which constructor is
 * used, told apart by parameter order, decides the kind.
 */
package unnamed;

public final class FlushTask implements Runnable {
    public final byte kind;
    public final int count;
    public final BufferWriter target;
    public final DataBuffer payload;

    /**
     * Sets kind 1, and count is the number of pending bytes written before the flush.
     */
    public FlushTask(BufferWriter target, int size, DataBuffer payload) {
        this.kind = 1;
        this.target = target;
        this.count = size;
        this.payload = payload;
    }

    public FlushTask(BufferWriter target, DataBuffer payload, int id) {
        this.kind = 0;
        this.target = target;
        this.payload = payload;
        this.count = id;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                this.target.write(this.payload, this.count);
                return;
            }
            default: {
                // A count of zero or less skips the write, but the flush still happens.
                int pending = this.count;
                if(pending > 0) {
                    this.target.write(this.payload, pending);
                }
                this.target.flush(0L);
            }
        }
    }
}
