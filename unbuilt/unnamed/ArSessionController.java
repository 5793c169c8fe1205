/*
 * Drives an AR measuring screen. The constructor builds the measurement store, touch tracker,
 * frame dispatcher, factories and overlay helper, then points their callbacks back at this
 * controller. It also writes the activity and object factory into the shared SceneContexts.current
 * and launches a session-start task on the caller's scope. onFrame keeps the latest interpolated
 * frame and hands its measurement list to the object factory. pauseSession undoes the per-resume
 * hooks: the display listener, touch tracking and the frame callback. It then pauses the ARCore
 * session if one exists.
 */
package unnamed;

import android.app.Activity;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.ar.core.Session;
import com.alreno.arplan.domain.model.MeasurementUnit;

import java.util.ArrayList;

public final class ArSessionController implements FrameListener {
    public final Activity activity;
    public final ResultCallback frameListener;
    public final ResultCallback pointListener;
    public final EventCallback lineListener;
    public final EventCallback overlayListener;
    public final ResultCallback cameraListener;
    public final LazyValue resumeTracker;
    public final MeasurementStore measurementStore;
    public final LazyValue displayTracker;
    public final UnitHolder unitHolder;
    /**
     * Volatile, so a write from one thread is visible to readers on other threads without locking.
     */
    public volatile int stateVersion;
    public int lastRotation;
    public final Handler mainHandler;
    public Session session;
    public final TouchTracker touchTracker;
    public final FrameCallbackDispatcher touchDelegate;
    public final Object3dFactory object3dFactory;
    public volatile UnitFormatter frameCallback;
    public final OverlayHelper overlayHelper;
    public final ObjectFactory objectFactory;
    public final FrameExtractor frameExtractor;
    public boolean sessionResumed;
    public InterpolatedFrame interpolatedFrame;

    public ArSessionController(Activity activity, SurfaceView surfaceView, ScopeOwner scope, MeasurementUnit measurementUnit,
                               ResultCallback frameListener, ResultCallback pointListener, EventCallback lineListener,
                               EventCallback overlayListener, ResultCallback cameraListener) {
        // getClass on a null reference throws NullPointerException, so each of these rejects a
        // null argument before any field is set; activity gets no such check.
        surfaceView.getClass();
        scope.getClass();
        measurementUnit.getClass();
        frameListener.getClass();
        pointListener.getClass();
        lineListener.getClass();
        overlayListener.getClass();
        cameraListener.getClass();

        this.activity = activity;
        this.frameListener = frameListener;
        this.pointListener = pointListener;
        this.lineListener = lineListener;
        this.overlayListener = overlayListener;
        this.cameraListener = cameraListener;

        // pauseSession casts this lazy value to a DisplayRotationListener and reads its context,
        // so the initializer with tag 0 must produce that type.
        this.displayTracker = new LazyValue(new ControllerLazyInit(this, (byte) 0));
        this.measurementStore = new MeasurementStore();
        this.unitHolder = new UnitHolder();
        this.touchTracker = new TouchTracker();
        this.object3dFactory = new Object3dFactory((byte) 15);
        this.touchDelegate = new FrameCallbackDispatcher();
        this.objectFactory = new ObjectFactory((byte) 10);
        this.frameExtractor = new FrameExtractor();

        // The formatter is picked once from the starting unit; it sits in a volatile field so a
        // later replacement is seen by every thread.
        this.frameCallback = UnitFormatters.forUnit(measurementUnit);

        AxisListener axisListener = new AxisListener(this);
        this.overlayHelper = new OverlayHelper(activity, surfaceView, axisListener);

        this.mainHandler = new Handler(Looper.getMainLooper());

        this.resumeTracker = new LazyValue(new ControllerLazyInit(this, (byte) 1));
        // Display rotation constants run from 0 to 3, so -1 starts outside that range.
        this.lastRotation = -1;

        this.object3dFactory.controller = this;
        this.touchTracker.listener = new ControllerCallback(this, (byte) 6);
        FrameCallbackDispatcher touchDelegate = this.touchDelegate;
        // Clearing first leaves the dispatcher with exactly one callback, the tick handler, after
        // construction.
        touchDelegate.callbacks.clear();
        FrameTickHandler tickHandler = new FrameTickHandler(this, (byte) 0);
        touchDelegate.callbacks.add(tickHandler);
        this.overlayHelper.eventHandler = new OverlayEventHandler(this);
        // SceneContexts.current is process-wide, so a second controller overwrites the activity
        // and factory set here.
        SceneContext globals = SceneContexts.current;
        globals.activity = activity;
        globals.objectFactory = this.objectFactory;

        SessionStartTask startTask = new SessionStartTask(this, null, (byte) 7);

        CoroutineLauncher.launch(scope.scope, null, null, new ScopedTask(scope, startTask, null, (byte) 16), 3);
    }

    @Override
    public final void onFrame(InterpolatedFrame interpolatedFrame) {
        this.interpolatedFrame = interpolatedFrame;
        // The cast throws ClassCastException if the frame carries any List that is not an
        // ArrayList.
        ArrayList measurements = (ArrayList) interpolatedFrame.measurements;
        ObjectFactory objectFactory = this.objectFactory;
        objectFactory.getClass();
        objectFactory.measurements = measurements;
    }

    public final void pauseSession() {
        // Reading the lazy value creates the listener if it was never created, so pausing before
        // any resume still works.
        DisplayRotationListener rotationListener = (DisplayRotationListener) this.displayTracker.getValue();
        rotationListener.context.getSystemService(DisplayManager.class).unregisterDisplayListener(rotationListener);
        this.touchTracker.stop();

        FrameCallbackDispatcher touchDelegate = this.touchDelegate;
        // Removing this dispatcher from the Choreographer stops per-frame ticks until it is posted
        // again.
        touchDelegate.choreographer.removeFrameCallback(touchDelegate);

        // Any throwable from session.pause is swallowed, so the steps above stay undone even if
        // ARCore fails.
        try {
            Session session = this.session;
            if (session != null) {
                session.pause();
            }
        } catch (Throwable e){
        }
    }
}
