/*
 * Holds one default RetryPolicy, built once at class load from a BackoffStrategy.
 */
package unnamed;

public abstract class RetryPolicies {
   public static final RetryPolicy defaultRetryPolicy;

   static {
      BackoffStrategy strategy = new BackoffStrategy((byte) 19);
      defaultRetryPolicy = new RetryPolicy(strategy, (byte) 0);
   }
}
