package unnamed;

/** What an activity asks of its component. */
public interface ActivityEntryPoint {
}
