/*
 * Groups a FlowHolder, a MetricsStore and SessionData for one holder, with a single random UUID
 * string that every instance shares.
 */
package unnamed;

import java.util.UUID;

public final class SessionHolder {
    public static final String sessionId;
    public final FlowHolder config;
    public final MetricsStore metrics;
    public final SessionData session;

    static {
        String str = UUID.randomUUID().toString();
        sessionId = str;
    }

    public SessionHolder(FlowHolder flowHolder, MetricsStore metricsStore, SessionData sessionData) {
        this.config = flowHolder;
        this.metrics = metricsStore;
        this.session = sessionData;
    }
}
