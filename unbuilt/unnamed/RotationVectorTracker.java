/*
 * Turns rotation-vector sensor events into a 3x3 rotation matrix, remapped for the display's
 * current rotation and then transposed. The finished matrix is copied into rotationMatrix under
 * lock, and copyRotationMatrix hands readers a copy of it taken under the same lock. After each
 * update, threads waiting on the listener's lock are woken. stop unregisters the sensor listener,
 * posts a runnable to the handler and drops the handler.
 */
package unnamed;

import android.content.Context;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.WindowManager;

public final class RotationVectorTracker extends SensorListenerBase {
    public final SensorManager sensorManager;
    public final Display display;
    public final float[] rawRotationMatrix;
    public final float[] remappedMatrix;
    public final Object lock;
    /**
     * Null until the first event with a nonzero vector, then allocated once and reused.
     */
    public float[] rotationMatrix;
    public SensorHandler handler;
    public RotationListener listener;

    public RotationVectorTracker(Context context) {
        // The strings are the values of Context.SENSOR_SERVICE and Context.WINDOW_SERVICE.
        this.sensorManager = (SensorManager) context.getSystemService("sensor");
        this.display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        this.rawRotationMatrix = new float[9];
        this.remappedMatrix = new float[9];
        this.lock = new Object();
    }

    /**
     * The target needs at least 9 elements; false means no matrix has been produced yet.
     */
    public final boolean copyRotationMatrix(float[] copy) {
        synchronized (this.lock) {
            float[] local = this.rotationMatrix;
            if (local != null) {
                System.arraycopy(local, 0, copy, 0, 9);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public final void onSensorEvent(SensorEvent sensorEvent) {
        float[] values = sensorEvent.values;
        // Events whose first three components are all zero change nothing and notify no one.
        if (values[0] != 0 || values[1] != 0 || values[2] != 0) {
            synchronized (this.lock) {
                if (this.rotationMatrix == null) {
                    this.rotationMatrix = new float[9];
                }
            }
            // The raw and remapped buffers are written outside the lock; only the final copy is
            // guarded, so readers never see a half-transposed matrix.
            SensorManager.getRotationMatrixFromVector(this.rawRotationMatrix, values);
            int rotation = this.display.getRotation();
            // Rotations 1, 2 and 3 remap the axes with SensorManager axis constants; any other
            // value copies the raw matrix unchanged.
            if (rotation == 1) {
                SensorManager.remapCoordinateSystem(this.rawRotationMatrix, 2, 129, this.remappedMatrix);
            } else if (rotation == 2) {
                SensorManager.remapCoordinateSystem(this.rawRotationMatrix, 129, 130, this.remappedMatrix);
            } else if (rotation != 3) {
                System.arraycopy(this.rawRotationMatrix, 0, this.remappedMatrix, 0, 9);
            } else {
                SensorManager.remapCoordinateSystem(this.rawRotationMatrix, 130, 1, this.remappedMatrix);
            }
            // Transpose the 3x3 matrix in place.
            float[] tmp = this.remappedMatrix;
            // In row-major order the element at row r, column c sits at 3r+c, so swapping the
            // pairs (1,3), (2,6) and (5,7) mirrors the matrix across its diagonal; for a rotation
            // matrix this gives its inverse.
            float tmpElement = tmp[1];
            tmp[1] = tmp[3];
            tmp[3] = tmpElement;
            float tmpElement2 = tmp[2];
            tmp[2] = tmp[6];
            tmp[6] = tmpElement2;
            float tmpElement3 = tmp[5];
            tmp[5] = tmp[7];
            tmp[7] = tmpElement3;
            synchronized (this.lock) {
                System.arraycopy(tmp, 0, this.rotationMatrix, 0, 9);
            }
            RotationListener listener = this.listener;
            if (listener != null) {
                // notifyAll needs the listener's monitor, hence the synchronized block around it.
                Object listenerLock = listener.lock;
                synchronized (listenerLock) {
                    listenerLock.notifyAll();
                }
            }
        }
    }

    public final void stop() {
        // A second call returns at once because the handler was cleared.
        if (this.handler == null) return;
        this.sensorManager.unregisterListener(this);
        this.handler.post(new DispatchRunnable((byte) 7));
        this.handler = null;
    }
}
