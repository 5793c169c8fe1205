package touch;

import android.graphics.Matrix;

import com.alreno.arplan.flat.utils.PlanOnCanvas;

import java.util.ArrayList;
import java.util.List;

/** Finds the room of a flat plan under a touch: the first whose floor, drawn with the view's matrix, holds the point. */
public final class RoomHitTester {
    public List<? extends PlanOnCanvas> rooms = new ArrayList<>();

    public PlanOnCanvas hitTest(float x, float y, Matrix toScreen) {
        for (PlanOnCanvas room : rooms)
            if (room.getRoomDataModel().getPlanData().getFloor().containsPoint(x, y, toScreen))
                return room;
        return null;
    }
}
