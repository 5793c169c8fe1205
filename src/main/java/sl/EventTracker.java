package sl;

/** EventTracker of the older Application, made at start-up. */
public class EventTracker {
}
