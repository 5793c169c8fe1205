package unnamed;

/**
 * Both methods always throw with the given message; neither checks a condition.
 */
public abstract class Preconditions {
    public static final void requireArgument(String str) {
        throw new IllegalArgumentException(str);
    }

    public static final void requireState(String str) {
        throw new IllegalStateException(str);
    }
}
