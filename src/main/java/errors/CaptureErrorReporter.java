package errors;

import android.util.Log;

/** Reports that a camera frame could not be captured for a photo (logged; the measurement goes on). */
public class CaptureErrorReporter implements Runnable {
    @Override
    public void run() {
        Log.e("CaptureErrorReporter", "frame capture failed", new IllegalStateException("capture failed"));
    }
}
