/*
 * Holds one shared TypedPair, built once at class load by TypedPair.fromJsonStrings from five
 * strings.
 */
package unnamed;

public abstract class StringConstants {
    public static final TypedPair EMPTY_STRINGS = TypedPair.fromJsonStrings("", "", "", "", "");
}
