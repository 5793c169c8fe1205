/*
 * Shared singleton RoomEventListener whose call does nothing at all.
 */
package unnamed;

public final class NoOpCallback implements RoomEventListener {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    @Override
    public final void call() {
    }
}
