/*
 * Functional shape that maps four int arguments to one int.
 */
package unnamed;

public interface IntFunction4 {
    int apply(int i, int i2, int i3, int i4);
}
