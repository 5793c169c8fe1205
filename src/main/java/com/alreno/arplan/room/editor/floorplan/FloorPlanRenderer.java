/*
 * Draws the floor-plan editor's canvas layers and collects the tappable length labels. A caller
 * sets the view width, calls rebuild to rescale the paints, then calls the draw methods; every
 * size is multiplied by the shared factor k. Floor edges come from consecutive contour points.
 * Each door or window is labelled by its own width and its gaps to the ends of the wall it sits
 * on. The label lists returned here carry each label's kind, index and midpoint for hit testing.
 */
package com.alreno.arplan.room.editor.floorplan;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alreno.arplan.domain.model.MeasurementUnit;
import com.alreno.arplan.measure_ar.ar_objects.MeasureUtils;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.door_type.DoorPlanPainter;
import com.alreno.math.Vector2f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws the plan in the floor-plan editor: the floor, its corners, doors, windows, the length
 * labels (returned so that taps on them can be found) and the node being dragged. Sizes follow
 * the view width against a 1080 px reference.
 */
public class FloorPlanRenderer {

    /** Draws doors and keeps their hit rectangles by door index. */
    public static class DoorRenderer {
        private final DoorPlanPainter painter = new DoorPlanPainter(true);

        public HashMap drawDoors(Canvas canvas, List<Contour2D> doors) {
            Map<Integer, ?> rects = painter.drawDoors(canvas, doors);
            // The painter's map is copied into a new HashMap, and a null result becomes an empty
            // map, so callers never get null.
            return rects == null ? new HashMap<>() : new HashMap<>(rects);
        }
    }

    /**
     * A single static instance, shared by every renderer, so its DoorPlanPainter is shared too.
     */
    public static final DoorRenderer doorRenderer = new DoorRenderer();

    private static final float REFERENCE_WIDTH = 1080f;

    public final Paint floorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint windowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Starts at the reference width, so k is 1 until setViewWidth and rebuild are called.
     */
    private int viewWidth = (int) REFERENCE_WIDTH;
    private float k = 1f;

    public FloorPlanRenderer() {
        floorPaint.setStyle(Paint.Style.FILL);
        floorPaint.setColor(Color.rgb(0xEE, 0xF2, 0xF8));
        wallPaint.setStyle(Paint.Style.STROKE);
        wallPaint.setColor(Color.rgb(0x30, 0x30, 0x30));
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setColor(Color.rgb(0x20, 0x60, 0xD0));
        windowPaint.setStyle(Paint.Style.STROKE);
        windowPaint.setColor(Color.rgb(0x40, 0xA0, 0xE0));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setColor(Color.rgb(0xF0, 0x80, 0x20));
        rebuild();
    }

    /**
     * Zero or negative widths are ignored; the new width affects the paints only after rebuild is
     * called.
     */
    public void setViewWidth(int width) {
        if (width > 0) viewWidth = width;
    }

    /** Recomputes the stroke widths and text size for the current view width. */
    public void rebuild() {
        // A 540 px view gives k = 0.5: walls 4 px, windows 7 px, text 17 px, selection ring 2 px;
        // corner dots and the marker radius also read k at draw time.
        k = viewWidth / REFERENCE_WIDTH;
        wallPaint.setStrokeWidth(8f * k);
        windowPaint.setStrokeWidth(14f * k);
        textPaint.setTextSize(34f * k);
        selectionPaint.setStrokeWidth(4f * k);
    }

    /** The walls and the corner dots (the closing point repeats the first and is not drawn twice). */
    public void drawFloor(Canvas canvas, List<Vector2f> contour) {
        for (int i = 0; i + 1 < contour.size(); i++) {
            Vector2f a = contour.get(i), b = contour.get(i + 1);
            canvas.drawLine(a.x, a.y, b.x, b.y, wallPaint);
        }
        // The corner dots are drawn after all the walls so they sit on top of the line ends.
        for (int i = 0; i + 1 < contour.size(); i++)
            canvas.drawCircle(contour.get(i).x, contour.get(i).y, 12f * k, cornerPaint);
    }

    private void drawLabel(Canvas canvas, Vector2f a, Vector2f b, float value, MeasurementUnit units) {
        Vector2f mid = new Vector2f((a.x + b.x) * .5f, (a.y + b.y) * .5f);
        // The text is centred horizontally on the edge midpoint and lifted 12k px above it.
        canvas.drawText(MeasureUtils.convertLengthToCustomString(value, units), mid.x, mid.y - 12f * k, textPaint);
    }

    /** One label per floor edge; returns the labels for hit testing. */
    public ArrayList drawLengths(Canvas canvas, List<Vector2f> contour, List<Float> lengths, MeasurementUnit units) {
        ArrayList<FloorPlanEditor.EditLabel> labels = new ArrayList<>();
        // The loop stops at whichever runs out first, the edges or the lengths, so a short lengths
        // list leaves the later edges unlabelled.
        for (int i = 0; i + 1 < contour.size() && i < lengths.size(); i++) {
            Vector2f a = contour.get(i), b = contour.get(i + 1);
            drawLabel(canvas, a, b, lengths.get(i), units);
            // FLOOR labels use -1 in the opening-index slot and the edge number as the segment
            // index.
            labels.add(new FloorPlanEditor.EditLabel(FloorPlanEditor.EditLabel.Kind.FLOOR, -1, i,
                    new Vector2f((a.x + b.x) * .5f, (a.y + b.y) * .5f)));
        }
        return labels;
    }

    public void drawWindows(Canvas canvas, List<Contour2D> windows) {
        for (Contour2D w : windows) {
            // Only the first two points of each window are drawn, as a thick line along the wall,
            // so every window contour needs at least two points.
            Vector2f a = w.contour.get(0), b = w.contour.get(1);
            canvas.drawLine(a.x, a.y, b.x, b.y, windowPaint);
        }
    }

    private void openingLabels(Canvas canvas, List<Vector2f> floor, Contour2D c, FloorPlanEditor.EditLabel.Kind kind,
                               int index, MeasurementUnit units, ArrayList<FloorPlanEditor.EditLabel> labels) {
        // seleted_edge_id picks the wall: points id and id + 1 of the floor contour are its ends.
        Vector2f start = floor.get(c.seleted_edge_id), end = floor.get(c.seleted_edge_id + 1);
        Vector2f p0 = c.contour.get(0), p1 = c.contour.get(1);
        // The order is fixed and matches c.lengths by index: 0 is the opening's width, 1 is the
        // wall start to p0, and 2 is p1 to the wall end.
        Vector2f[][] segments = {{p0, p1}, {start, p0}, {p1, end}};
        for (int j = 0; j < 3; j++) {
            Vector2f a = segments[j][0], b = segments[j][1];
            drawLabel(canvas, a, b, c.lengths.get(j), units);
            labels.add(new FloorPlanEditor.EditLabel(kind, index, j, new Vector2f((a.x + b.x) * .5f, (a.y + b.y) * .5f)));
        }
    }

    /**
     * Labels when the plan has openings: each door and window shows its width and its distances
     * to the ends of its wall; walls without openings show their length.
     */
    public ArrayList drawDoorsAndWindows(Canvas canvas, PlanData planData, HashMap doors) {
        ArrayList<FloorPlanEditor.EditLabel> labels = new ArrayList<>();
        Contour2D floor = planData.getFloor();
        MeasurementUnit units = floor.units;
        List<Contour2D> ds = planData.getDoors(), ws = planData.getWindows();
        // There is one flag per floor edge; Math.max keeps the size at zero for an empty contour.
        boolean[] hasOpening = new boolean[Math.max(0, floor.contour.size() - 1)];
        for (int i = 0; i < ds.size(); i++) {
            openingLabels(canvas, floor.contour, ds.get(i), FloorPlanEditor.EditLabel.Kind.DOOR, i, units, labels);
            // Only edge ids within the array are marked; a wall that has at least one opening gets
            // no overall length label.
            if (ds.get(i).seleted_edge_id < hasOpening.length) hasOpening[ds.get(i).seleted_edge_id] = true;
        }
        for (int i = 0; i < ws.size(); i++) {
            openingLabels(canvas, floor.contour, ws.get(i), FloorPlanEditor.EditLabel.Kind.WINDOW, i, units, labels);
            if (ws.get(i).seleted_edge_id < hasOpening.length) hasOpening[ws.get(i).seleted_edge_id] = true;
        }
        // Unmarked edges fall back to a plain FLOOR label, bounded by both the edge count and
        // floor.lengths.
        for (int i = 0; i < hasOpening.length && i < floor.lengths.size(); i++) {
            if (hasOpening[i]) continue;
            Vector2f a = floor.contour.get(i), b = floor.contour.get(i + 1);
            drawLabel(canvas, a, b, floor.lengths.get(i), units);
            labels.add(new FloorPlanEditor.EditLabel(FloorPlanEditor.EditLabel.Kind.FLOOR, -1, i,
                    new Vector2f((a.x + b.x) * .5f, (a.y + b.y) * .5f)));
        }
        return labels;
    }

    /** A ring around a point being dragged. */
    public void drawPointMarker(Canvas canvas, Vector2f point) {
        canvas.drawCircle(point.x, point.y, 30f * k, selectionPaint);
    }

    /** A ring around the node being dragged. */
    public void drawEditSelection(Canvas canvas, FloorPlanEditor.EditDrawData drawData, FloorPlanEditor.EditSelection selection,
                                  Contour2D floor, List<Contour2D> doors, List<Contour2D> windows) {
        // Nothing is drawn unless the drag data exists, is active and has a point.
        if (drawData == null || !drawData.active || drawData.point == null) return;
        drawPointMarker(canvas, drawData.point);
    }
}
