package areas;

import com.alreno.arplan.room.editor.floorplan.FloorPlanEditor;

import hittest.HitArea;

/** A tap on a length label of the plan. */
public class AreaHit {
    public final HitArea hitArea;
    public final float radius;
    public final FloorPlanEditor.EditLabel label;

    public AreaHit(HitArea hitArea, float radius, FloorPlanEditor.EditLabel label) {
        this.hitArea = hitArea;
        this.radius = radius;
        this.label = label;
    }
}
