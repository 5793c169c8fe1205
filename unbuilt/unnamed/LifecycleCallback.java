/*
 * Base callback in which only onMessage must be implemented; onStart and onEvent do nothing by
 * default.
 */
package unnamed;

public abstract class LifecycleCallback {
   public void onStart() {
   }

   public abstract void onMessage(yi3 message);

   public void onEvent(yi3 event) {
   }
}
