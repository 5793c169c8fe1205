package utils;

import java.util.ArrayList;

import unnamed.Vector2;

/**
 * One finger on the AR view: its pointer id and current index in the event, its position (view
 * pixels), whether it is down and has moved beyond the touch slop, and the nodes it drags (object
 * and node indexes, with the finger-minus-node offset of each taken at press time).
 */
public class TouchPointer {
    public final int pointerId;
    public int pointerIndex;
    public final Vector2 position = new Vector2();
    public final Vector2 downPosition = new Vector2();
    public boolean isPressed;
    public boolean isMoving;
    public final ArrayList<Object> objectIds = new ArrayList<>();
    public final ArrayList<Object> nodeIds = new ArrayList<>();
    public final ArrayList<Vector2> offsets = new ArrayList<>();

    public TouchPointer(int pointerId, int pointerIndex) {
        this.pointerId = pointerId;
        this.pointerIndex = pointerIndex;
    }
}
