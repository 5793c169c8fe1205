/*
 * Enum with exactly two constants, Ltr and Rtl, and no other state.
 */
package unnamed;

public enum LayoutDirection2 {
    Ltr,
    Rtl;

    LayoutDirection2() {
    }
}
