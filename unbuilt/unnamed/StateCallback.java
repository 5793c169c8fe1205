/*
 * Receives an UpdateEvent together with a boolean flag in one call.
 */
package unnamed;

public interface StateCallback {
  void onResult(UpdateEvent updateEvent, boolean flag);
}
