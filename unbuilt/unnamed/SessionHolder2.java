/*
 * Holds one process-wide SessionCache, created lazily under a lock on the first request. It uses
 * the application context when one exists, else the given context, and later calls return the same
 * cache whatever context they pass.
 */
package unnamed;

import android.content.Context;

public final class SessionHolder2 {
    public static final SessionHolder2 INSTANCE = new SessionHolder2();
    public SessionCache cache;

    public static SessionCache getCache(Context context) {
        SessionHolder2 sessionHolder2 = INSTANCE;
        synchronized (sessionHolder2) {
            if (sessionHolder2.cache == null) {
                sessionHolder2.cache = new SessionCache(context.getApplicationContext() != null ? context.getApplicationContext() : context, (byte) 3);
            }
            return sessionHolder2.cache;
        }
    }
}
