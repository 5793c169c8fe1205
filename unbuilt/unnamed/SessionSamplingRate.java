/*
 * Flag descriptor that returns its qualified name from s and the key sessions_sampling_percentage
 * from x.
 */
package unnamed;

public final class SessionSamplingRate extends yf4 {
   public static SessionSamplingRate instance;

   @Override
   public final String s() {
      return "com.google.firebase.perf.SessionSamplingRate";
   }

   @Override
   public final String x() {
      return "sessions_sampling_percentage";
   }
}
