/*
 * Holds one shared TextHolder built from an empty string.
 */
package unnamed;

public abstract class EmptyText {
    public static final TextHolder EMPTY = new TextHolder("");
}
