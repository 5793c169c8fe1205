/*
 * Declares the two theme shades, White and Gray, in that ordinal order.
 */
package unnamed;

public enum ThemeShade {
    White, Gray;
}
