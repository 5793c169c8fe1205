/*
 * Draws one action button behind a swiped row: a rounded background, an icon, a caption laid out
 * under the icon, and a ripple when tapped. onDraw must run first in each frame, because it stores
 * the canvas, background rectangle, hit area and position that onClick and redraw read. onClick
 * records a hit inside the hit area. Each following redraw grows the ripple by
 * RIPPLE_RADIUS_SPEED. Once the ripple is taller than the background, the listener is called with
 * the position and the click state is reset.
 */
package com.alreno.arplan.archive.helpers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

public class SwipeButton {
    private static final String TAG = "||||" + "SwipeButton" + " :";
    private Bitmap icon;
    private String text;
    private final SwipeButtonClickListener clickListener;
    private final Paint backgroundPaint;
    private int numOfWords;
    private final Paint ripplePaint;
    private final Paint iconPaint;
    private final Rect iconSrcRect;
    private float rippleRadius = 0;
    private boolean clicked = false;
    /**
     * Pixels added per redraw: with a background 100 tall the ripple is drawn at radius 0, 44 and
     * 88, and the listener fires on the third call, when the radius reaches 132.
     */
    public static final int RIPPLE_RADIUS_SPEED = 44;

    private float touchX, touchY;
    private Canvas canvas;
    private RectF backgroundRect;
    private final RectF clickRegion;
    private final TextPaint textPaint;
    private final Rect textBounds;

    private int position;

    public SwipeButton(String text, Bitmap icon, int backgroundColor, int rippleColor, SwipeButtonClickListener clickListener){
        this.text = text;
        this.icon = icon;
        this.clickListener = clickListener;

        // The word count caps the caption's lines; " ".split(" ") gives an empty array, so the
        // count is raised to 1.
        numOfWords = text.split(" ").length;
        if(numOfWords<1) numOfWords = 1;

        // The icon must not be null; the source rectangle covers the whole bitmap.
        iconSrcRect = new Rect(0, 0, icon.getWidth(), icon.getHeight());

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);

        ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ripplePaint.setColor(rippleColor);

        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textBounds = new Rect();

        clickRegion = new RectF();

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    public int getPosition(){
        return position;
    }

    public boolean isClicked(){
        return clicked;
    }

    /**
     * Needs a prior onDraw, which sets canvas and the hit area; a hit returns true so the caller
     * can stop testing other buttons.
     */
    public boolean onClick(float x, float y){
        Log.e(TAG, this + " :: onClick :: x, y = " + x + ", " + y + "; clickRegion = " + clickRegion + "; clickRegion.contains(x, y) = " + clickRegion.contains(x, y));
        if(clickRegion.contains(x, y)){
            this.clicked = true;
            Log.e(TAG, "onClick :: inner clicked = true");
            this.touchX = x;
            this.touchY = y;

            // This save is undone in redraw once the ripple finishes.
            canvas.save();
            return true;
        }
        return false;
    }

    public void onDraw(Canvas c, RectF rect, RectF iconRect, float radius, int position, float alpha){
        canvas = c;
        backgroundRect = rect;

        // The hit area spans from halfway between the background and icon edges: with a background
        // from 0 to 200 and an icon from 60 to 140 it runs from 30 to 170, at full background
        // height.
        clickRegion.left = (rect.left + iconRect.left) * 0.5f;
        clickRegion.right = (rect.right + iconRect.right) * 0.5f;
        clickRegion.top = rect.top;
        clickRegion.bottom = rect.bottom;
        Log.e(TAG, this + " :: onDraw :: clickRegion = " + clickRegion + "; backgroundRect = " + backgroundRect);

        // alpha is expected in 0 to 1 and maps to 0 to 240, so 0.5 gives 120.
        backgroundPaint.setAlpha((int)(240*alpha));
        c.drawRoundRect(rect, radius, radius, backgroundPaint);
        c.drawBitmap(icon, iconSrcRect, iconRect, iconPaint);


        //calculate proper text size
        float proper_textSize = iconRect.width()/3.5f;
        // The size follows the icon width with a floor of 24: an icon 80 wide gives about 22.9,
        // raised to 24.
        if(proper_textSize < 24)
            proper_textSize = 24;
        textPaint.setTextSize(proper_textSize);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        if(numOfWords==1){
            // Only a single word shrinks, in 0.5 steps, because several words can wrap instead; in
            // the example above it must fit (140 + 80) / 2 = 110.
            while (textBounds.width() > (clickRegion.width() + iconRect.width())*0.5f){
                proper_textSize -= 0.5;
                textPaint.setTextSize(proper_textSize);
                textPaint.getTextBounds(text, 0, text.length(), textBounds);
            }
        }

        float final_textX, final_textY;
        int staticLayoutWidth;
        // A caption that fits is centred on the icon, with its layout 10% wider than the text;
        // otherwise it starts halfway between the hit area and the icon.
        if(textBounds.width() < (clickRegion.width() + iconRect.width())*0.5f) {
            final_textX = iconRect.centerX() - textBounds.width()*0.55f;
            staticLayoutWidth = (int) (textBounds.width() * 1.1f);
        }else{
            final_textX = (clickRegion.left + iconRect.left) * 0.5f;
            // The cast applies before the division, so the width is halved in integer arithmetic.
            staticLayoutWidth = (int) (clickRegion.width() + iconRect.width())/2;
        }
        // The caption starts just below the icon, offset by 40% of the text height.
        final_textY = iconRect.bottom + textBounds.height()*0.4f;

        StaticLayout.Builder staticLayout_builder =
                StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, staticLayoutWidth);
        staticLayout_builder.setAlignment(Layout.Alignment.ALIGN_CENTER);
        // At most one line per word, so a multi-word caption can break after each word.
        staticLayout_builder.setMaxLines(numOfWords);
        StaticLayout staticLayout = staticLayout_builder.build();

        // The translate sits between save and restore so later drawing on the canvas is not
        // shifted.
        c.save();
        c.translate(final_textX, final_textY);
        staticLayout.draw(c);
        c.restore();

        // Stored for redraw, which passes it to the listener.
        this.position = position;
    }

    public void redraw(){
        Log.e(TAG, "redraw :: clicked = " + clicked);
        if(clicked){
            // The layer is bounded by the background and composited with the background paint's
            // current alpha, so the ripple stays inside the button and fades with it.
            int savedLevel = canvas.saveLayer(backgroundRect, backgroundPaint);
            canvas.drawCircle(touchX, touchY, rippleRadius, ripplePaint);
            canvas.restoreToCount(savedLevel);

            rippleRadius += RIPPLE_RADIUS_SPEED;
            if(rippleRadius > backgroundRect.height()){
                clickListener.onClick(position);
                rippleRadius = 0;
                clicked = false;
                // Undoes the save made in onClick, but only while something above the canvas's
                // base level is still saved.
                if(canvas.getSaveCount()>1) canvas.restore();
            }
        }
    }

    public void setIcon(Bitmap icon){
        this.icon = icon;
    }
    public void setText(String text) {
        this.text = text;
    }

    public interface SwipeButtonClickListener{
        void onClick(int pos);
    }
}
