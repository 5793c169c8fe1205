package unnamed;

import java.util.ArrayList;

public final class StrokeBuffer {
    public static final String TAG = "||||" + StrokeBuffer.class.getSimpleName();
    public final ArrayList items;
    public final ArrayList observers;
    public float x;
    public float y;

    public StrokeBuffer() {
        float f = 0.0f;
        this.x = f;
        this.y = f;
        this.items = new ArrayList<>();
        this.observers = new ArrayList<>();
    }
}
