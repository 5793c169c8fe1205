package unnamed;

/**
 * The listener a room gives its doors and windows (ArWallObject.listener). What it is told
 * depends on which kinds it also implements: FinishedObjectListener (an object was placed),
 * ObjectChangeListener (an object's edge moved).
 */
public interface ObjectListener {
}
