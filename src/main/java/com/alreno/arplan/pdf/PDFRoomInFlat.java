/*
 * Draws a thumbnail plan of a flat. setData turns each room's floor contour into a closed path and
 * grows one bounding box over all of their points. onDraw scales that box into the view with a
 * margin, fills the selected room and outlines every room. Until setData has run, or when the
 * points span no area, onDraw draws nothing.
 */
package com.alreno.arplan.pdf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.math.Vector2f;

import java.util.ArrayList;
import java.util.List;

/**
 * The small flat plan in a PDF page's header: every room's floor outline, the page's room filled,
 * fitted into the view.
 */
public class PDFRoomInFlat extends View {
    /**
     * One closed path per room, in the flat's room order; current indexes this list and is -1 when
     * no room is highlighted.
     */
    private final List<Path> rooms = new ArrayList<>();
    private final RectF bounds = new RectF();
    private int current = -1;
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG), fill = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PDFRoomInFlat(Context context) {
        this(context, null);
    }

    public PDFRoomInFlat(Context context, AttributeSet attrs) {
        super(context, attrs);
        outline.setStyle(Paint.Style.STROKE);
        outline.setColor(Color.DKGRAY);
        fill.setStyle(Paint.Style.FILL);
        fill.setColor(Color.rgb(255, 160, 60));
    }

    public void setData(FlatDataModel flat, RoomDataModel room) {
        rooms.clear();
        current = -1;
        bounds.setEmpty();
        boolean first = true;
        for (RoomDataModel r : flat.getRooms()) {
            Path p = new Path();
            List<Vector2f> pts = r.getPlanData().getFloor().contour;
            for (int i = 0; i < pts.size(); i++) {
                Vector2f v = pts.get(i);
                if (i == 0) p.moveTo(v.x, v.y);
                else p.lineTo(v.x, v.y);
                // The first point seeds the box; growing the emptied 0,0,0,0 box instead would
                // pull the origin into the bounds.
                if (first) { bounds.set(v.x, v.y, v.x, v.y); first = false; }
                else bounds.union(v.x, v.y);
            }
            p.close();
            // Rooms are matched by folder name; with a null room nothing is filled, and when names
            // repeat the last match is filled.
            if (room != null && r.getFolder_name().equals(room.getFolder_name()))
                current = rooms.size();
            rooms.add(p);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A box of zero width or height would divide by zero in the scale below.
        if (rooms.isEmpty() || bounds.width() <= 0 || bounds.height() <= 0) return;
        float pad = 0.05f * Math.min(getWidth(), getHeight());
        // E.g. a 200x100 view has pad 5; a 10x4 plan gets scale min(190/10, 90/4) = 19, so it is
        // drawn 190x76 with its corner at (5, 12).
        float scale = Math.min((getWidth() - 2 * pad) / bounds.width(), (getHeight() - 2 * pad) / bounds.height());
        canvas.save();
        // These transforms act on the points in reverse order: the box's corner moves to 0,0, then
        // the scale applies, then this centring.
        canvas.translate((getWidth() - bounds.width() * scale) / 2f, (getHeight() - bounds.height() * scale) / 2f);
        canvas.scale(scale, scale);
        canvas.translate(-bounds.left, -bounds.top);
        // Divided by the scale so the outline stays 2 pixels wide on screen.
        outline.setStrokeWidth(2f / scale);
        for (int i = 0; i < rooms.size(); i++) {
            // The fill is drawn before the outline so the highlighted room keeps its border.
            if (i == current) canvas.drawPath(rooms.get(i), fill);
            canvas.drawPath(rooms.get(i), outline);
        }
        canvas.restore();
    }
}
