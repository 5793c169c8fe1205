/*
 * Declares a three-argument Object-returning invoke on top of un3.
 */
package unnamed;

public interface tn3 extends un3 {
   Object invoke(Object first, Object second, Object third);
}
