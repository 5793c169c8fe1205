/*
 * Reacts to AR plane events for the scanning activity. Each updated plane goes to the activity's
 * plane tracker. The header is then hidden and the progress view shown. Either the hint text or
 * the done text is shown, depending on whether scan progress is exactly 100 percent. Renderer
 * drawing is then enabled and repeated plane updates are counted. On pause the activity returns to
 * its search state and drawing stops. Both callbacks read the activity's binding and filament
 * fields and fail with an exception while either is still null.
 */
package unnamed;

import android.widget.RelativeLayout;

import com.google.ar.core.Plane;
import com.alreno.autoscan.ArActivity;
import com.alreno.autoscan.ui.AutoscanProgressView;
import com.alreno.ui.common.AlrenoTextView;

public final class ArPlaneListener implements PlaneListener {
    public final ArActivity activity;

    public ArPlaneListener(ArActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlaneUpdated(Plane plane) {
        ArActivity arActivity = activity;
        arActivity.planeTracker.track(plane);
        boolean scanComplete = false;
        // Visibility values follow Android's View constants: 8 is GONE and 0 is VISIBLE, so the
        // done text starts hidden.
        int doneVisibility = 8;
        if (arActivity.scanProgress != null) {
            // Only an exact 100.0 counts as complete; for example 99.9 leaves scanComplete false,
            // so the hint stays visible and the done text stays gone.
            if (Double.compare((double) arActivity.scanProgress.percent, 100.0) == 0) {
                scanComplete = true;
            }
        }
        // The binding is re-read and null-checked before each view change, and a null binding
        // aborts the update before the tracker's plane reaches the renderer.
        AdResponseHandler binding = arActivity.binding;
        if (binding == null) {
            EqualityUtilsKt.throwUninitialized("binding");
            throw null;
        } else {
            ((RelativeLayout) ((ResponseCallback) binding.header).root).setVisibility(8);
            AdResponseHandler progressBinding = arActivity.binding;
            if (progressBinding == null) {
                EqualityUtilsKt.throwUninitialized("binding");
                throw null;
            } else {
                ((AutoscanProgressView) progressBinding.body).setVisibility(0);
                // The hint and done texts always get opposite visibilities, so exactly one of them
                // shows after each update.
                AdResponseHandler hintBinding = arActivity.binding;
                if (hintBinding == null) {
                    EqualityUtilsKt.throwUninitialized("binding");
                    throw null;
                } else {
                    ((AlrenoTextView) hintBinding.secondary).setVisibility(scanComplete ? 8 : 0);
                    AdResponseHandler doneBinding = arActivity.binding;
                    if (doneBinding == null) {
                        EqualityUtilsKt.throwUninitialized("binding");
                        throw null;
                    } else {
                        AlrenoTextView doneText = (AlrenoTextView) doneBinding.primary;
                        if (scanComplete) {
                            doneVisibility = 0;
                        }
                        doneText.setVisibility(doneVisibility);
                        ArCoreRenderer arCoreRenderer = arActivity.filament;
                        if (arCoreRenderer != null) {
                            arCoreRenderer.enableDrawing();
                            // The first update only sets planeFound, and each later update
                            // increments planeRepeatCount, so after three updates the count is 2.
                            if (arActivity.planeFound) {
                                arActivity.planeRepeatCount++;
                            } else {
                                arActivity.planeFound = true;
                            }
                        } else {
                            EqualityUtilsKt.throwUninitialized("filament");
                            throw null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the search state before turning drawing off; a null renderer still fails here, but
     * only after the search state has been applied.
     */
    @Override
    public final void onPause() {
        ArActivity arActivity = activity;
        arActivity.showSearchState();
        ArCoreRenderer arCoreRenderer = arActivity.filament;
        if (arCoreRenderer != null) {
            arCoreRenderer.disableDrawing();
        } else {
            EqualityUtilsKt.throwUninitialized("filament");
            throw null;
        }
    }
}
