/*
 * Checks the app's unit and settings plumbing against real preferences. Launching MainActivity
 * must read the stored "values system" code and flags into static fields, and the settings dialog
 * must change and persist them. Length, area and volume strings must come out formatted for each
 * unit. Because the unit, the flags and the default locale are process-wide statics shared by
 * every test, tearDown restores the locale and clears the unit so each test starts from the stored
 * values.
 */
package com.alreno.arplan.app_global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.alreno.arplan.R;
import com.alreno.arplan.domain.model.MeasurementUnit;
import com.alreno.arplan.measure_ar.ar_objects.MeasureUtils;
import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.presentation.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** Job 2: the stored settings ("mysettings arplan") bound at the start, the units they choose, their labels and conversions. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    /**
     * Captured when the test instance is built, so tests that switch to US or German locales can
     * be undone; otherwise later tests would pick default units and formats for the wrong country.
     */
    private final Locale locale = Locale.getDefault();

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mysettings arplan", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        // Clearing the static unit makes the next start read it from preferences again instead of
        // keeping the previous test's choice.
        RulerType.meas_units = null;
    }

    @Test
    public void startRestoresStoredSettingsAndTheDialogSwitchesUnits() {
        // Per the assertions below, code 4 restores as feet, and the next unit, yards, is stored
        // as 5; commit writes synchronously, so the values are in place before the activity
        // starts.
        prefs().edit().putInt("values system", 4).putBoolean("check 90", false).commit();
        // With the unit nulled, the FOOT assertion below can only pass if the start restored it
        // from the stored code.
        RulerType.meas_units = null;
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(RulerType.UNITS.FOOT, RulerType.meas_units);
        assertEquals(MeasurementUnit.FOOT, MeasureUtils.measUnits());
        assertFalse(AppSettings.check_90);
        // show_magnifier was not written, so the start is expected to leave it at true.
        assertTrue(AppSettings.show_magnifier);

        AppSettings.show_settings_dialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView units = dialog.findViewById(R.id.units_tv);
        assertEquals("ft", units.getText().toString());
        ((View) units.getParent()).performClick();
        // The click went to the label's parent row; one click advances feet to yards and stores
        // that unit's code, 5.
        assertEquals("yd", units.getText().toString());
        assertEquals(5, prefs().getInt("values system", -1));
        // 2.5 m / 0.9144 m per yard ≈ 2.734, shown with two decimals as 2.73.
        assertEquals("2.73 yd", RulerType.convertLengthToString(2.5f));

        dialog.findViewById(R.id.magnifier_switch).performClick();
        assertFalse(AppSettings.show_magnifier);
        assertFalse(prefs().getBoolean("show magnifier", true));
    }

    @Test
    public void lengthsAreasAndVolumesInEachUnit() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("2.5 m", RulerType.convertLengthToCustomString(2.5f, RulerType.UNITS.METERS));
        assertEquals("250 cm", RulerType.convertLengthToCustomString(2.5f, RulerType.UNITS.CENTIMETERS));
        // 2.5 m × 39.37008 in/m = 98.425, shown to one decimal as 98.4; 2.5 × 3.28084 = 8.202
        // gives 8.2 ft on the next line.
        assertEquals("98.4 in", RulerType.convertLengthToCustomString(2.5f, RulerType.UNITS.INCHES));
        assertEquals("8.2 ft", RulerType.convertLengthToCustomString(2.5f, RulerType.UNITS.FOOT));
        assertEquals("2.73 yd", MeasureUtils.convertLengthToCustomString(2.5f, MeasurementUnit.YARD));
        // millimetres are rounded to ten
        assertEquals("1230 mm", RulerType.convertLengthToCustomString(1.2344f, RulerType.UNITS.MILLIMETERS));
        // 1.2356 m is 1235.6 mm and rounds up to 1240, while 1234.4 mm on the line above rounds
        // down to 1230.
        assertEquals("1240 mm", RulerType.convertLengthToCustomString(1.2356f, RulerType.UNITS.MILLIMETERS));
        // areas and volumes take the factor squared and cubed; five digits and more go to powers of ten
        assertEquals("129.17 ft²", MeasureUtils.convertAreaToCustomString(12f, MeasurementUnit.FOOT));
        assertEquals("30 m³", MeasureUtils.convertVolumeToCustomString(30f, MeasurementUnit.METERS));
        // a few cubic metres in millimetres are past the int range
        assertEquals("3·10\u2079 mm³", MeasureUtils.convertVolumeToCustomString(3f, MeasurementUnit.MILLIMETERS));
        // 2 m² is 20 000 cm², five digits, so it prints as 2·10⁴ rather than as a plain number.
        assertEquals("2·10\u2074 cm²", RulerType.convertAreaToCustomString(2f, RulerType.UNITS.CENTIMETERS));
        // A zero delta demands this exact float as the inch factor, not just a close value.
        assertEquals(39.37008f, MeasureUtils.getCoeff(MeasurementUnit.INCHES), 0f);
    }

    @Test
    public void unitsDefaultByCountryAndCycleThroughAllSix() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Clearing after the start removes any stored unit, so restore_units falls back to the
        // default for the current locale.
        prefs().edit().clear().commit();
        Locale.setDefault(Locale.US);
        AppSettings.restore_units();
        // A US locale defaults to inches; the German locale below defaults to centimetres.
        assertEquals(RulerType.UNITS.INCHES, RulerType.meas_units);
        Locale.setDefault(Locale.GERMANY);
        AppSettings.restore_units();
        assertEquals(RulerType.UNITS.CENTIMETERS, RulerType.meas_units);
        // a stored number no unit has reads as centimetres
        prefs().edit().putInt("values system", 9).commit();
        AppSettings.restore_units();
        assertEquals(RulerType.UNITS.CENTIMETERS, RulerType.meas_units);

        StringBuilder labels = new StringBuilder();
        // Starting from centimetres, six steps visit every unit once and end back on centimetres;
        // after each step the unit's numeric code must already be in preferences.
        for (int i = 0; i < 6; i++) {
            RulerType.next_measure_system();
            labels.append(AppData.getNameOfUnits(RulerType.meas_units)).append(' ');
            assertEquals(RulerType.fromValuesToInt(RulerType.meas_units), prefs().getInt("values system", -1));
        }
        // The cycle order is m, mm, in, ft, yd, cm; the trailing space comes from the separator
        // appended after each label.
        assertEquals("m mm in ft yd cm ", labels.toString());
    }
}
