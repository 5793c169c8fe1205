/*
 * Renders a room's floor plan into a fixed 2000x2000 white bitmap and passes bitmaps on to PDF
 * generation. Static paints for the plan name, date, separating lines, element names and
 * dimensions are set up once when the class loads. render_floor_plan changes the PlanData it is
 * given: it aligns the plan and rescales it to the bitmap before drawing, so the caller sees the
 * changed geometry afterwards. Private helpers compute grid column widths, shorten names to a
 * sample length, place text by its top edge and format lengths in a chosen unit.
 */
package com.alreno.arplan.plan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.pdf.PDFUtils;
import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.utils.PaintUtils;
import com.alreno.arplan.utils.StringerCutter;

public class PlanRenderer {

    public static final float hw_ratio = 1.41428571428f;                    // ratio of height to width, 990.0 / 700.0f;

    public static final int plan_size = 2000;
    public static final int cols_number = 6;
    /**
     * With the ratio above, 2000 * 1.41428571428 is about 2828.57, and the int cast truncates it
     * to 2828 pixels.
     */
    public static final int plan_height_a4 = (int)(plan_size * hw_ratio);
    private static final int x_el_offset = 40;
    private static final int y_el_offset = 40;
    private static final int y_dim_offset = 20;
    private static final int offset = 66;
    private static final int elem_dim_x = 286;
    private static final int distinction_line_with = 6;
    private static final String element_default_name = "[1] Cylinder";                                  // for bigger length of element's name
    private static final String default_dim_string = "3808.8 cm\u00B3";

    private static final int plan_name_text_size = 80;
    private static Paint plan_name_paint = new Paint();
    static {
        plan_name_paint.setColor(Color.BLACK);
        plan_name_paint.setTextSize(plan_name_text_size);
        plan_name_paint.setAntiAlias(true);
        // The typeface is read only once, at class initialization, so a later reassignment of
        // AppData.textTypeface does not reach these paints.
        plan_name_paint.setTypeface(AppData.textTypeface);
    }

    private static final int date_text_size = 60;
    private static Paint date_paint = new Paint();
    static {
        date_paint.setColor(Color.BLACK);
        date_paint.setTextSize(date_text_size);
        date_paint.setAntiAlias(true);
        date_paint.setTypeface(AppData.textTypeface);
    }

    private static Paint bord_line_paint = new Paint();
    static {
        bord_line_paint.setColor(Color.GRAY);
        bord_line_paint.setStrokeWidth(distinction_line_with);
    }

    private static Paint element_name_paint = new Paint();
    private static int element_name_text_size;                                  // text_size relative to element_dim_x
    static {
        element_name_paint.setColor(Color.BLACK);
        // Unlike the other paints, this size is derived from the sample name and the 286-pixel
        // element width rather than set as a constant.
        element_name_text_size = PaintUtils.adoptTextSizeToWidth(element_default_name, elem_dim_x);
        element_name_paint.setTextSize(element_name_text_size);
        element_name_paint.setAntiAlias(true);
        element_name_paint.setTypeface(AppData.textTypeface);
        Log.e("TEST", "planRenderer static, element_name_text_size = "+element_name_text_size);
    }

    private static int element_dim_text_size = 64;
    private static Paint element_dim_paint = new Paint();
    static {
        element_dim_paint.setColor(Color.BLACK);
        element_dim_paint.setTextSize(element_dim_text_size);
        element_dim_paint.setAntiAlias(true);
        element_dim_paint.setTypeface(AppData.textTypeface);
        Log.e("TEST", "planRenderer static, element_dim_text_size = "+element_dim_text_size);
    }


    public static Bitmap render_floor_plan(PlanData planData){
        // The order matters: the plan is aligned first and then scaled to the 2000x2000 target, so
        // the drawing fills the bitmap in the aligned orientation.
        planData.to_align_horizontally();
        planData.transform_floor_plan_to_view(plan_size, plan_size);

        // ARGB_8888 uses 4 bytes per pixel, so this bitmap takes 2000 * 2000 * 4 = 16,000,000
        // bytes.
        Bitmap plan_image = Bitmap.createBitmap(plan_size, plan_size, Bitmap.Config.ARGB_8888);
        Canvas plan_canvas = new Canvas(plan_image);
        // A new ARGB bitmap starts fully transparent, so the white fill gives the exported plan an
        // opaque background.
        plan_canvas.drawColor(Color.WHITE);

        planData.draw_floor_plan(plan_canvas);

        return plan_image;
    }

    public static String generate_pdf(String path_to_plan, Bitmap plan_bitmap){
        // The PDF is written to the caller's path, and that same string is returned unchanged.
        PDFUtils.generate_pdf(plan_bitmap, path_to_plan);
        return path_to_plan;
    }

    private static float[] calculate_horiz_dims(int cols){
        // value of x_offset and horizontal elements_offsets are the same
        float x_offset = x_el_offset;
        // The division is integer division before the float conversion; for 6 columns, (2000 -
        // 40*7) / 6 = 1720 / 6 = 286, which matches elem_dim_x. With cols = 0 it throws
        // ArithmeticException.
        float element_width = (plan_size - x_el_offset*(cols+1))/cols;

        return new float[]{x_offset, element_width};
    }

    private static String check_element_name(String name, String similar_text){
        int dots_length = 2;
        // Names longer than the sample are cut with a limit of the sample length minus 2 and then
        // get "..", so with the 12-character default sample the limit is 10.
        if(name.length()>similar_text.length())
            name = StringerCutter.cut(name, similar_text.length()-dots_length)+"..";
        return name;
    }

    private static void drawText(Canvas canvas, String text, int x, int y, Paint paint) {
        int textHeight = PaintUtils.getTextHeight(text, paint);
        // Canvas.drawText takes a baseline, so adding the text height makes y the top edge of the
        // text.
        canvas.drawText(text, x, y + textHeight, paint);
    }

    private static String convert_length_to_string(RulerType.UNITS units, float value_metrics){
        // The metric value is multiplied by the unit's coefficient before formatting, and the
        // suffix comes from getLengthPostfix, which does not take the units argument.
        return RulerType.convertLengthToString(value_metrics*RulerType.get_coeff(units))+RulerType.getLengthPostfix();
    }
}
