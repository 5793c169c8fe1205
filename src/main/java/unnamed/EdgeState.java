package unnamed;

import java.util.ArrayList;

/** A growing list kept with an edge or planner: the window baseline points of a wall, the wall indexes visited. */
public class EdgeState<T> extends ArrayList<T> {
}
