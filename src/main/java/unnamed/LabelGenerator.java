package unnamed;

/** The application's label generator, handed to AppSetup at start. */
public final class LabelGenerator {
}
