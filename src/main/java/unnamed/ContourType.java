package unnamed;

/**
 * Kind of a plan contour (room.data_format.Contour2D.type). Stored by name in saveddata.txt, so the
 * names of the older RulerType.TYPE come first and keep their spelling.
 */
public enum ContourType {
    POLYGON,
    HEIGHT,
    ROOM,
    WINDOW,
    DOOR,
    POLY_WALL,
    CEILING_POLYGON
}
