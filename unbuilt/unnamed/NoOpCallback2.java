/*
 * Implements Releasable with a release method that does nothing.
 */
package unnamed;

public final class NoOpCallback2 implements Releasable {
    @Override
    public final void release() {
    }
}
