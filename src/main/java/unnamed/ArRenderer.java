package unnamed;

import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The small 3D preview of the room drawn while measuring: the floor outline, the floor shape and
 * the wall shapes. Changes are handed to the GL thread through surfaceView when one is attached.
 */
public final class ArRenderer {
    public GLSurfaceView surfaceView;
    public Object floorShape;
    public final ArrayList<Object> shapes = new ArrayList<>();
    public final ArrayList<Vector3> floorNodes = new ArrayList<>();

    /** Copies the floor polygon's nodes (the preview keeps its own copy). */
    public void updateFloor(List nodes) {
        floorNodes.clear();
        for (Object n : nodes) floorNodes.add(new Vector3((Vector3) n));
        requestRender();
    }

    public void update(List nodes) {
        updateFloor(nodes);
    }

    public void addShape(Object shape) {
        shapes.add(shape);
        requestRender();
    }

    public void requestRender() {
        if (surfaceView != null) surfaceView.requestRender();
    }
}
