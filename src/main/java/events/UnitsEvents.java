package events;

import android.util.Log;

import com.alreno.arplan.domain.model.MeasurementUnit;

/** Analytics: which measurement units are in use, and where they were chosen. */
public final class UnitsEvents {
    private UnitsEvents() { }

    public static void log(MeasurementUnit units, String source) {
        Log.d("Analytics", "units: " + units + " (" + source + ")");
    }
}
