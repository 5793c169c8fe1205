/*
 * Wraps a Runnable so it runs with the thread's traffic-stats tag set to statsTag, and with the
 * thread stats UID set to uid when useUid is true. A finally block undoes both even if the
 * delegate throws, so a reused thread keeps no stray tag.
 */
package unnamed;

import android.net.TrafficStats;

import org.chromium.net.ThreadStatsUid;

public final class ThreadStatsRunnable implements Runnable {
   public final int statsTag;
   public final boolean useUid;
   public final int uid;
   public final Runnable delegate;

   public ThreadStatsRunnable(int statsTag, boolean useUid, int uid, Runnable delegate) {
      this.statsTag = statsTag;
      this.useUid = useUid;
      this.uid = uid;
      this.delegate = delegate;
   }

   @Override
   public final void run() {
      Runnable delegate = this.delegate;
      // The previous tag is saved first so the finally block can put it back.
      int previousTag = TrafficStats.getThreadStatsTag();
      TrafficStats.setThreadStatsTag(this.statsTag);
      boolean useUid = this.useUid;
      if (useUid) {
         ThreadStatsUid.set(this.uid);
      }

      try {
         delegate.run();
      } finally {
         if (useUid) {
            // The UID is cleared rather than restored, so any UID set before run is not kept.
            ThreadStatsUid.clear();
         }

         TrafficStats.setThreadStatsTag(previousTag);
      }
   }
}
