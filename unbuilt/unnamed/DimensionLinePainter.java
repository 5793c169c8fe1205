/*
 * Draws a three-row legend onto a DxfCanvas. The first row is a header label beside an accent
 * dimension line labeled with its length in meters. The next two rows each pair a label with an
 * outlined rectangle, red for the first and green for the second. The shared static paints are
 * restyled on every call from MeasuredContour's paints, so each call picks up their current stroke
 * width and text size.
 */
package unnamed;

import android.graphics.Paint;

import com.alreno.arplan.appglobal.ArPlanApplication;
import com.alreno.arplan.domain.model.MeasurementUnit;
import com.alreno.arplan.measure_ar.ar_objects.MeasureObject;

public abstract class DimensionLinePainter {
    public static final Paint redPaint = new Paint();
    public static final Paint greenPaint = new Paint();
    public static final Paint accentPaint = new Paint();
    public static final Paint textPaintFirst = new Paint();
    public static final Paint textPaintSecond = new Paint();
    public static Paint textPaintThird = new Paint();
    public static final String labelFirst = ArPlanApplication.firstLegendLabel;
    public static final String labelSecond = ArPlanApplication.secondLegendLabel;
    public static final String labelThird = ArPlanApplication.thirdLegendLabel;

    public static void drawDimension(DxfCanvas canvas, Vector2 position, float pixelsToUnitsScale) {
        Paint.Style strokeStyle = Paint.Style.STROKE;
        redPaint.setStyle(strokeStyle);
        redPaint.setColor(-65536);
        redPaint.setStrokeWidth(MeasuredContour.PATH_PAINT.getStrokeWidth());
        greenPaint.setStyle(strokeStyle);
        greenPaint.setColor(-16711936);
        Paint paint = greenPaint;
        paint.setStrokeWidth(redPaint.getStrokeWidth());
        accentPaint.setStyle(strokeStyle);
        accentPaint.setColor(ArPlanApplication.accentColor);
        accentPaint.setStrokeWidth(redPaint.getStrokeWidth());
        textPaintFirst.setColor(-65536);
        // Label text is the downscaled values size times 0.35 times 1.25, about 0.44 of it.
        textPaintFirst.setTextSize(MeasuredContour.downscaled_values_paint.getTextSize() * 0.35F * 1.25F);
        textPaintFirst.setTypeface(ArPlanApplication.appTypeface);
        paint = textPaintSecond;
        paint.setColor(-16711936);
        paint.setTextSize(textPaintFirst.getTextSize());
        textPaintSecond.setTypeface(ArPlanApplication.appTypeface);
        // Rebuilt from the first text paint each time, so it shares that size and typeface and
        // differs only in color.
        textPaintThird = new Paint(textPaintFirst);
        textPaintThird.setColor(ArPlanApplication.accentColor);
        int textHeightFirst = AuthError.measureTextHeight(labelFirst, textPaintFirst);
        int textHeightSecond = AuthError.measureTextHeight(labelSecond, textPaintSecond);
        int textHeightThird = AuthError.measureTextHeight(labelThird, textPaintThird);
        // Each label width is measured with five extra characters as padding and then enlarged by
        // 20 percent; the widest of the three sets the x where lines and rectangles start.
        int rectHeightFirst = (int) ((int) textPaintFirst.measureText(labelFirst.concat("fffff")) * 1.2F);
        int rectHeightSecond = (int) ((int) textPaintSecond.measureText(labelSecond.concat("fffff")) * 1.2F);
        int headerHeight = (int) ((int) textPaintSecond.measureText(labelThird.concat("fffff")) * 1.2F);
        // Row height is the mean of the first two text heights and the line is four times that;
        // heights 20 and 30 give 25 and a 100 pixel line.
        int lineSize = (int) ((textHeightFirst + textHeightSecond) * 0.5F);
        int lineLength = lineSize * 4;
        int rectWidthFirst = Math.max(textHeightFirst, lineSize);
        int rectWidthSecond = Math.max(textHeightSecond, lineSize);
        int left = Math.max(Math.max(rectHeightFirst, rectHeightSecond), headerHeight);
        canvas.save();
        try {
            canvas.translate(position.x, position.y);
            // The upward shift equals the sum of the downward shifts below, so the bottom of the
            // last row lands on position.y. With the heights above and a header height h, the
            // canvas moves up h+105 and then back down by h, 50 and 55.
            canvas.translate(0.0F, -(rectWidthFirst + rectWidthSecond + textHeightThird + 2 * lineSize));
            canvas.translate(0.0F, textHeightThird);
            canvas.drawText(labelThird, 0.0F, (lineSize - textHeightThird) * -0.5F, textPaintThird);
            float lineX0 = (float) left;
            float lineX1 = lineX0 + (float) lineLength;
            float lineY = -0.5F * (float) lineSize;
            canvas.drawLine(lineX0, lineY, lineX1, lineY, accentPaint);
            Vector2 labelPosition = new Vector2(lineX0 + 0.5F * (float) lineLength, lineY);
            // The line's pixel length is turned into units with the caller's scale before it is
            // formatted in meters.
            String lengthText = MeasureObject.convertLengthToCustomString((float) lineLength * pixelsToUnitsScale, MeasurementUnit.METERS);
            MeasuredContour.drawDimensionLine(canvas, DimensionStyle.FLOOR_VALUES, labelPosition.x, labelPosition.y, (float) lineLength, false, lengthText);
            canvas.translate(0.0F, rectWidthFirst + lineSize);
            canvas.drawText(labelFirst, 0.0F, (lineSize - rectWidthFirst) * -0.5F, textPaintFirst);
            // Each rectangle spans from one row height above the current baseline down to the
            // baseline.
            canvas.drawRect(lineX0, (float) (-lineSize), lineX1, 0.0F, redPaint);
            canvas.translate(0.0F, rectWidthSecond + lineSize);
            canvas.drawText(labelSecond, 0.0F, (lineSize - rectWidthSecond) * -0.5F, textPaintSecond);
            canvas.drawRect(lineX0, (float) (-lineSize), lineX1, 0.0F, greenPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Restored outside the try, so the save stays balanced even when drawing throws and the
        // exception is only printed.
        canvas.restore();
    }
}
