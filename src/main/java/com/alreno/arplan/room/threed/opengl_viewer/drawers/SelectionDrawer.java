/*
 * Draws a selection marker: a dot at the screen projection of a 3D touch point, and a line that
 * grows toward a menu centre while a filled ripple spreads from the dot and fades. During the
 * animation, each draw asks the callback for another frame and advances progress by 0.05. Once
 * progress passes 1, the line and both end dots are drawn statically and no more frames are
 * requested. hide resets progress and the ripple alpha, so the next show replays the animation.
 */
package com.alreno.arplan.room.threed.opengl_viewer.drawers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;
import com.alreno.arplan.utils.From3Dto2D;

public class SelectionDrawer implements DrawerView.Drawer {

    private static final String TAG = "||||" + "SelectionDrawer" + " :";
    public static final float ANIMATION_PROGRESS_SPEED = 0.05f;

    private float shapeX, shapeY;
    private int viewX, viewY;
    private Vector3fl touchPoint;
    /**
     * Stays -1 until a centre is set; it is the dot-to-menu distance, so at full progress the
     * ripple reaches the menu.
     */
    private float rippleRadius = -1;
    /**
     * Output buffer for From3Dto2D.worldToScreenPoint; only indices 0 and 1 are read, as screen x
     * and y.
     */
    private final float[] screenPoint = new float[3];

    private boolean isShow = false;

    private float animationProgress = 0;

    private DrawerCallback drawerCallback;
    private final Paint linePaint, ripplePaint;

    public SelectionDrawer(int color) {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(5);
        linePaint.setColor(color);

        ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ripplePaint.setStyle(Paint.Style.FILL);
        ripplePaint.setColor(color);
    }

    @Override
    public void setCallback(DrawerCallback drawerCallback) {
        this.drawerCallback = drawerCallback;
    }

    public void setTouchPoint(Vector3fl touchPoint) {
        this.touchPoint = touchPoint;
    }

    /**
     * Runs on every draw, so while a touch point is set it overwrites any position given through
     * setSelectionCenter.
     */
    public void calculateCenter(){
        if (touchPoint==null) {
            Log.e(TAG, "calculateCenter :: centralContour == null");
            return;
        }
        From3Dto2D.worldToScreenPoint(touchPoint.x,touchPoint.y,touchPoint.z, screenPoint);
        shapeX = screenPoint[0];
        shapeY = screenPoint[1];
    }

    @Override
    public void draw(Canvas canvas) {
        if (isShow){
            calculateCenter();

            canvas.drawCircle(shapeX, shapeY, 8, linePaint);

            // Past full progress, no update is requested, so the redraw chain stops here.
            if (animationProgress>1.0f){
                canvas.drawCircle(viewX, viewY, 8, linePaint);
                canvas.drawLine(shapeX, shapeY, viewX, viewY, linePaint);
            }
            else {
                // Linear interpolation. For example, progress 0.5, dot (100,100) and menu
                // (300,200) put the line's end at (200,150).
                float currentShapeX = ((1.0f-animationProgress)*shapeX) + animationProgress*viewX,
                        currentShapeY = ((1.0f-animationProgress)*shapeY) + animationProgress*viewY;
                canvas.drawLine(shapeX, shapeY, currentShapeX, currentShapeY, linePaint);

                // The current alpha is scaled each frame, so the fade compounds: 255 becomes 242
                // at 0.05, then 217 at 0.1.
                ripplePaint.setAlpha((int) (ripplePaint.getAlpha()*(1.0f - animationProgress)));
                canvas.drawCircle(shapeX, shapeY, rippleRadius*animationProgress, ripplePaint);

                drawerCallback.update();
                animationProgress += ANIMATION_PROGRESS_SPEED;
            }
        }
    }

    public void show(){
        isShow = true;
    }

    public void hide(){
        isShow = false;
        animationProgress = 0;
        ripplePaint.setAlpha(255);
    }

    public void setMenuCenter(int x, int y) {
        viewX = x;
        viewY = y;

        // Uses the current dot position. draw does not recompute the radius, so a dot that moves
        // later keeps the old radius. Example: dot (0,0) and menu (30,40) give 50.
        rippleRadius = (float) Math.sqrt((shapeX-x)*(shapeX-x) + (shapeY-y)*(shapeY-y));
    }

    public void setSelectionCenter(int x, int y){
        shapeX = x;
        shapeY = y;

        rippleRadius = (float) Math.sqrt((x-viewX)*(x-viewX) + (y-viewY)*(y-viewY));
    }
}
