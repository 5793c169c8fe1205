/*
 * Mutable holder for an optional scale value, which stays null until a caller assigns one.
 */
package unnamed;

public final class ScaleState {
    public Float scale = null;
}
