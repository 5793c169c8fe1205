/*
 * Mutable holder of an x/y position that starts at the origin, plus two untyped lists for items
 * and observers; TAG is a log label.
 */
package unnamed;

import java.util.ArrayList;

public final class StrokeBuffer {
    public static final String TAG = "||||" + StrokeBuffer.class.getSimpleName();
    public final ArrayList items;
    public final ArrayList observers;
    public float x;
    public float y;

    public StrokeBuffer() {
        this.x = 0.0f;
        this.y = 0.0f;
        this.items = new ArrayList<>();
        this.observers = new ArrayList<>();
    }
}
