package com.alreno.arplan.measure_ar.ar_objects;

import android.graphics.Paint;

import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.domain.model.MeasurementUnit;
import com.alreno.math.Vector2f;

/**
 * The measuring statics the plan contours use (current units, conversions, postfixes, label
 * pointer paint), handed on to RulerType, which holds the units the settings choose. RulerType.UNITS
 * and MeasurementUnit list the same units in the same order.
 */
public final class MeasureUtils {
    public static float textOffsY = RulerType.text_offs_y_default;

    public static final Vector2f TRIANGLE_HORIZ_DIR_RIGHT_UP_DEFAULT   = new Vector2f(0.866f, -0.5f),
                                 TRIANGLE_HORIZ_DIR_RIGHT_DOWN_DEFAULT = new Vector2f(0.866f, 0.5f),
                                 TRIANGLE_VERT_DIR_UP_LEFT_DEFAULT     = new Vector2f(-0.5f, -0.866f),
                                 TRIANGLE_VERT_DIR_UP_RIGHT_DEFAULT    = new Vector2f(0.5f, -0.866f),
                                 TRIANGLE_HORIZ_DIR_LEFT_UP_DEFAULT    = new Vector2f(-0.866f, -0.5f),
                                 TRIANGLE_HORIZ_DIR_LEFT_DOWN_DEFAULT  = new Vector2f(-0.866f, 0.5f),
                                 TRIANGLE_VERT_DIR_DOWN_LEFT_DEFAULT   = new Vector2f(-0.5f, 0.866f),
                                 TRIANGLE_VERT_DIR_DOWN_RIGHT_DEFAULT  = new Vector2f(0.5f, 0.866f);

    private MeasureUtils() {}

    static RulerType.UNITS toUnits(MeasurementUnit unit) {
        return RulerType.UNITS.values()[unit.ordinal()];
    }

    /** The units chosen in the settings (restored from them first when not set yet). */
    public static MeasurementUnit measUnits() {
        if (RulerType.meas_units == null) AppSettings.restore_units();
        return MeasurementUnit.values()[RulerType.meas_units.ordinal()];
    }

    /** The paint of the label pointers (set up by RulerType.init_static_paints). */
    public static Paint trianglePaint() {
        return RulerType.trianglePaint;
    }

    public static float getCoeff(MeasurementUnit units) { return RulerType.get_coeff(toUnits(units)); }

    public static String getPostfix() { return RulerType.getPostfix(); }

    public static String getAreaPostfix(MeasurementUnit units) { return RulerType.getAreaPostfix(toUnits(units)); }

    public static String convertLengthToCustomString(float m, MeasurementUnit units) { return RulerType.convertLengthToCustomString(m, toUnits(units)); }

    public static String convertAreaToCustomString(float m2, MeasurementUnit units) { return RulerType.convertAreaToCustomString(m2, toUnits(units)); }

    public static String convertVolumeToCustomString(float m3, MeasurementUnit units) { return RulerType.convertVolumeToCustomString(m3, toUnits(units)); }

    public static String convertMeasurementToString(float value, MeasurementUnit units) { return RulerType.convertMeasurementToString(value, toUnits(units)); }

    public static String convertDefineLengthToString(float m) { return RulerType.convertDefineLengthToString(m); }
}
