/*
 * Keeps the latest ARCore availability answer in a volatile static so that any thread can read it
 * later, and logs it.
 */
package tl;

import android.util.Log;

import com.google.ar.core.ArCoreApk;

import java.util.function.Consumer;

/** Receives the answer of ArCoreApk.checkAvailabilityAsync at start-up and logs it. */
public class ArCoreAvailabilityListener implements Consumer<ArCoreApk.Availability> {
    /**
     * This is null until the first answer arrives.
     */
    public static volatile ArCoreApk.Availability lastAvailability;

    @Override
    public void accept(ArCoreApk.Availability availability) {
        lastAvailability = availability;
        Log.d("ArCoreAvailability", "ARCore availability: " + availability);
    }
}
