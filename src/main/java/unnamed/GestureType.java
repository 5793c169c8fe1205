/*
 * Enumerates three gesture kinds, NONE, SHAKE and FLICK, with no extra state.
 */
package unnamed;

public enum GestureType {
   NONE,
   SHAKE,
   FLICK;

   private GestureType() {
   }
}
