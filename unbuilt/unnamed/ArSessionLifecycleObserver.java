/*
 * Drives an AR session kept in a shared ConsumerTask through activity lifecycle events. Resume
 * registers the display listener and frame callback, creates the session on first use, chooses a
 * camera, optionally reopens the session with shared-camera support, then configures and resumes
 * it. Pause only stops the host; destroy runs once, stopping the host, closing the session,
 * dropping frame callbacks and releasing the renderer. Failures during setup or resume are posted
 * to the host's handler as a SessionAction rather than thrown.
 */
package unnamed;

import android.app.Activity;
import android.hardware.camera2.CameraManager;
import android.hardware.display.DisplayManager;
import android.os.Handler;

import com.google.ar.core.CameraConfig;
import com.google.ar.core.CameraConfigFilter;
import com.google.ar.core.Config;
import com.google.ar.core.Session;
import com.google.ar.core.SharedCamera;

import java.util.EnumSet;
import java.util.List;

public final class ArSessionLifecycleObserver implements LifecycleCallbacks {

    public final ConsumerTask host;

    public ArSessionLifecycleObserver(ConsumerTask host) {
        host.getClass();
        this.host = host;
    }

    @Override
    public final void onDestroy() {
        ConsumerTask host = this.host;
        // The destroyed flag makes teardown run at most once and also keeps later onResume calls
        // from restarting anything.
        if (host.destroyed) {
            return;
        }
        host.destroyed = true;
        host.stop();
        Session session = host.session;
        if (session != null) {
            session.close();
        }
        FrameCallbackScheduler frameScheduler = host.frameScheduler;
        frameScheduler.callbacks.clear();
        host.renderer.release();
        host.session = null;
    }

    @Override
    public final void onPause() {
        this.host.stop();
    }

    @Override
    public final void onResume() {
        ConsumerTask host = this.host;
        boolean destroyed = host.destroyed;
        Handler handler = host.handler;
        if (!destroyed) {
            // The display listener and frame callback are registered on every resume, before
            // session setup, so they are already in place even when setup fails.
            DisplayChangeListener value = (DisplayChangeListener) host.displayListener.getValue();
            ((DisplayManager) value.context.getSystemService(DisplayManager.class)).registerDisplayListener(value, (Handler) null);
            FrameCallbackScheduler frameScheduler = host.frameScheduler;
            frameScheduler.choreographer.postFrameCallback(frameScheduler);
            Activity activity = host.activity;
            CameraSetup setup = host.cameraSetup;
            // The session is built only on the first successful resume; later resumes reuse it and
            // go straight to configuration.
            if (host.session == null) {
                try {
                    host.session = new Session(activity);
                    Object systemService = activity.getSystemService("camera");
                    systemService.getClass();

                    CameraManager cameraManager = (CameraManager) systemService;

                    Session session = host.session;
                    CameraConfig cameraConfig;
                    String cameraId;
                    if (session != null && (cameraConfig = session.getCameraConfig()) != null) {
                        cameraId = cameraConfig.getCameraId();
                    } else {
                        cameraId = null;
                    }

                    String availableCameraId = setup.selectCameraId(cameraManager, cameraId);
                    // With no usable camera id the failure action is posted and the method returns
                    // before any configuration or resume happens.
                    if (StringChecks.isNullOrBlank(availableCameraId)) {
                        handler.post(new SessionAction(host, (byte) 2));
                        return;
                    }

                    SharedCamera sharedCamera = null;
                    // Shared-camera mode closes the session just created and replaces it with one
                    // opened with the SHARED_CAMERA feature, whose SharedCamera goes to
                    // setup.open; otherwise open receives null.
                    if (setup.useSharedCamera) {
                        Session session2 = host.session;
                        if (session2 != null)
                            session2.close();

                        host.session = new Session(activity, EnumSet.of(Session.Feature.SHARED_CAMERA));
                        Session session3 = host.session;
                        sharedCamera = session3.getSharedCamera();
                    }
                    setup.open(availableCameraId, sharedCamera);
                } catch (Throwable th) {
                    // Any Throwable from session creation or camera opening posts the same action
                    // code as the blank-id case.
                    handler.post(new SessionAction(host, (byte) 2));
                    return;
                }
            }
            Session sVar = host.session;
            if (sVar != null) {
                Config config = sVar.getConfig();
                config.getClass();
                // Light estimation, cloud anchors and face tracking are turned off, and plane
                // finding is limited to horizontal planes.
                config.setLightEstimationMode(Config.LightEstimationMode.DISABLED);
                config.setCloudAnchorMode(Config.CloudAnchorMode.DISABLED);
                config.setAugmentedFaceMode(Config.AugmentedFaceMode.DISABLED);
                config.setPlaneFindingMode(Config.PlaneFindingMode.HORIZONTAL);
                sVar.configure(config);

                CameraConfigFilter cameraConfigFilter = new CameraConfigFilter(sVar);
                cameraConfigFilter.setTargetFps(EnumSet.of(CameraConfig.TargetFps.TARGET_FPS_30));
                cameraConfigFilter.setDepthSensorUsage(EnumSet.of(CameraConfig.DepthSensorUsage.DO_NOT_USE));
                List supportedCameraConfigs = sVar.getSupportedCameraConfigs(cameraConfigFilter);
                supportedCameraConfigs.getClass();
                // Only 30 fps configs that do not use a depth sensor are considered; the first
                // match is applied, and with no match the session keeps its current camera config.
                if (!supportedCameraConfigs.isEmpty()) {
                    sVar.setCameraConfig((CameraConfig) CollectionUtils.first(supportedCameraConfigs));
                }
                // setup.prepare runs after the camera config is chosen and before the session
                // resumes.
                setup.prepare();
                try {
                    sVar.resume();
                } catch (Throwable th2) {
                    // resume failures are reported like session setup failures
                    handler.post(new SessionAction(host, (byte) 2));
                }
            }
        }
    }
}
