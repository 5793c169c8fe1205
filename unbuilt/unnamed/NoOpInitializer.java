package unnamed;

/** An {@link Initializer} with no behaviour of its own. */
public final class NoOpInitializer implements Initializer {

  /**
   * Shared instance; with no fields, one serves every caller.
   */
  public static final NoOpInitializer INSTANCE = new NoOpInitializer();
}
