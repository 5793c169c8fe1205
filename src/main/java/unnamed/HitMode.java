package unnamed;

/** Stage of a wall hit test. */
public enum HitMode { NOT_INITIATED, PROCESSING, FINISHED }
