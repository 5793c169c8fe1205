/*
 * Drives camera permission for the AR activity across its lifecycle. onCreate registers a
 * permission launcher. On each resume, an already granted permission goes straight to
 * handlePermissionResult; otherwise the launcher requests it, and its registered callback is built
 * around this observer. A grant starts frame ticking, creates the ARCore session on first use,
 * configures and resumes it, and registers for display rotation changes. A rationale state shows a
 * dialog offering retry or close, and any other state shows the same dialog with only a settings
 * button. Every outcome is logged at the end.
 */
package unnamed;

import android.hardware.camera2.CameraManager;
import android.hardware.display.DisplayManager;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;

import com.google.ar.core.CameraConfig;
import com.google.ar.core.CameraConfigFilter;
import com.google.ar.core.Config;
import com.google.ar.core.Session;
import com.alreno.autoscan.ArActivity;
import com.alreno.ui.common.AlrenoTextView;

import java.util.EnumSet;
import java.util.List;

public final class CameraPermissionObserver implements DefaultLifecycleObserver {
    public final ArActivity activity;

    public final ActivityHolder activityHolder;
    /**
     * Null until onCreate runs; onResume skips the permission request while it is still null.
     */
    public PermissionLauncher cameraHelper;

    /**
     * Must run before onResume for a permission request to be possible, since onResume only
     * launches through the launcher stored here.
     */
    @Override
    public final void onCreate(LifecycleHost lifecycleOwner) {
        RequestPermissionContract contract = new RequestPermissionContract((byte) 2);
        ResultCallbackLambda callback = new ResultCallbackLambda(this, (byte) 6);
        this.cameraHelper = activity.registerForActivityResult(contract, callback);
    }

    /**
     * Reads the activity from activityHolder rather than from the activity field, so the holder
     * must already carry an ArActivity.
     */
    public final void handlePermissionResult(PermissionState state) {
        ArActivity activity = (ArActivity) activityHolder.activity;
        granted:
        if (state == PermissionState.GRANTED) {
            CameraController cameraController = activity.cameraController;
            activity.showSearchState();
            FrameTicker frameTicker = activity.frameTicker;
            frameTicker.choreographer.postFrameCallback(frameTicker);
            // The session is created only when none exists, so later resumes reuse it and go
            // straight to configuration.
            if (activity.session == null) {
                try {
                    activity.session = new Session(activity);
                    Object systemService = activity.getSystemService("camera");
                    // getClass() makes a null camera service fail right away with
                    // NullPointerException, which the catch below turns into finishing the
                    // activity.
                    systemService.getClass();
                    CameraManager cameraManager = (CameraManager) systemService;
                    Session session = activity.session;
                    String cameraId = null;
                    if (session != null) {
                        CameraConfig camera = session.getCameraConfig();
                        if (camera != null) {
                            cameraId = camera.getCameraId();
                        }
                    }
                    // Arguments are evaluated left to right, so selectCamera uses the camera id of
                    // the first session. Only when useSharedCamera is set is that session then
                    // replaced by one created with the SHARED_CAMERA feature, and its shared
                    // camera is passed to setup; otherwise setup gets null.
                    cameraController.setup(cameraController.selectCamera(cameraManager, cameraId), cameraController.useSharedCamera ? (activity.session = new Session(activity, EnumSet.of(Session.Feature.SHARED_CAMERA))).getSharedCamera() : null);
                } catch (Throwable e) {
                    e.printStackTrace();
                    activity.finish();
                    // Leaving the labeled block skips configuration and resume entirely, but the
                    // permission log line below still runs.
                    break granted;
                }
            }
            Session configuredSession = activity.session;
            if (configuredSession != null) {
                Config config = configuredSession.getConfig();
                config.getClass();
                // Light estimation, cloud anchors and face tracking are switched off and only
                // horizontal planes are searched for, before the camera config is chosen.
                config.setLightEstimationMode(Config.LightEstimationMode.DISABLED);
                config.setCloudAnchorMode(Config.CloudAnchorMode.DISABLED);
                config.setAugmentedFaceMode(Config.AugmentedFaceMode.DISABLED);
                config.setPlaneFindingMode(Config.PlaneFindingMode.HORIZONTAL);
                configuredSession.configure(config);
                // Only 30 fps configs that do not use a depth sensor are requested from the
                // session.
                CameraConfigFilter cameraConfigFilter = new CameraConfigFilter(configuredSession);
                cameraConfigFilter.setTargetFps(EnumSet.of(CameraConfig.TargetFps.TARGET_FPS_30));
                cameraConfigFilter.setDepthSensorUsage(EnumSet.of(CameraConfig.DepthSensorUsage.DO_NOT_USE));
                List supportedCameraConfigs = configuredSession.getSupportedCameraConfigs(cameraConfigFilter);
                supportedCameraConfigs.getClass();
                // Only the first matching config is applied; with an empty list the session keeps
                // its current camera config.
                if (supportedCameraConfigs.size() > 0) {
                    Log.e("||||ArActivity", "onResume :: cameraConfigList.get(0).getDepthSensorUsage() = " + ((CameraConfig) supportedCameraConfigs.get(0)).getDepthSensorUsage());
                    configuredSession.setCameraConfig((CameraConfig) supportedCameraConfigs.get(0));
                }
                cameraController.start();
                try {
                    // A resume failure is only logged, so the display listener is still registered
                    // afterwards.
                    configuredSession.resume();
                } catch (Throwable e) {
                    Log.e("||||ArActivity", "onResume :: error :: " + e);
                    e.printStackTrace();
                }
                // A null handler makes display change callbacks arrive on the calling thread's
                // looper.
                DisplayRotationHelper rotationHelper = (DisplayRotationHelper) activity.displayRotationHelper.getValue();
                Object displayManager = rotationHelper.context.getSystemService(DisplayManager.class);
                ((DisplayManager) displayManager).registerDisplayListener(rotationHelper, null);
            }
        } else if (state == PermissionState.RATIONALE) {
            // The rationale dialog hides the settings button and wires confirm to a task built on
            // this observer and dismiss to a task built on the activity.
            ObserverTask retryAction = new ObserverTask(this, (byte) 0);
            ActivityTask closeAction = new ActivityTask(activity, activity, (byte) 12);
            ConnectionHolder dialogViews = UiHelpers3.createCameraAccessDialog(activity, new ActivityCallback(activity, (byte) 1));
            ((AlrenoTextView) dialogViews.settingsButton).setVisibility(8);
            AlrenoTextView confirmButton = (AlrenoTextView) dialogViews.confirmButton;
            confirmButton.setVisibility(0);
            ComposeHelpers.setClickAction(confirmButton, new DispatchingFunction(dialogViews, retryAction, (byte) 14));
            AlrenoTextView dismissButton = (AlrenoTextView) dialogViews.dismissButton;
            dismissButton.setVisibility(0);
            ComposeHelpers.setClickAction(dismissButton, new DispatchingFunction(dialogViews, closeAction, (byte) 15));
            // The dialog is read from a shared static field after creation and shown only when
            // that field is set.
            PopupDialog dialog = UiHelpers3.dialog;
            if (dialog != null) {
                ComposeHelpers.showFullscreenDialog(dialog);
            }
        } else {
            // Every state other than granted or rationale ends here, with only the settings button
            // visible.
            ObserverTask settingsAction = new ObserverTask(this, (byte) 1);
            ConnectionHolder dialogViews = UiHelpers3.createCameraAccessDialog(activity, new ActivityCallback(activity, (byte) 2));
            ((AlrenoTextView) dialogViews.confirmButton).setVisibility(8);
            ((AlrenoTextView) dialogViews.dismissButton).setVisibility(8);
            AlrenoTextView settingsButton = (AlrenoTextView) dialogViews.settingsButton;
            settingsButton.setVisibility(0);
            ComposeHelpers.setClickAction(settingsButton, new DispatchingFunction(dialogViews, settingsAction, (byte) 16));
            PopupDialog dialog = UiHelpers3.dialog;
            if (dialog != null) {
                ComposeHelpers.showFullscreenDialog(dialog);
            }
        }
        Log.d("CameraPermissionHelper", "Permission: android.permission.CAMERA; State: " + state);
    }

    /**
     * A permission check result of 0 is taken as granted; otherwise the request goes through the
     * launcher, whose result arrives later through the callback registered in onCreate.
     */
    @Override
    public final void onResume(LifecycleHost lifecycleOwner) {
        if (PermissionChecks.checkSelfPermission(activity, "android.permission.CAMERA") == 0) {
            handlePermissionResult(PermissionState.GRANTED);
            return;
        }
        PermissionLauncher launcher = this.cameraHelper;
        if (launcher != null) {
            launcher.launch("android.permission.CAMERA");
        }
    }

    public CameraPermissionObserver(ArActivity activity, ActivityHolder activityHolder) {
        this.activity = activity;
        this.activityHolder = activityHolder;
    }
}
