package unnamed;

/**
 * Stateless callback whose run does nothing; share INSTANCE.
 */
public final class NoOpCallback implements Callback2 {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    @Override
    public final void call() {
    }
}
