/*
 * Holds the state for a named, versioned queue of pending events bound to one sink and config: a
 * linked-list queue, a lock object, a pending count and several timestamps. Every time field
 * starts at -1 and the count starts at 0.
 */
package unnamed;

import java.util.LinkedList;

public final class PendingEventBuffer {
    public final EventConfig config;
    public long firstEventTime;
    public long lastEventTime;
    public long lastFlushTime;
    public final Object lock = new Object();
    public final LinkedList queue;
    public final String name;
    public long pendingCount;
    public final EventSink sink;
    public long sessionStart;
    public final String version;

    public PendingEventBuffer(EventSink eventSink, EventConfig eventConfig, String str, String str2) {
        this.lastEventTime = -1L;
        this.lastFlushTime = -1L;
        this.pendingCount = 0L;
        this.firstEventTime = -1L;
        this.sessionStart = -1L;
        this.sink = eventSink;
        this.config = eventConfig;
        this.name = str;
        this.version = str2;
        this.queue = new LinkedList();
    }
}
