/*
 * Declares time-keyed operations: clearing, appending with a CoroutineScope2, and checking pending
 * or expired state.
 */
package unnamed;

public interface FrameListener2 {
   void clear();

   boolean append(long time, CoroutineScope2 scope, int count);

   boolean tryAppend(long time, CoroutineScope2 scope);

   boolean hasPendingFrame(long time);

   boolean isExpired(long time);
}
