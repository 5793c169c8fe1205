/*
 * Draws a room's floor plan (floor contour, doors, windows and a length label per wall) and, in
 * measure mode, a two-point measuring line that can be dragged and whose length is shown as text.
 * updateContentLayout builds the plan-to-view transform and the line's snapping range from the
 * plan data, and installs the touch handler. It runs from the init listener, or from setData and
 * setContentOffsetCoeff once the view is initiated. On each frame, onPreDraw resizes strokes,
 * radii and text for the current zoom, and onDraw then paints with them. The distanceLine object
 * is shared state: touch handling moves its points, and drawing reads them.
 */
package com.alreno.arplan.room.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alreno.arplan.appglobal.ArPlanApplication;
import com.alreno.arplan.measure_ar.ar_objects.ArConstants;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.utils.BaseRoomView;
import com.alreno.arplan.room.utils.ContourPathUtils;
import com.alreno.arplan.room.utils.DistanceLineDrawer;
import com.alreno.arplan.room.utils.RoomOutlineDrawer;
import com.alreno.math.Vector2f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import openings.OpeningsDrawer;

public class FloorPlanView extends BaseRoomView {
    /**
     * Null until setData is called; the drawing code and the layout update both skip or need it.
     */
    public PlanData planData;
    public final RoomOutlineDrawer roomDrawer = new RoomOutlineDrawer();
    public final DistanceLineDrawer distanceLine = new DistanceLineDrawer();
    public PlanData getPlanData() {
        return planData;
    }
    public RoomOutlineDrawer getRoomDrawer() {
        return roomDrawer;
    }

    /** Transform matrix that converts floor plan data points to the view space.*/
    public final Matrix transformMatrix = new Matrix();
    /**
     * Three quarters of the view's width and height, set in updateContentLayout; onPreDraw scales
     * every stroke width from this value.
     */
    public int scaledWidth, scaledHeight;
    /**
     * Scratch vectors passed to the plan-to-view transform so that no allocation is needed there.
     */
    public final Vector2f tmpPoint1 = new Vector2f(), tmpPoint2=new Vector2f();
    public boolean measureMode=false;
    public boolean staticPreviewMode=false;
    /**
     * Passed to updateContentLayout as its maxScaleFactor; setContentOffsetCoeff rejects values of
     * zero or below.
     */
    public float contentOffsetCoeff=6.f;

    public FloorPlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The plan layout can only be computed once the surface size is known, so it is deferred
        // to here when data arrived before initialisation.
        addOnInitListener((surfaceWidth, surfaceHeight) -> {
            if (planData != null)
                updateContentLayout(contentOffsetCoeff);

            // place the measuring line horizontally in the middle of the surface
            float width = surfaceWidth;
            // screenScale is the surface width relative to the reference width; a surface twice
            // the reference width gives a point radius of 12.
            float pointRadius = (distanceLine.screenScale = width / ArPlanApplication.referenceSize.x) * 6.f;
            distanceLine.pointRadius = pointRadius;
            distanceLine.highlightRadius = 12.f * pointRadius;
            distanceLine.linePaint.setStrokeWidth(pointRadius);
            float centerX = width * 0.5f;
            float centerY = surfaceHeight * 0.5f;
            float halfLength = width * 0.25f;
            // For a width of 1000 the line runs from x=250 to x=750 at half the height.
            distanceLine.start_point.set(centerX - halfLength, centerY);
            distanceLine.end_point.set(centerX + halfLength, centerY);
            // The touch handler measures drags from these down positions, so they must match the
            // initial points before the first drag.
            distanceLine.start_point_down.set(distanceLine.start_point);
            distanceLine.end_point_down.set(distanceLine.end_point);
        });
        addOnDrawListener(new DrawListener() {

            @Override
            public void onPreDraw(final Canvas canvas, final Matrix matrix, final float scaleFactor, final float maxScaleFactor) {
                // scaleFactor is a divisor below, so a zero, negative or non-finite value would
                // yield bad sizes; the whole frame's resize is skipped instead.
                if (scaleFactor<=0 || Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) return;
                // In static preview the drawing grows with the scale factor. Otherwise it shrinks
                // by it: with scaledWidth 750 and scaleFactor 3, currentWidth is 250.
                int currentWidth = (int)(staticPreviewMode ? (scaledWidth * scaleFactor) : (scaledWidth / scaleFactor));
                int currentHeight = (int)(staticPreviewMode ? (scaledHeight * scaleFactor) : (scaledHeight / scaleFactor));
                // Clamping to at least 1 keeps the derived scale, and with it every stroke width,
                // above zero.
                currentWidth =  Math.max(1, currentWidth);
                currentHeight =  Math.max(1, currentHeight);

                // scale the room drawing to the current width
                float scale = currentWidth / ArPlanApplication.referenceSize.x;
                // Every room stroke is a fixed multiple of scale, so walls, windows and dashes
                // keep their proportions at any zoom.
                float wallWidth = roomDrawer.wallWidth = 18.f * scale;
                roomDrawer.windowThickness = 20.f * scale;
                roomDrawer.windowLineWidth = scale * 6.f;
                roomDrawer.dashLength = 14.f * scale;
                roomDrawer.wallPaint.setStrokeWidth(wallWidth);
                Paint dashPaint = roomDrawer.dashPaint;
                dashPaint.setStrokeWidth(roomDrawer.wallWidth * 0.5f);
                float dashLength = roomDrawer.dashLength;
                // Dash and gap have equal length, so a dashLength of 14 gives 14 units drawn
                // followed by 14 units blank.
                dashPaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, 0.f));
                roomDrawer.windowPaint.setStrokeWidth(roomDrawer.windowLineWidth);
                OpeningsDrawer openingsDrawer = roomDrawer.openingsDrawer;
                openingsDrawer.setScale(scale, roomDrawer.wallWidth);
                // Selection is cleared on every frame, so no opening is drawn as selected in this
                // view.
                openingsDrawer.setSelectedOpening(null);
                roomDrawer.wallLengthDrawer.setSurfaceWidth(currentWidth);

                // the measuring line keeps its on-screen size regardless of the zoom
                float zoom = staticPreviewMode ? 1.f : scaleFactor;
                // The touch handler divides finger movement by zf to turn screen distance into
                // drawing distance.
                distanceLine.zf = zoom;
                // Dividing by zoom cancels the canvas zoom. At zoom 2 the radius halves in drawing
                // units and so looks the same on screen.
                float pointRadius = distanceLine.pointRadius = distanceLine.screenScale * 6.f / zoom;
                distanceLine.linePaint.setStrokeWidth(pointRadius);
                distanceLine.highlightRadius = distanceLine.pointRadius * 12.f;
                distanceLine.textPaddingY = distanceLine.textPaddingX = 12.f / zoom;
                // baseDetectionRange comes from updateContentLayout; it is divided by zoom here
                // like the other sizes.
                distanceLine.detection_range = distanceLine.baseDetectionRange / zoom;
                float textSize = distanceLine.textSize = 32.f / zoom;
                distanceLine.textPaint.setTextSize(textSize);
            }

            @Override
            public void onDraw(final Canvas canvas, final Matrix matrix, final float scaleFactor, final float maxScaleFactor) {
                // Without plan data nothing is drawn, including the measuring line.
                if (planData == null) return;
                // draw floor
                List<Vector2f> contour = planData.getFloor().contour;
                Paint fillPaint = roomDrawer.fillPaint;
                Paint wallPaint = roomDrawer.wallPaint;
                // The fill is optional, but the wall stroke is always drawn over the same path.
                Path path = ContourPathUtils.toPath(contour);
                if (fillPaint != null) {
                    canvas.drawPath(path, fillPaint);
                }
                canvas.drawPath(path, wallPaint);
                OpeningsDrawer openingsDrawer = roomDrawer.openingsDrawer;
                // Openings take the dash paint's alpha so that they fade together with the dashed
                // lines.
                openingsDrawer.setAlpha(roomDrawer.dashPaint.getAlpha());
                openingsDrawer.setDetailed(true);
                // The map returned for the doors is passed to each wall label so that the label
                // can take the doors on that wall into account.
                HashMap doorsMap = openingsDrawer.drawDoors(canvas, planData.getDoors());
                openingsDrawer.doorLinePaint.setStrokeWidth(openingsDrawer.lineWidth);
                List<Contour2D> windows = planData.getWindows();
                float windowThickness = roomDrawer.windowThickness;
                ContourPathUtils.drawWindows(canvas, windows, false, windowThickness, windowThickness, fillPaint, roomDrawer.windowPaint);
                // Each pair of consecutive contour points is treated as one wall, so a contour of
                // n points gives n-1 walls.
                int wallsCount = planData.getFloor().contour.size() - 1;
                for (int wallIndex = 0; wallIndex < wallsCount; wallIndex++) {
                    // The detail flag is true only when zoomed in far enough and inner openings
                    // are shown: with maxScaleFactor 6 and scaleFactor 2 the ratio is 3, which
                    // exceeds 2.1. Half the wall stroke width is passed as the offset.
                    roomDrawer.wallLengthDrawer.drawWallLength(
                            canvas,
                            planData,
                            doorsMap,
                            null,
                            (maxScaleFactor / scaleFactor) > 2.1f && !roomDrawer.innerOpeningsHidden,
                            wallIndex,
                            wallPaint.getStrokeWidth() * 0.5f
                    );
                }

                // The measuring line is drawn last, on top of the plan.
                if(measureMode) {
                    Paint haloPaint = distanceLine.haloPaint;
                    Paint touchPaint = distanceLine.touchPaint;
                    Paint pointFillPaint = distanceLine.fillPaint;
                    Paint linePaint = distanceLine.linePaint;
                    Vector2f end_point = distanceLine.end_point;
                    Vector2f start_point = distanceLine.start_point;
                    // growing circle around the dragged point
                    if (distanceLine.draggedPoint == DistanceLineDrawer.DraggedPoint.START) {
                        float touchSize = distanceLine.touchSize;
                        // The touch circle grows by 3 units on each frame until it reaches
                        // highlightRadius. Each invalidate asks for another frame, which animates
                        // the growth.
                        if (touchSize < distanceLine.highlightRadius) {
                            distanceLine.touchSize = touchSize + 3.f;
                            distanceLine.parentView.invalidate();
                        }
                        canvas.drawCircle(start_point.x, start_point.y, distanceLine.touchSize, touchPaint);
                    }
                    if (distanceLine.draggedPoint == DistanceLineDrawer.DraggedPoint.END) {
                        float touchSize = distanceLine.touchSize;
                        if (touchSize < distanceLine.highlightRadius) {
                            distanceLine.touchSize = touchSize + 3.f;
                            distanceLine.parentView.invalidate();
                        }
                        canvas.drawCircle(end_point.x, end_point.y, distanceLine.touchSize, touchPaint);
                    }
                    // The draw order is halos, then the line, then filled dots, then rings at 1.2
                    // times the radius, so the rings outline the dots.
                    canvas.drawCircle(start_point.x, start_point.y, distanceLine.highlightRadius, haloPaint);
                    canvas.drawCircle(end_point.x, end_point.y, distanceLine.highlightRadius, haloPaint);
                    canvas.drawLine(start_point.x, start_point.y, end_point.x, end_point.y, linePaint);
                    canvas.drawCircle(start_point.x, start_point.y, distanceLine.pointRadius, pointFillPaint);
                    canvas.drawCircle(end_point.x, end_point.y, distanceLine.pointRadius, pointFillPaint);
                    canvas.drawCircle(start_point.x, start_point.y, distanceLine.pointRadius * 1.2f, linePaint);
                    canvas.drawCircle(end_point.x, end_point.y, distanceLine.pointRadius * 1.2f, linePaint);

                    // length label in the middle of the line
                    float centerX = (start_point.x + end_point.x) * 0.5f;
                    float centerY = (start_point.y + end_point.y) * 0.5f;
                    // The on-screen length is divided by dataToViewScale to convert it back to
                    // plan units before it is formatted.
                    String text = ArConstants.convertLengthToString(end_point.distanceTo(start_point) / distanceLine.dataToViewScale);
                    Paint textPaint = distanceLine.textPaint;
                    Rect textBounds = distanceLine.textBounds;
                    textPaint.getTextBounds(text, 0, text.length(), textBounds);
                    float halfHeight = textBounds.height() * 0.5f;
                    float halfWidth = textBounds.width() * 0.5f;
                    float textX = centerX - halfWidth;
                    float paddingX = distanceLine.textPaddingX;
                    float paddingY = distanceLine.textPaddingY;
                    // The baseline is set half the text height below the centre, which centres the
                    // glyphs vertically on the line.
                    float textY = centerY + halfHeight;
                    // The rounded rectangle wraps the text bounds plus padding, with a corner
                    // radius of half the text height, so its ends are fully rounded.
                    canvas.drawRoundRect(textX - paddingX, centerY - halfHeight - paddingY, halfWidth + centerX + paddingX, textY + paddingY, halfHeight, halfHeight, pointFillPaint);
                    canvas.drawText(text, textX, textY, textPaint);
                }
            }

            @Override
            public void onPostDraw(final Canvas canvas, final Matrix matrix, final float scaleFactor) {

            }
        });
    }

    /** Updates the content properties that depends on the surface size and data. */
    public final void updateContentLayout(final float maxScaleFactor) {
        // A view 1000 wide gives a scaledWidth of 750.
        scaledWidth = (int)(getWidth() * 0.75f);
        scaledHeight = (int)(getHeight() * 0.75f);

        // This fills transformMatrix and returns how many view units one plan unit spans. It
        // dereferences planData, so it must not be null here.
        final float dataToViewScale=planData.transform_floor_plan_to_view(getWidth(), getHeight(), maxScaleFactor, transformMatrix, tmpPoint1, tmpPoint2);

        distanceLine.parentView = this;
        List<Vector2f> contour = planData.getFloor().contour;
        ArrayList<Vector2f> outerContour = distanceLine.outerContour;
        // The snapping contour is rebuilt from the current floor on every call, so stale walls
        // from earlier data are dropped.
        outerContour.clear();
        outerContour.addAll(contour);
        distanceLine.dataToViewScale = dataToViewScale;
        int lastIndex = outerContour.size() - 1;
        float perimeter = 0.f;
        // Only consecutive segments are summed, with no segment added from the last point back to
        // the first.
        for (int i = 0; i < lastIndex; i++) {
            perimeter += outerContour.get(i).distanceTo(outerContour.get(i + 1));
        }
        // the sticking range is derived from the contour perimeter
        float scale = distanceLine.dataToViewScale;
        float range = perimeter * 0.025f / scale;
        // range times scale cancels to 2.5% of the perimeter, so the stored value is that amount
        // squared: a perimeter of 20 gives 0.5², which is 0.25.
        distanceLine.detection_range = distanceLine.baseDetectionRange = range * range * scale * scale;

        // Installing the listener replaces any earlier one, so each call leaves exactly one
        // handler bound to the current contour.
        setOnTouchListener( (v, event) -> {
            if(measureMode) {
                ArrayList<Vector2f> outer = distanceLine.outerContour;
                Vector2f end_point_down = distanceLine.end_point_down, start_point_down = distanceLine.start_point_down, end_delta = distanceLine.end_delta, end_point = distanceLine.end_point, start_point = distanceLine.start_point;
                int action = event.getAction();
                float fX = event.getX(),fY = event.getY();
                distanceLine.touchPos.set(fX, fY);
                // On touch down, the endpoint nearer to the finger becomes the one being dragged;
                // on a tie the end point is chosen.
                if(action==MotionEvent.ACTION_DOWN) {
                    distanceLine.touch_down_x = fX;
                    distanceLine.touch_down_y = fY;
                    if(distanceLine.touchPos.distanceTo(start_point) < distanceLine.touchPos.distanceTo(end_point))
                        distanceLine.draggedPoint = DistanceLineDrawer.DraggedPoint.START;
                    else distanceLine.draggedPoint = DistanceLineDrawer.DraggedPoint.END;

                }
                // On release, the current positions become the new drag origins, and both the
                // touch circle and the offset are reset for the next drag.
                if(action==MotionEvent.ACTION_UP) {
                    distanceLine.draggedPoint = DistanceLineDrawer.DraggedPoint.NONE;
                    start_point_down.set(start_point);
                    end_point_down.set(end_point);
                    distanceLine.touchSize = 0f;
                    end_delta.set(0, 0);
                }
                if(action==MotionEvent.ACTION_MOVE) {
                    distanceLine.moved_point.set(distanceLine.touchPos);

                    float c_x_dist = fX - distanceLine.touch_down_x;
                    float c_y_dist = fY - distanceLine.touch_down_y;
                    // Screen movement is divided by the zoom so that the point tracks the finger:
                    // at zoom 2 a 100 px swipe moves it 50 units.
                    c_x_dist /= distanceLine.zf;
                    c_y_dist /= distanceLine.zf;
                    end_delta.set(c_x_dist, c_y_dist);
                    if(distanceLine.draggedPoint == DistanceLineDrawer.DraggedPoint.START) {
                        // The candidate position is the down position plus the drag offset. It
                        // snaps to a contour line when one lies within detection_range.
                        Vector2f moved_point = Vector2f.getStickPointForContourLines(start_point_down.add(end_delta), outer, distanceLine.detection_range);
                        // With no wall nearby, the point simply follows the finger from its down
                        // position.
                        if(moved_point==null) {
                            float x = start_point_down.x + c_x_dist;
                            float y = start_point_down.y + c_y_dist;
                            distanceLine.start_point.set(x, y);
                        }
                        else distanceLine.start_point.set(moved_point);
                    }
                    if(distanceLine.draggedPoint == DistanceLineDrawer.DraggedPoint.END) {
                        Vector2f moved_point = Vector2f.getStickPointForContourLines(end_point_down.add(end_delta), outer, distanceLine.detection_range);
                        if(moved_point==null) {
                            float x = end_point_down.x + c_x_dist;
                            float y = end_point_down.y + c_y_dist;
                            distanceLine.end_point.set(x, y);
                        }
                        else distanceLine.end_point.set(moved_point);
                    }
                }
                invalidate();
                return true;
            }
            else{
                // Outside measure mode, touches are passed to the base view's handling.
                return FloorPlanView.super.onTouch(v, event);
            }
        });
    }

    public void setContentOffsetCoeff(float contentOffsetCoeff) {
        // A coefficient of zero or below is ignored and the previous value is kept.
        if(contentOffsetCoeff<=0) return;

        this.contentOffsetCoeff = contentOffsetCoeff;
        // Before initialisation, the stored value is applied later by the init listener.
        if(planData!=null && is_initiated){
            updateContentLayout(contentOffsetCoeff);
            invalidate();
        }
    }

    public void setData(PlanData planData) {
        this.planData = planData;
        // Before initialisation, the layout is computed by the init listener instead.
        if(is_initiated)
            updateContentLayout(contentOffsetCoeff);
    }

    public void setStaticPreviewMode(boolean staticPreviewMode) {
        // This switches onPreDraw between multiplying and dividing by the scale factor, and fixes
        // the measuring line's zoom at 1.
        this.staticPreviewMode = staticPreviewMode;
        if(is_initiated)
            invalidate();
    }

}
