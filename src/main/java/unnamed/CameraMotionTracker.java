/*
 * Adds up how far the camera moves on the horizontal plane, in two running totals, from ARCore
 * frames. updateTracking is meant to be called once per frame and samples the camera pose at most
 * every 100 ms, and only while the camera is tracking. Losing tracking clears both stored poses,
 * so the next tracked sample starts a fresh anchor. sideDistance adds every step of at least 0.08
 * between consecutive samples. forwardDistance adds the distance from an anchor pose once that
 * distance reaches 0.5, and the anchor then moves to the current pose. Both totals count a step
 * only when the y component of the rotation quaternion barely changed.
 */
package unnamed;

import com.google.ar.core.Camera;
import com.google.ar.core.Frame;
import com.google.ar.core.Pose;
import com.google.ar.core.TrackingState;

public final class CameraMotionTracker {
    /**
     * Sum of the anchor-to-current steps that reached 0.5 with a y-quaternion change under 0.1; it
     * only grows.
     */
    public float forwardDistance;
    public long lastSampleTimeMillis;
    public float[] lastRotation;
    /**
     * Pose from the most recent accepted sample; sideStep is measured from it.
     */
    public Pose lastPose;
    /**
     * Anchor pose for forward steps; it moves only when a forward step is counted or a new
     * tracking run starts.
     */
    public Pose previousPose;
    /**
     * Sum of the sample-to-sample steps of at least 0.08 whose y-quaternion change was under 0.2.
     */
    public float sideDistance;
    public float[] referenceRotation;

    public final void updateTracking(Frame frame) {
        Camera camera = frame.getCamera();
        if(camera.getTrackingState() != TrackingState.TRACKING) {
            // Clearing both poses makes the next tracked sample take the else branch, so movement
            // during the tracking gap is never counted.
            this.previousPose = null;
            this.lastPose = null;
            return;
        }
        // sample at most every 100 ms
        if(System.currentTimeMillis() - this.lastSampleTimeMillis < 100L) {
            return;
        }
        // The timestamp is updated before the null checks below, so a sample that returns early
        // still uses up its 100 ms slot.
        this.lastSampleTimeMillis = System.currentTimeMillis();
        Pose pose = camera.getPose();
        float[] rotation = pose.getRotationQuaternion();
        Pose previous = this.previousPose;
        // lastRotation and referenceRotation are set in the same call that sets previousPose, so
        // they are non-null here.
        if(previous != null) {
            float[] previousTranslation = previous.getTranslation();
            if(previousTranslation == null) {
                return;
            }
            // distances are measured on the horizontal plane only
            previousTranslation[1] = 0.0f;
            Pose last = this.lastPose;
            if(last == null) {
                return;
            }
            float[] lastTranslation = last.getTranslation();
            if(lastTranslation == null) {
                return;
            }
            lastTranslation[1] = 0.0f;
            float[] currentTranslation = pose.getTranslation();
            currentTranslation[1] = 0.0f;
            // Example: anchor (0, 0) and current (0.3, 0.4) on the x/z plane give a forwardStep of
            // 0.5, which is just enough to count.
            float forwardStep = Vector3.distance(previousTranslation, currentTranslation);
            float sideStep = Vector3.distance(lastTranslation, currentTranslation);
            float sideTurn = Math.abs(rotation[1] - this.lastRotation[1]);
            if(sideStep >= 0.08f && sideTurn < 0.2f) {
                this.sideDistance += sideStep;
            }
            float forwardTurn = Math.abs(rotation[1] - this.referenceRotation[1]);
            // Shorter steps are not lost: because the anchor stays put, they add up until the
            // straight-line distance from the anchor reaches 0.5.
            if(forwardStep >= 0.5f && forwardTurn < 0.1f) {
                this.forwardDistance += forwardStep;
                this.previousPose = pose;
            }
        }
        else {
            // On the first tracked sample the pose only becomes the anchor, so no distance is
            // added.
            this.previousPose = pose;
        }
        this.lastPose = pose;
        // The rotation arrays are cloned so that later changes to the array returned by the pose
        // cannot change the stored reference values.
        this.lastRotation = rotation.clone();
        this.referenceRotation = rotation.clone();
    }
}
