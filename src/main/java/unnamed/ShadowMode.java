/*
 * Names three shadow modes: None, ChangePlane and DisableShadow.
 */
package unnamed;

public enum ShadowMode {
    None,
    ChangePlane,
    DisableShadow
}
