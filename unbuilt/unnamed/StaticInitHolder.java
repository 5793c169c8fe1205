/*
 * Loading this class creates one instance that is discarded at once, so pna's constructor chain
 * runs a single time.
 */
package unnamed;

public final class StaticInitHolder extends pna {
    static {
        new StaticInitHolder();
    }
}
