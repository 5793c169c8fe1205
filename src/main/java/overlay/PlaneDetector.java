package overlay;

import android.app.Activity;

import com.google.ar.core.Frame;
import com.google.ar.core.Plane;
import com.google.ar.core.Pose;
import com.google.ar.core.Session;
import com.google.ar.core.TrackingState;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Finds the surface a room is measured on while no plane is chosen: each frame it takes the
 * largest tracked horizontal plane at a plausible floor or ceiling distance from the camera
 * (0.6-1.5 m when the camera looks up, else 0.7-1.7 m). An earlier pick is kept through frames in
 * which no plane qualifies, until it stops being tracked. Progress is the picked plane's area over
 * 3 m2, at most 1. In curved-ceiling mode a downward (ceiling) plane is only reported by type:
 * that mode starts on the floor.
 */
public class PlaneDetector {

    public interface Callback {
        void onPlaneLost();

        void onPlaneTypeDetected(Plane.Type type);

        void onProgress(int detectedCount, float progress, boolean isSurfaceDetected);

        void onPlaneSelected(Plane plane, Frame frame, float[] projectionMatrix);
    }

    private final Activity activity;
    private final Callback callback;
    private final boolean isCurved;
    private final float[] projectionMatrix = new float[16];

    public Plane selectedPlane;
    public float progress;
    private Plane.Type reportedType;

    public PlaneDetector(Activity activity, Callback callback, boolean isCurved) {
        this.activity = activity;
        this.callback = callback;
        this.isCurved = isCurved;
    }

    public void update(Session session, Frame frame, float[] viewMatrix) {
        Pose camera = frame.getCamera().getPose();
        float cameraY = camera.ty();
        float[] back = camera.getZAxis();
        boolean lookingUp = -back[1] > 0f;
        float minDistance = lookingUp ? 0.6f : 0.7f;
        float maxDistance = lookingUp ? 1.5f : 1.7f;

        Set<Plane> planes = new LinkedHashSet<>();
        for (Plane p : session.getAllTrackables(Plane.class)) {
            while (p.getSubsumedBy() != null) p = p.getSubsumedBy();
            if (p.getTrackingState() == TrackingState.TRACKING && p.getType() != Plane.Type.VERTICAL) planes.add(p);
        }

        if (selectedPlane != null && !planes.contains(selectedPlane)) {
            selectedPlane = null;
            progress = 0;
            reportedType = null;
            callback.onPlaneLost();
        }

        float largestArea = 0f;
        for (Plane p : planes) {
            float area = Math.abs(p.getExtentX() * p.getExtentZ());
            float distance = Math.abs(cameraY - p.getCenterPose().ty());
            if (largestArea < area && distance > minDistance && distance < maxDistance) {
                selectedPlane = p;
                largestArea = area;
            }
        }

        Plane plane = selectedPlane;
        if (plane == null) {
            callback.onProgress(planes.size(), 0f, false);
            return;
        }
        if (plane.getType() != reportedType) {
            reportedType = plane.getType();
            callback.onPlaneTypeDetected(reportedType);
        }
        if (isCurved && plane.getType() == Plane.Type.HORIZONTAL_DOWNWARD_FACING) return;

        float distance = Math.abs(cameraY - plane.getCenterPose().ty());
        if (distance > minDistance && distance < maxDistance)
            progress = Math.abs(plane.getExtentX() * plane.getExtentZ()) / 3f;
        callback.onProgress(planes.size(), Math.min(progress, 1f), true);
        frame.getCamera().getProjectionMatrix(projectionMatrix, 0, 0.01f, 100f);
        callback.onPlaneSelected(plane, frame, projectionMatrix);
    }

    /** Forgets the pick, so detection starts over after the session resumes. */
    public void pause() {
        selectedPlane = null;
        progress = 0;
        reportedType = null;
    }
}
