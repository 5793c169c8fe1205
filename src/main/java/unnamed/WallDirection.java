package unnamed;

/** Side of a wall evolvent label relative to its anchor point. */
public enum WallDirection {
    UP,
    DOWN,
    LEFT,
    RIGHT
}
