/*
 * Enum with three constants, None, Touch and Mouse, at ordinals 0, 1 and 2.
 */
package unnamed;

public enum b99 {
    None,
    Touch,
    Mouse;

    b99() {}
}
