package unnamed;

public enum ElementType {
    POLYGON,
    HEIGHT,
    ROOM,
    WINDOW,
    DOOR,
    POLY_WALL,
    CEILING_POLYGON
}
