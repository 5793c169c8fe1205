package hittest;

import com.alreno.arplan.room.editor.floorplan.FloorPlanEditor;

/** A tap on an editable point of the plan: a floor corner, or a door's or window's corner or centre. */
public class PointHit {
    public final HitArea hitArea;
    public final FloorPlanEditor.EditSelection selection;

    public PointHit(HitArea hitArea, FloorPlanEditor.EditSelection selection) {
        this.hitArea = hitArea;
        this.selection = selection;
    }
}
