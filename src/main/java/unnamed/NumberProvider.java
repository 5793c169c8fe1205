/*
 * Supplies a single int on demand through getNumber.
 */
package unnamed;

public interface NumberProvider {
   int getNumber();
}
