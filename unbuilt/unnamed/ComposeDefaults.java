/*
 * Subclass of ColorValue that adds no members, so it behaves as ColorValue.
 */
package unnamed;

public final class ComposeDefaults extends ColorValue {
}
