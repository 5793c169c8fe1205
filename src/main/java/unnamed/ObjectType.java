package unnamed;

/** Kind of a measured object or plan contour. */
public enum ObjectType { ROOM, POLYGON, POLY_WALL, CEILING_POLYGON, WINDOW, DOOR, HEIGHT, SECTION, WALL }
