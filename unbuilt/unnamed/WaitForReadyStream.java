/*
 * A client stream registered with a PendingStreamRegistry that fans close status out to its
 * substreams. It adds a wait_for_ready diagnostic entry when the call options request it. On
 * close, once the owner's terminatedTask is set, it removes itself from the owner's pending
 * streams. If it was the last one, it schedules the owner's not-in-use task and, when a shutdown
 * status exists, the termination task.
 */
package unnamed;

public final class WaitForReadyStream extends BaseClientStream {

    public final StreamLock lock = StreamLock.create();

    public final PendingStreamRegistry owner;
    public final StreamArgs callOptions;
    public final Substream[] substreams;

    public WaitForReadyStream(PendingStreamRegistry owner, StreamArgs callOptions, Substream[] substreams) {
        this.owner = owner;
        this.callOptions = callOptions;
        this.substreams = substreams;
    }

    @Override
    public final void applyHeaders(DiagnosticBuilder builder) {
        // Boolean.TRUE.equals treats an unset option as false.
        if (Boolean.TRUE.equals(this.callOptions.options.waitForReady))
            builder.entries.add("wait_for_ready");

        super.applyHeaders(builder);
    }

    @Override
    public final void notifySubstreams(CloseStatus status) {
        for (Substream substream : substreams)
            substream.notifyStatus(status);
    }

    @Override
    public final void onStatusClosed(CloseStatus status) {
        super.onStatusClosed(status);

        synchronized (owner.lock) {

            // terminatedTask is cleared after being scheduled, so later closing streams skip this
            // block and the task is queued at most once.
            if (owner.terminatedTask != null) {

                boolean isRemoved = owner.pendingStreams.remove(this);
                if (!owner.hasPendingStreams() && isRemoved) {

                    owner.executor.executeLater(owner.notInUseTask);

                    if (owner.shutdownStatus != null) {
                        owner.executor.executeLater(owner.terminatedTask);
                        owner.terminatedTask = null;
                    }
                }
            }
        }

        // Called after leaving the synchronized block, so the drain happens without owner.lock
        // held.
        owner.executor.drain();
    }
}
