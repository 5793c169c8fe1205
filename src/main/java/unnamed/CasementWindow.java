/*
 * Holds only the default casement window type, 0; it cannot be instantiated.
 */
package unnamed;

/** Casement window types. */
public final class CasementWindow {
    public static final int DEFAULT_TYPE = 0;

    private CasementWindow() {
    }
}
