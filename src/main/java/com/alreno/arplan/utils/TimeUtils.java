/*
 * Runs a task on the calling thread and logs its wall-clock duration in milliseconds under the
 * TIME tag, after the given prefix.
 */
package com.alreno.arplan.utils;

import com.alreno.arplan.app_global.AppSettings;

public class TimeUtils {

    public static void runnable_time_to_log(final Runnable function, final String log_prefix) {
        final long millis1 = System.currentTimeMillis();
        function.run();
        final long millis2 = System.currentTimeMillis();
        AppSettings.AlrenoLog("TIME", log_prefix+(millis2-millis1));
    }

}
