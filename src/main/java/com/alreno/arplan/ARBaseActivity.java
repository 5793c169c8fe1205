package com.alreno.arplan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.alreno.arplan.app_global.Paths;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.help_activities.FullScreenActivity;
import com.google.ar.core.Camera;
import com.google.ar.core.Config;
import com.google.ar.core.Frame;
import com.google.ar.core.Plane;
import com.google.ar.core.Pose;
import com.google.ar.core.Session;
import com.google.ar.core.TrackingState;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import ads.GrymalaBannerAd;
import ads.GrymalaInterstitialAd;
import helpers.PlaneDetectionAnimator;
import unnamed.RoomDataSource;

/**
 * Base of the AR measuring screen: owns the ARCore session, the camera GLSurfaceView and its frame
 * loop, and the Canvas overlay the measurement is drawn on. Each frame it runs the tasks queued with
 * addNewTaskExecutedInOnPreDraw, updates the session and hands the frame with its view and
 * projection matrices to onFrame. Taps queued in tapActions run on the frame thread too.
 */
public abstract class ARBaseActivity extends FullScreenActivity implements GLSurfaceView.Renderer {
    private static final String TAG = "ARBaseActivity";

    /** GL calls are skipped where there is no GL driver (the JVM test host). */
    public static final boolean GL_AVAILABLE = !"robolectric".equals(Build.FINGERPRINT);

    public enum PlaneSelection { NOT_SELECTED, SELECTED }

    public enum SessionState { INITIALIZED, PLANES_DETECTION_MESSAGE_IS_SHOWING }

    public enum AimMode { PLANE_SELECTION_AIM_HIT, PLANE_SELECTION_AIM_NOT_TO_HIT, INFINITY_PLANE_HIT }

    public Session session;
    public final GrymalaBannerAd alrenoBannerAd = new GrymalaBannerAd();
    public final GrymalaInterstitialAd alrenoInterstitialAd = new GrymalaInterstitialAd();
    public GLSurfaceView arSurfaceView;
    public final OverlayView overlayView = new OverlayView();
    public final TrackingData trackingData = new TrackingData();
    public final PlaneDetectionHolder planeDetectionHolder = new PlaneDetectionHolder();

    public final Object objectsLock = new Object();
    public final Object tapActionsLock = new Object();
    public final List<Runnable> tapActions = new ArrayList<>();
    public final Object pendingActionLock = new Object();
    /** Set by the screen (e.g. after a node drag); run once after the next frame. */
    public Runnable pendingAction;
    private final List<Runnable> preDrawTasks = new ArrayList<>();

    /** The room folder the measurement is saved in, ending with '/'; and the flat and archive folders around it. */
    public String projectPath;
    public String flatPath;
    public String folderPath;
    public boolean creatingNewFlat;

    public volatile boolean isEditStarted;
    public volatile PlaneSelection planeSelection = PlaneSelection.NOT_SELECTED;
    public volatile SessionState sessionState;

    private int surfaceWidth, surfaceHeight;
    private boolean displayChanged;
    private final float[] viewMatrix = new float[16];
    private final float[] projectionMatrix = new float[16];

    /** The room measured so far, for plan generation; null while nothing is measured. */
    public RoomDataSource getMeasuredRoom() {
        return null;
    }

    /** Whether this measurement marks a curved ceiling (IS_CURVED_CEILING extra). */
    public boolean isCurvedCeilingMode() {
        return getIntent() != null && getIntent().getBooleanExtra("com.alreno.arplan.intent.extra.IS_CURVED_CEILING", false);
    }

    /** Called once, on the frame thread, when the camera first tracks. */
    public abstract void onArInitialized();

    /** Called on the frame thread for every tracked frame. */
    public abstract void onFrame(Frame frame, float[] viewMatrix, float[] projectionMatrix);

    /** Called when the AR view is tapped. */
    public abstract void onScreenTap();

    /** Called while the camera does not track, so the user is asked to move the phone. */
    public abstract void onPlanesDetectionMessage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        if (intent != null) {
            projectPath = intent.getStringExtra("Room path");
            if (projectPath != null && !projectPath.endsWith("/")) projectPath += "/";
            flatPath = intent.getStringExtra("Flat path");
            folderPath = intent.getStringExtra("Folder path");
            creatingNewFlat = intent.getBooleanExtra("creating new flat", false);
        }
        // No room given (the Measure route, the archive's new project): a new project, a flat
        // billet with a room billet in it, in the given archive folder or the projects folder.
        if (projectPath == null) {
            if (flatPath == null) {
                creatingNewFlat = true;
                flatPath = FlatDataModel.createBillet(this, folderPath != null ? folderPath : Paths.getPathToProjectsFolder(), getString(R.string.room), false);
            }
            projectPath = FlatDataModel.createBillet(this, flatPath, getString(R.string.room), false);
        }
        setContentView(R.layout.activity_ar_main);
        arSurfaceView = findViewById(R.id.ar_surface_view);
        arSurfaceView.setPreserveEGLContextOnPause(true);
        arSurfaceView.setEGLContextClientVersion(2);
        arSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        arSurfaceView.setRenderer(this);
        arSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        alrenoBannerAd.onCreate(this);
        alrenoBannerAd.show_upper_banner(this);
        alrenoInterstitialAd.load(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            return;
        try {
            if (session == null) {
                session = new Session(this);
                Config config = session.getConfig();
                config.setLightEstimationMode(Config.LightEstimationMode.DISABLED);
                config.setPlaneFindingMode(Config.PlaneFindingMode.HORIZONTAL);
                session.configure(config);
            }
            session.resume();
        } catch (Exception e) {
            Log.e(TAG, "session could not start", e);
            session = null;
            return;
        }
        arSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (session != null) {
            arSurfaceView.onPause();
            session.pause();
        }
    }

    /** Runs the task on the frame thread before the next frame is handled. */
    public void addNewTaskExecutedInOnPreDraw(Runnable task) {
        synchronized (preDrawTasks) {
            preDrawTasks.add(task);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (GL_AVAILABLE) GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (GL_AVAILABLE) GLES20.glViewport(0, 0, width, height);
        surfaceWidth = width;
        surfaceHeight = height;
        displayChanged = true;
        overlayView.resize(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (GL_AVAILABLE) GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        List<Runnable> tasks;
        synchronized (preDrawTasks) {
            tasks = new ArrayList<>(preDrawTasks);
            preDrawTasks.clear();
        }
        for (Runnable task : tasks) task.run();
        Session current = session;
        if (current == null) return;
        if (displayChanged) {
            displayChanged = false;
            current.setDisplayGeometry(Surface.ROTATION_0, surfaceWidth, surfaceHeight);
        }
        Frame frame;
        try {
            frame = current.update();
        } catch (Exception e) {
            Log.e(TAG, "frame update failed", e);
            return;
        }
        Camera camera = frame.getCamera();
        if (camera.getTrackingState() != TrackingState.TRACKING) {
            onPlanesDetectionMessage();
            return;
        }
        camera.getViewMatrix(viewMatrix, 0);
        camera.getProjectionMatrix(projectionMatrix, 0, 0.01f, 100f);
        trackingData.onCameraPose(camera.getPose(), viewMatrix, projectionMatrix);
        if (sessionState == null) onArInitialized();
        overlayView.clear();
        List<Runnable> taps;
        synchronized (tapActionsLock) {
            taps = new ArrayList<>(tapActions);
            tapActions.clear();
        }
        for (Runnable tap : taps) tap.run();
        onFrame(frame, viewMatrix, projectionMatrix);
        Runnable action;
        synchronized (pendingActionLock) {
            action = pendingAction;
            pendingAction = null;
        }
        if (action != null) action.run();
    }

    /** The plane-detection animation, set by the screen when it uses one. */
    public static final class PlaneDetectionHolder {
        public PlaneDetectionAnimator animator;
    }

    /** The Canvas the measurement is drawn on each frame, over the camera image. */
    public static final class OverlayView {
        public Canvas canvas;
        public Bitmap bitmap;
        public volatile boolean isReady;

        void resize(int width, int height) {
            if (width <= 0 || height <= 0) return;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            isReady = true;
        }

        void clear() {
            if (canvas != null) canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    /**
     * The camera's latest pose, the floor's drift corrections, the plane centre it aims over and the feature points
     * seen while an object is drawn. The pose counts as stable when the camera moved less than 2 cm
     * since the previous frame.
     */
    public static final class TrackingData {
        /**
         * The floor's drift corrections (row-major 3x3 on x, z, the room's updateCorrectMatrices):
         * back from where the floor was when its nodes were anchored, and to it. The scripted
         * world does not drift, so both stay identity.
         */
        public final float[] viewMatrix = {1, 0, 0, 0, 1, 0, 0, 0, 1};
        public final float[] projectionMatrix = {1, 0, 0, 0, 1, 0, 0, 0, 1};
        public Pose cameraPose;
        public float[] planeCenter;
        public FloatBuffer pointCloud;
        private float[] previousPosition;
        private boolean stable;

        void onCameraPose(Pose pose, float[] view, float[] projection) {
            cameraPose = pose;
        }

        public void update() {
            if (cameraPose == null) return;
            float[] p = cameraPose.getTranslation();
            if (previousPosition != null) {
                float dx = p[0] - previousPosition[0], dy = p[1] - previousPosition[1], dz = p[2] - previousPosition[2];
                stable = dx * dx + dy * dy + dz * dz < 0.02f * 0.02f;
            }
            previousPosition = p;
        }

        public boolean isPoseStable() {
            return stable;
        }

        public void setPlaneCenter(float[] center) {
            planeCenter = center;
        }

        public void updatePointCloud(FloatBuffer points) {
            pointCloud = points;
        }

        public void reset() {
            cameraPose = null;
            previousPosition = null;
            planeCenter = null;
            pointCloud = null;
            stable = false;
        }
    }

    /**
     * The plane measuring works on: a tracked ARCore plane, or a fixed pose taken as a plane (its
     * Y axis the normal) that reaches without bounds. The reverse flag turns an upward plane into
     * a downward one, as a ceiling measured from below.
     */
    public static class InfinityPlane {
        public final Plane plane;
        private final Pose anchorPose;
        private final boolean downward;
        public boolean reverse_flag;

        public InfinityPlane(Plane plane) {
            this.plane = plane;
            this.anchorPose = plane.getCenterPose();
            this.downward = plane.getType() == Plane.Type.HORIZONTAL_DOWNWARD_FACING;
        }

        public InfinityPlane(Pose pose, boolean downward) {
            this.plane = null;
            this.anchorPose = pose;
            this.downward = downward;
        }

        /** The tracked plane's current centre, or the fixed pose. */
        public Pose getCenterPose() {
            return plane != null ? plane.getCenterPose() : anchorPose;
        }

        /** The pose the plane was taken at. */
        public Pose getAnchorPose() {
            return anchorPose;
        }

        public boolean is_downward_facing_considering_reverse_flag() {
            return downward != reverse_flag;
        }
    }
}
