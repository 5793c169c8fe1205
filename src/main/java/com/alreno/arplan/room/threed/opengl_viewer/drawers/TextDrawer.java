/*
 * Draws text labels over the 3D view. A dimension string gets a two-layer rounded box at a fixed
 * text size, with padding scaled by pinch. A room title gets multiple lines, sized by distance to
 * the camera and faded by viewing angle. updateData copies the list and draw iterates it under the
 * same lock, so data can arrive from another thread. Both update methods request a redraw through
 * the callback, so setCallback must come first. Paints and padding are static and shared by all
 * instances.
 */
package com.alreno.arplan.room.threed.opengl_viewer.drawers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.alreno.arplan.app_global.AppData;

import java.util.ArrayList;
import java.util.List;

public class TextDrawer implements TextDrawerDataListener, DrawerView.Drawer {
    private static final String TAG = "||||" + "TextDrawer" + " :";

    /**
     * Shared, mutable paints: every draw path sets size and alpha before drawing.
     */
    private static final TextPaint TEXT_PAINT = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint BACKGROUND_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG), SECOND_BACKGROUND_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static final float DEFAULT_TEXT_SIZE = 25f;

    private static final int VALUES_OFFSET_X_DEFAULT = 12;
    private static final int VALUES_OFFSET_Y_DEFAULT = 10;
    private static final int TEXT_OFFS_Y_DEFAULT = 10;
    private static float xOffset = VALUES_OFFSET_X_DEFAULT, yOffset = VALUES_OFFSET_Y_DEFAULT, textOffsetY = TEXT_OFFS_Y_DEFAULT;
    /**
     * Fade amount for each entry, from 0 (opaque) to 255 (invisible), indexed like textPoints.
     */
    private int[] alphaArray;

    /**
     * For titles, a cosine above 0.9 gives full opacity, below 0.8 gives full transparency, and
     * values in between fade linearly.
     */
    public static final double MAX_VISIBLE_ANGLE_COS = 0.9;
    public static final float MIN_VISIBLE_ANGLE_COS = 0.8f;
    /**
     * The grey outer frame uses 10% more padding than the white inner box.
     */
    public static final float FRAME_SCALE = 1.1f;
    public static final float MIN_SCALE = 0.6f, MAX_SCALE = 1.5f;

    private DrawerCallback drawerCallback;

    /**
     * -1 means no scale has been received yet; the first one becomes the reference.
     */
    private float startScale = -1;

    private final List<TextPoint2f> textPoints;
    private final Object syncPoints;

    private float scale = -1;

    public TextDrawer(){
        syncPoints = new Object();
        textPoints = new ArrayList<>();
        textBounds = new Rect();

        BACKGROUND_PAINT.setColor(Color.WHITE);
        SECOND_BACKGROUND_PAINT.setColor(Color.LTGRAY);

        TEXT_PAINT.setColor(AppData.textColor);
        TEXT_PAINT.setTextSize(DEFAULT_TEXT_SIZE);
    }

    @Override
    public void setCallback(DrawerCallback drawerCallback) {
        this.drawerCallback = drawerCallback;
    }

    @Override
    public void updateData(List<TextPoint2f> textPoints) {
        synchronized (syncPoints){
            // The drawer keeps its own copy, so the caller's list can change afterwards without
            // affecting drawing.
            this.textPoints.clear();
            this.textPoints.addAll(textPoints);

            int len = textPoints.size();

            if (alphaArray == null){
                alphaArray = new int[len];
            }
            else if (alphaArray.length != len){
                alphaArray = new int[len];
            }
        }
        // Called outside the lock, so the host's redraw cannot block on it.
        drawerCallback.update();
    }

    @Override
    public void updateScale(float scale) {
        if (startScale == -1){
            startScale = scale;
            this.scale = 1.0f;
        }
        else this.scale = startScale / scale;

        if (this.scale<MIN_SCALE) this.scale = MIN_SCALE;
        if (this.scale>MAX_SCALE) this.scale = MAX_SCALE;

        drawerCallback.update();
    }

    private final Rect textBounds;

    /**
     * The box is centred on x, and the text baseline sits textOffsetY above y. The grey frame is
     * drawn before the white box so it shows as a border. The corner radius is half the text
     * height. Example: 60x20 text bounds at scale 1 give an inner box from x-42 to x+42.
     */
    private void drawDimensionString(Canvas canvas, float x_cr, float y_cr, String text){
        TEXT_PAINT.getTextBounds(text, 0, text.length(), textBounds);
        float offsetY = textBounds.height()*0.5f, offsetX = textBounds.width()*0.5f;

        canvas.drawRoundRect(x_cr-offsetX-xOffset*FRAME_SCALE, y_cr-textOffsetY-2*offsetY-yOffset*FRAME_SCALE,
                x_cr+offsetX+xOffset*FRAME_SCALE, y_cr-textOffsetY+yOffset*FRAME_SCALE, offsetY, offsetY, SECOND_BACKGROUND_PAINT);
        canvas.drawRoundRect(x_cr-offsetX-xOffset, y_cr-textOffsetY-2*offsetY-yOffset,
                x_cr+offsetX+xOffset, y_cr-textOffsetY+yOffset, offsetY, offsetY, BACKGROUND_PAINT);
        canvas.drawText(text, x_cr-offsetX, y_cr-textOffsetY, TEXT_PAINT);
    }

    private void drawRoomTitle(Canvas canvas, TextPoint2f textPoint2D, int index){
        // Titles with relative distance below 0.1 are skipped; near that limit the size formula
        // below already gives about 82.5.
        if (textPoint2D.relativeDistanceToCamera < 0.1f) return;

        if (textPoint2D.angleCos>MIN_VISIBLE_ANGLE_COS && textPoint2D.angleCos<MAX_VISIBLE_ANGLE_COS){
            // Example: a cosine of 0.85 gives (0.9-0.85)*255/0.1 ≈ 127, so the paint alpha is 128.
            alphaArray[index] = (int)((MAX_VISIBLE_ANGLE_COS-textPoint2D.angleCos)*255/(MAX_VISIBLE_ANGLE_COS-MIN_VISIBLE_ANGLE_COS));
        }
        else if (textPoint2D.angleCos>MAX_VISIBLE_ANGLE_COS){
            alphaArray[index] = 0;
        }
        else alphaArray[index] = 255;

        TEXT_PAINT.setAlpha(255-alphaArray[index]);
        BACKGROUND_PAINT.setAlpha(255-alphaArray[index]);

        String[] lines = textPoint2D.text.split("\n");

        float offsetX = -1, offsetY = -1, y_cur = -1, endOfFrameY = -1;

        // Size falls with distance: a relative distance of 0.5 gives 25*0.33/0.5 = 16.5.
        TEXT_PAINT.setTextSize(DEFAULT_TEXT_SIZE*0.33f / textPoint2D.relativeDistanceToCamera);

        // The first pass measures the box: offsetX is half the widest line, offsetY sums the
        // half-heights, and the first line's half-height becomes the corner radius.
        for (int i = 0; i < lines.length; i++) {
            TEXT_PAINT.getTextBounds(lines[i], 0, lines[i].length(), textBounds);
            float textHeight = textBounds.height()*0.5f, textWidth = textBounds.width()*0.5f;

            if (endOfFrameY == -1) endOfFrameY = textHeight;
            if (offsetX < textWidth) offsetX = textWidth;

            if (offsetY < 0) offsetY = textHeight;
            else offsetY += textHeight;
        }

        canvas.drawRoundRect(textPoint2D.x-offsetX-xOffset*FRAME_SCALE, textPoint2D.y-textOffsetY-yOffset*FRAME_SCALE-offsetY,
                textPoint2D.x+offsetX+xOffset*FRAME_SCALE, textPoint2D.y+yOffset*FRAME_SCALE+offsetY+textOffsetY, endOfFrameY, endOfFrameY, BACKGROUND_PAINT);

        for (int i = 0; i < lines.length; i++) {
            TEXT_PAINT.getTextBounds(lines[i], 0, lines[i].length(), textBounds);
            float textHeight = textBounds.height()*0.5f, textWidth = textBounds.width()*0.5f;

            // The first baseline sits textOffsetY above the point. Each later line steps down by
            // its full height plus textOffsetY, and every line is centred on x.
            if (y_cur < 0) y_cur = textPoint2D.y-textOffsetY;
            else y_cur += 2*textHeight + textOffsetY;

            canvas.drawText(lines[i], textPoint2D.x-textWidth, y_cur, TEXT_PAINT);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        TEXT_PAINT.setTextSize(DEFAULT_TEXT_SIZE*scale);

        // Padding follows the pinch scale, while dimension text is reset to DEFAULT_TEXT_SIZE
        // below.
        xOffset = VALUES_OFFSET_X_DEFAULT * scale;
        yOffset = VALUES_OFFSET_Y_DEFAULT * scale;

        synchronized (syncPoints){
            for (int i = 0; i < textPoints.size(); i++) {
                TextPoint2f textPoint2d = textPoints.get(i);
                if (textPoint2d == null) continue;

                if (textPoint2d.isDimensionString()) {
                    // A title drawn earlier leaves its distance-based size on the shared paint, so
                    // the size is reset here.
                    TEXT_PAINT.setTextSize(DEFAULT_TEXT_SIZE);

                    // Only room titles compute a fade. A dimension entry resets its index to 0
                    // (opaque), so a value left by an earlier title is not reused.
                    alphaArray[i] = 0;
                    TEXT_PAINT.setAlpha(255-alphaArray[i]);
                    BACKGROUND_PAINT.setAlpha(255-alphaArray[i]);

                    drawDimensionString(canvas, textPoint2d.x, textPoint2d.y, textPoint2d.text);
                } else {
                    drawRoomTitle(canvas, textPoint2d, i);
                }
            }
        }
    }
}
