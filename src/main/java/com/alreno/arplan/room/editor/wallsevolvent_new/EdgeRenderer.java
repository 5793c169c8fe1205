package com.alreno.arplan.room.editor.wallsevolvent_new;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.door_type.DoorDeserializer;
import com.alreno.arplan.room.door_type.DoorPainter;

import measure.DoorTypeCode;

/**
 * Draws a door on the walls editor's unfolded strip through the DoorPainter the walls views share.
 * The sizes and paints are set by WallsEditorView.updatePaintSizes.
 */
public class EdgeRenderer {
    /** False for a door joined to another room's door: it is drawn in the non-standard style. */
    public boolean canCut = true;
    public Paint openingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint intersectingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dashedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float markSize, zoomScale = 1f, wallScale = 1f, perimeter;

    private final DoorPainter doorPainter = new DoorPainter();

    /** The door (its type code in doorType) w wide and h high, from the canvas origin. */
    public void draw(Canvas canvas, Contour2D door, DoorTypeCode doorType, float w, float h) {
        doorPainter.initPaints(mainPaint, door.isIntersectWithOtherContour() ? intersectingPaint : openingPaint, dashedPaint);
        doorPainter.initDimensions(linePaint.getStrokeWidth(), markSize, wallScale, perimeter, 1f / zoomScale);
        doorPainter.setStandardDrawing(canCut);
        doorPainter.drawDoor(canvas, DoorDeserializer.INSTANCE.deserialize(doorType.value()), w, h);
    }
}
