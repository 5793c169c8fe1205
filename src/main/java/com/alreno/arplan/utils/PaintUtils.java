/*
 * Static text-measuring helpers over Android Paint: fitting a text size to a width, and reading a
 * string's pixel width and glyph bounds.
 */
package com.alreno.arplan.utils;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.alreno.arplan.app_global.AppData;

public final class PaintUtils {
    private PaintUtils() {
    }

    /**
     * Scales the default size linearly. If the text measures 60 px at size 12 and width is 240,
     * the result is 240/60*12 = 48. Empty text measures 0, so the division gives Infinity and the
     * int cast yields Integer.MAX_VALUE.
     */
    public static int adoptTextSizeToWidth (String text, int width){
        TextPaint textPaint=new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(AppData.textTypeface);
        textPaint.setAntiAlias(true);
        return (int)((width/textPaint.measureText(text))*textPaint.getTextSize());
    }

    public static void getTextRect(String txt, Paint paint, Rect bounds){
        paint.getTextBounds(txt, 0, txt.length(), bounds);
    }

    /**
     * Returns the height of the tight glyph bounds, not the font's line height, so "ace" is
     * shorter than "Ag" at the same size.
     */
    public static int getTextHeight(String txt, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(txt, 0, txt.length(), bounds);
        return bounds.height();
    }

    /**
     * The cast truncates the fractional advance width toward zero.
     */
    public static int getTextWidth(String txt, Paint paint){
        return (int)paint.measureText(txt);
    }
}
