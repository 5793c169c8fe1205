/*
 * Runs the device vibrator for a duration in milliseconds, catching and printing any exception,
 * such as a missing vibrate permission. The Activity variant posts the same call to the UI thread,
 * and it runs at once if the caller is already there.
 */
package com.alreno.arplan.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibrationUtil {

    public static void start_vibration(Context context, int duration_in_ms){
        try {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(duration_in_ms);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void start_vibration_UI_thread(Activity activity, int duration_in_ms){
        activity.runOnUiThread(
                () -> {
                    try {
                        Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                        v.vibrate(duration_in_ms);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        );
    }
}
