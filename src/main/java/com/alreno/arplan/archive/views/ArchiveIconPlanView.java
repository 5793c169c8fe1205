/*
 * Draws a flat as the filled and outlined floor polygons of its rooms. setData swaps the model and
 * clears initialized under the view's monitor; the next onDraw calls initialize, which collects
 * the usable floor contours, takes one bounding box over all of them and maps every contour into
 * the view as a Path kept in regions. Those paths are reused on each draw until setData is called
 * again.
 */
package com.alreno.arplan.archive.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.math.Vector2f;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds its room outlines lazily on the first draw after setData: the floor contour of every room
 * of the flat, fitted into the view.
 */
public class ArchiveIconPlanView extends View {

    /**
     * Paths in view pixels, rebuilt by initialize and empty when nothing could be built.
     */
    public final ArrayList<Path> regions = new ArrayList<>();
    public FlatDataModel planData;

    public boolean initialized = false;

    private final Paint regionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ArchiveIconPlanView(Context context, AttributeSet attrs){
        super(context, attrs);
        regionPaint.setStyle(Paint.Style.FILL);
        regionPaint.setColor(Color.rgb(187, 222, 251));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setColor(Color.rgb(30, 136, 229));
    }

    /**
     * planData must be set and the view laid out first. With zero width or height, nothing is built.
     */
    public final void initialize(){
        regions.clear();
        // initialized is still set to true after this early return, so a draw before layout leaves
        // the view blank until the next setData.
        if (planData == null || getWidth() == 0 || getHeight() == 0) return;

        List<List<Vector2f>> floors = new ArrayList<>();
        // -Float.MAX_VALUE is the lowest float; Float.MIN_VALUE would be the smallest positive
        // one.
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (RoomDataModel rm : planData.getRooms()) {
            if (rm.getPlanData() == null || rm.getPlanData().getFloor() == null) continue;
            List<Vector2f> contour = rm.getPlanData().getFloor().contour;
            // Rooms without plan data, without a floor, or with fewer than three points are
            // skipped.
            if (contour == null || contour.size() < 3) continue;
            // check for floor coordinates being set correctly:
            for (Vector2f v_i : contour) {
                // One NaN coordinate in any room drops every path, not just that room's.
                if (Float.isNaN(v_i.x) || Float.isNaN(v_i.y)) {
                    Log.e("||||ArchiveIconPlanView:", "init :: incorrect coordinates of floor !!!");
                    regions.clear();
                    return;
                }
                minX = Math.min(minX, v_i.x); maxX = Math.max(maxX, v_i.x);
                minY = Math.min(minY, v_i.y); maxY = Math.max(maxY, v_i.y);
            }
            floors.add(contour);
        }
        if (floors.isEmpty()) return;

        // The plan takes 80% of the smaller side and is centred.
        float w = Math.max(maxX - minX, 1e-6f), h = Math.max(maxY - minY, 1e-6f);
        // The 1e-6 floor avoids dividing by zero when all points share an x or a y. E.g. a 200x100
        // view and a 10x4 plan give scale 0.8*min(20,25)=16, a 160x64 drawing, offX 20 and offY
        // 18.
        float scale = 0.8f * Math.min(getWidth() / w, getHeight() / h);
        float offX = (getWidth() - w * scale) / 2f, offY = (getHeight() - h * scale) / 2f;
        for (List<Vector2f> contour : floors) {
            Path path = new Path();
            for (int i = 0; i < contour.size(); i++) {
                // y is not flipped, so a larger plan y is drawn lower on screen.
                float x = offX + (contour.get(i).x - minX) * scale;
                float y = offY + (contour.get(i).y - minY) * scale;
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            path.close();
            regions.add(path);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Shares the lock with setData so the flag reset cannot interleave.
        synchronized (this){
            if(!initialized) {
                initialize();
                initialized=true;
            }
        }

        for (Path region : regions) {
            canvas.drawPath(region, regionPaint);
            canvas.drawPath(region, borderPaint);
        }
    }

    public void setData(FlatDataModel data){
        synchronized (this){
            this.planData = data;
            initialized = false;
        }
        invalidate();
    }
}
