/*
 * A Rect2D_custom built from a RectF that also holds a Contour2D reference, which stays null until
 * setDoor is called.
 */
package com.alreno.arplan.room.editor.structures;

import android.graphics.RectF;

import com.alreno.arplan.room.data_format.Contour2D;

public class Rect2D_custom_extended extends Rect2D_custom {

    private Contour2D door;

    public Rect2D_custom_extended(RectF r) {
        super(r);
    }

    public Contour2D getDoor() {
        return door;
    }

    public void setDoor(Contour2D door) {
        this.door = door;
    }
}
