/*
 * Serializer for the transition type, keyed by its serial name, defaulting to FADE and passing
 * li8.m as the fallback.
 */
package unnamed;

public final class TransitionType2 extends tw2 {
   public static final TransitionType2 DEFAULT = new TransitionType2("com.revenuecat.purchases.paywalls.components.PaywallTransition.TransitionType", nj6.FADE, li8.m);

   public TransitionType2(String serialName, Enum defaultValue, yk3 fallback) {
      super(serialName, defaultValue, fallback);
   }
}
