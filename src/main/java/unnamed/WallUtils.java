package unnamed;

import com.alreno.arplan.room.threed.opengl_viewer.shapes.WallShape;

import java.util.List;

/** Keeps a room's wall shapes in step after their points moved. */
public final class WallUtils {
    private WallUtils() {
    }

    /** Rebuilds each wall's sides (triangles) and the quads joining them. */
    public static void updateWalls(List walls) {
        for (Object wall : walls) ((WallShape) wall).refreshSides();
    }
}
