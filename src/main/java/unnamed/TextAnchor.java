package unnamed;

/** Side of a point a label is placed on. */
public enum TextAnchor { UP, RIGHT }
