/*
 * Describes one active area on a wall evolvent. It pairs a hit rectangle with the selected object,
 * the start and end points of the measured value, and a TYPE that names which dimension the area
 * stands for, such as wall length or the left offset of a door. Every field is set once in the
 * constructor, and there are no setters.
 */
package com.alreno.arplan.room.editor.structures;

import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.room.utils.WallsEvolventManager;

public class ValueActiveAreaEvolvent {
    private Rect2D_custom value_rect;

    private WallsEvolventManager.SelectedObject selectedObject;
    private TYPE type;

    public enum TYPE {
        WALL_LENGTH, DOOR_WIDTH, WINDOW_WIDTH, DOOR_HEIGHT, WINDOW_HEIGHT,
        DOOR_LEFT_WALL_OFFSET, DOOR_RIGHT_WALL_OFFSET, WINDOW_LEFT_WALL_OFFSET, WINDOW_RIGHT_WALL_OFFSET,
        WINDOW_VERT_OFFSET, WINDOW_TOP_OFFSET, DOOR_TOP_OFFSET, HEIGHT, OBJ_LEFT_OFFSET, OBJ_RIGHT_OFFSET
    }

    /**
     * These hold the passed references and do not copy them.
     */
    private Vector2fl start_p, end_p;

    public ValueActiveAreaEvolvent(Rect2D_custom r, WallsEvolventManager.SelectedObject selectedObject, Vector2fl start, Vector2fl end, TYPE type){
        this.value_rect=r;
        this.selectedObject = selectedObject;
        this.type = type;

        start_p = start;
        end_p = end;
    }

    public Vector2fl getEnd() {
        return end_p;
    }

    public Rect2D_custom getRect() {
        return value_rect;
    }

    public WallsEvolventManager.SelectedObject getSelectedObject() {
        return selectedObject;
    }

    public Vector2fl getStart() {
        return start_p;
    }

    public TYPE getType() {
        return type;
    }
}
