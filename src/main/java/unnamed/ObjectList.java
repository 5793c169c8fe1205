package unnamed;

import java.util.ArrayList;

/** The room's list of measured objects (walls, doors, windows), with access to its last one. */
public class ObjectList extends ArrayList<Object> {
    public Object getLast() {
        return isEmpty() ? null : get(size() - 1);
    }

    public Object removeLast() {
        return isEmpty() ? null : remove(size() - 1);
    }
}
