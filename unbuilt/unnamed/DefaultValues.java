/*
 * Exposes the constant ZERO, which the static initializer assigns 0 on first class load.
 */
package unnamed;

public abstract class DefaultValues {
    public static final int ZERO;

    static {
        ZERO = 0;
        ConstraintsFactory.create(0, 0, 0, 0, 5);
    }
}
