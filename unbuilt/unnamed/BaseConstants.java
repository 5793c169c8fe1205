/*
 * Exposes DEFAULT_FLAGS as 0, set in a static initializer that also reads FlagSource.VALUE.
 */
package unnamed;

public abstract class BaseConstants {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        int i = FlagSource.VALUE;
    }
}
