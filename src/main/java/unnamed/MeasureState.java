package unnamed;

/** What the room measurement is adding now. */
public enum MeasureState { NONE, FLOOR, HEIGHT, DOOR, WINDOW, CEILING_PERIMETER }
