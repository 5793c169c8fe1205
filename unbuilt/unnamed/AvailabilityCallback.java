/*
 * One Consumer that serves three roles selected by the variant byte. Variant 0 forwards whether
 * ARCore reports the device as supported, and variant 1 forwards whether ARCore is both supported
 * and installed. Any other variant passes a measured contour to a contour item. The target and
 * argument are cast per variant, so a mismatched pairing fails with ClassCastException.
 */
package unnamed;

import com.google.ar.core.ArCoreApk;

import java.util.function.Consumer;

public final class AvailabilityCallback implements Consumer {
    public final byte variant;
    public final Object target;

    public AvailabilityCallback(Object target, byte variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.variant) {
            case 0:
                ((AvailabilityReceiver) this.target).accept(((ArCoreApk.Availability) obj).isSupported());
                return;
            // Stricter than variant 0: a supported device whose ARCore install is missing or too
            // old yields false here.
            case 1:
                ((AvailabilityReceiver) this.target).accept(((ArCoreApk.Availability) obj) == ArCoreApk.Availability.SUPPORTED_INSTALLED);
                return;
            // Every variant other than 0 or 1 lands here.
            default:
                ContourItem contourItem = (ContourItem) this.target;
                MeasuredContour measuredContour = (MeasuredContour) obj;
                contourItem.setContour(measuredContour);
                return;
        }
    }
}
