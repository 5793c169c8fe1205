/*
 * Writes a battery level and a charging flag into a Bundle at device, then battery. Each nested
 * bundle from getOrCreateBundle is put back into its parent, so the whole chain stays attached to
 * the receiver.
 */
package unnamed;

import android.os.Bundle;

public final class BatteryStateBundleWriter implements BundleWriter {
    public final double batteryLevel;
    public final boolean isCharging;

    public BatteryStateBundleWriter(double d, boolean z) {
        this.batteryLevel = d;
        this.isCharging = z;
    }

    @Override
    public final void write(Object o) {
        // The argument must be a Bundle, or the cast throws ClassCastException.
        Bundle receiver = (Bundle) o;
        Bundle orCreateBundle = BundleUtils.getOrCreateBundle("device", receiver);
        receiver.putBundle("device", orCreateBundle);
        Bundle orCreateBundle2 = BundleUtils.getOrCreateBundle("battery", orCreateBundle);
        orCreateBundle.putBundle("battery", orCreateBundle2);
        orCreateBundle2.putBoolean("is_charging", this.isCharging);
        orCreateBundle2.putDouble("battery_level", this.batteryLevel);
    }
}
