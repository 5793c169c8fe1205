/*
 * Enum with exactly two constants, Restart and Reverse.
 */
package unnamed;

public enum PlaybackDirection {

    Restart,

    Reverse
}
