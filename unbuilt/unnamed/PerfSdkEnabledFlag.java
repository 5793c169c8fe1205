/*
 * Config flag identified by the fixed Firebase Performance key returned from getFlagKey, with a
 * static slot for a shared instance.
 */
package unnamed;

public final class PerfSdkEnabledFlag extends ConfigFlag {
   public static PerfSdkEnabledFlag instance;

   @Override
   public final String getFlagKey() {
      return "com.google.firebase.perf.SdkEnabled";
   }
}
