package unnamed;

/** Where a label's arrow points. */
public enum ArrowDirection { UP, DOWN, LEFT, RIGHT }
