/*
 * Extends Timer2 with reads of elapsed time and count, and a reset.
 */
package unnamed;

public interface ElapsedCounter extends Timer2 {
   long elapsedTime();

   void reset();

   int count();
}
