/*
 * Static helpers that each throw one exception type with the given message and never return
 * normally.
 */
package unnamed;

public abstract class ThrowsKt {
    public static final void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /**
     * The Void return type lets a caller put the call where an expression is needed, such as after
     * return; no value is ever produced.
     */
    public static final Void throwIllegalArgumentVoid(String message) {
        throw new IllegalArgumentException(message);
    }

    public static final void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static final Void throwIllegalStateVoid(String message) {
        throw new IllegalStateException(message);
    }

    public static final void throwIndexOutOfBounds(String message) {
        throw new IndexOutOfBoundsException(message);
    }
}
