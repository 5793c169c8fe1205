/*
 * Callback interface receiving one result payload through onResult.
 */
package unnamed;

public interface ResultListener2 {
   void onResult(ResultPayload resultPayload);
}
