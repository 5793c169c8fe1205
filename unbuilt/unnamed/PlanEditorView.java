/*
 * Floor-plan editing view that lays out a project's flats on screen, keeps one floor as the
 * interactive active block, and routes touches to it. Layout keeps a model-to-screen matrix and
 * its inverse. releaseMatrices moves the outlines back to model space, and matrixValid records
 * whether they are still laid out under the current matrix. bindDataModel or setData store the
 * project and, once the view is initialized, call rebuildLayout, which fits the matrix, rebuilds
 * the floor list and then calls rebuildActiveBlock. touchLock guards the floor list, the active
 * block and the selection against concurrent touch handling.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alreno.arplan.R;
import com.alreno.arplan.appglobal.ArPlanApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public final class PlanEditorView extends ZoomableView {
    public Activity activity;
    public FlatProject dataModel;
    /**
     * Maps model coordinates to the screen; toModelMatrix is kept as its inverse after each
     * layout.
     */
    public final Matrix toScreenMatrix = new Matrix();
    public final Matrix toModelMatrix = new Matrix();
    /**
     * True while the outlines are laid out under toScreenMatrix; releaseMatrices clears it after
     * moving them back.
     */
    public boolean matrixValid = false;
    /**
     * -1 marks that no layout has run yet, so the next layout always counts as a size change.
     */
    public int lastWidth = -1;
    public int lastHeight = -1;
    /**
     * Set when a different project is bound; the next rebuildLayout takes the rebuild path and
     * clears it.
     */
    public boolean needsRebuild = false;
    public FloorPlanView2 activeBlock;
    /**
     * Floors that do not hold the selected room, refilled by each rebuildActiveBlock.
     */
    public final ArrayList unplacedBlocks = new ArrayList();
    public final Object auxLock = new Object();
    public Cancellable startChangeListener = null;
    /**
     * Earlier selections, pushed by selectRoom before each change.
     */
    public final Stack selectionHistory = new Stack();
    public boolean measured = false;
    public final ArrayList pendingActions = new ArrayList();
    public GestureDetector gestureDetector2;
    public DrawStyle touchTracker;
    public DrawCallback layoutHelper;
    public ArrayList blocks;
    /**
     * Index into the project's flats of the room selected at layout; it must be in range when
     * rebuildLayout runs.
     */
    public int selectedIndex;
    public BatchLoader currentSelection;
    public boolean dataChanged;
    public ActiveRoomListener activeRoomListener;
    public final ArrayList blockCache;
    /**
     * Held by selection, block rebuild, layout and touch handling, so none of them sees a
     * half-built active block.
     */
    public final Object touchLock;
    /**
     * Invoked in order at the end of every rebuildLayout that gets past the empty-project check.
     */
    public final ArrayList readyCallbacks;
    public final GestureListener gestureListener;
    /**
     * Set on a touch down that hits an element and cleared on up or cancel; while set,
     * single-finger drags go to the active block.
     */
    public boolean interruptFlag;
    public LengthEditListener lengthEditListener;
    public List overlays;
    public DoorSelectionListener doorSelectionListener;
    public Cancellable touchUpListener;
    public Cancellable emptyAreaTapListener;
    public SimpleLengthEditListener simpleLengthEditListener;
    public float zoom;
    public LabelEntry hoverTarget;

    public PlanEditorView(Context context) {
        super(context);
        new ArrayList();
        this.blockCache = new ArrayList();
        this.touchLock = new Object();
        this.readyCallbacks = new ArrayList();
        this.gestureListener = new GestureListener(this, (byte) 0);
        this.interruptFlag = false;
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ArPlanApplication.accentColor);
        paint.setAlpha(255);
        new Paint(paint).setAlpha(100);
        Paint paint2 = new Paint(1);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setColor(ArPlanApplication.accentColor);
        paint2.setStrokeWidth(3.0f);
        // Puts the view in editor mode and registers one zoom listener and one plan painter task
        // for its lifetime.
        setUsecase(PreviewMode.EDITOR);
        addListener(new ZoomListener(this, (byte) 0));
        this.drawCommands.add(new PlanPainterTask(this, (byte) 0));
    }

    public final void selectRoom(Event event, FlatList floor) {
        // Hover is cleared on every selection attempt, even one rejected as already selected.
        this.hoverTarget = null;
        synchronized (this.touchLock) {
            // Only the same room on the same floor is rejected. Picking that room on another
            // floor, or any other room, pushes the current selection onto the history and rebuilds
            // the active block.
            if (floor.equals(this.activeBlock.floors)) {
                if (event.equals(this.activeBlock.activeEvent)) {
                    ToastHelper.show(R.string.already_selected, getContext());
                } else {
                    this.selectionHistory.add(this.currentSelection);
                    BatchLoader batchLoader = new BatchLoader(event);
                    this.currentSelection = batchLoader;
                    rebuildActiveBlock(batchLoader);
                    // Feedback is given only after a successful change.
                    FeedbackHelper.perform(4, getContext());
                }
            } else {
                this.selectionHistory.add(this.currentSelection);
                BatchLoader batchLoader2 = new BatchLoader(event);
                this.currentSelection = batchLoader2;
                rebuildActiveBlock(batchLoader2);
                FeedbackHelper.perform(4, getContext());
            }
        }
    }

    /**
     * Splits blocks into the floor holding the selected room, which becomes the active block as a
     * new FloorPlanView2, and the rest, which go to unplacedBlocks. If several floors hold the
     * room, the last one wins; if none does, activeBlock keeps its previous value. blocks must be
     * set first.
     */
    public final void rebuildActiveBlock(BatchLoader batchLoader) {
        synchronized (this.touchLock) {
            this.unplacedBlocks.clear();
            Iterator it = this.blocks.iterator();
            while (it.hasNext()) {
                FlatList flatList = (FlatList) it.next();
                Event event = (Event) batchLoader.item;
                ArrayList arrayList = flatList.events;
                String str = event.id;
                // The floor that holds the selected room becomes the active block
                boolean containsEvent = false;
                for (Object item : arrayList) {
                    // Ids compare by content, so a floor matches by room id rather than by object
                    // identity.
                    if (((Event) item).id.contentEquals(str)) {
                        containsEvent = true;
                        break;
                    }
                }
                if (containsEvent) {
                    FloorPlanView2 floorPlanView2 = new FloorPlanView2(this.activity, this, this.touchTracker, this.dataModel, flatList, (Event) batchLoader.item);
                    this.activeBlock = floorPlanView2;
                    ActiveRoomListener activeRoomListener = this.activeRoomListener;
                    if (activeRoomListener != null) {
                        this.blocks.indexOf(flatList);
                        // Fires once for each matching floor.
                        activeRoomListener.onActiveRoomChanged();
                    }
                } else {
                    this.unplacedBlocks.add(flatList);
                }
            }
            FloorPlanView2 floorPlanView22 = this.activeBlock;
            int width = getWidth();
            int height = getHeight();
            // Each new block is sized to the view's current width and height.
            floorPlanView22.initialize(width, height);
            // Listeners set earlier are reapplied here, because each rebuild creates a new
            // FloorPlanView2.
            LengthEditListener lengthEditListener = this.lengthEditListener;
            if (lengthEditListener != null) {
                PlanTouchController planTouchController = this.activeBlock.editor;
                if (planTouchController != null) {
                    planTouchController.lengthEditListener = lengthEditListener;
                }
            }
            FloorPlanView2 floorPlanView23 = this.activeBlock;
            floorPlanView23.listener = this.doorSelectionListener;
            floorPlanView23.pending = new TaggedHolder(this, (byte) 8);
        }
    }

    /**
     * Refits the plan to the view and rebuilds the floors and the active block; it does nothing
     * when no project is bound or the project has no flats. With needsRebuild set, a valid layout
     * at the same size reuses toScreenMatrix on the outlines; otherwise the flats are fitted with
     * margin 5. Without needsRebuild, a size change or an invalid matrix first releases the old
     * layout and refits; otherwise only the inverse is refreshed.
     */
    public final void rebuildLayout() {
        FlatProject flatProject2 = this.dataModel;
        if (flatProject2 == null || flatProject2.getFlats().isEmpty()) {
            return;
        }
        // The gesture detector and helpers are recreated on every layout; touchTracker is passed
        // to each new active block.
        this.gestureDetector2 = new GestureDetector(getContext(), this.gestureListener);
        this.touchTracker = new DrawStyle();
        this.layoutHelper = new DrawCallback();
        int width = getWidth();
        int height = getHeight();
        // For example, on the first layout after binding, lastWidth is -1, so any real width makes
        // sizeChanged true and the fit path runs.
        boolean sizeChanged = (this.lastWidth == width && this.lastHeight == height) ? false : true;
        if (this.needsRebuild) {
            Matrix matrix = this.toScreenMatrix;
            // A positive last size is also required, so a layout done at zero size is refitted
            // rather than reused.
            if (this.matrixValid && !sizeChanged && this.lastWidth > 0 && this.lastHeight > 0) {
                // Same view size: reapply the current screen transform to the outlines
                for (Object item : this.dataModel.getFlats()) {
                    Event event = (Event) item;
                    event.outline.get().transform(matrix);
                    event.outline.get().commit();
                }
                Iterator it = this.dataModel.getFlats().iterator();
                while (it.hasNext()) {
                    ((Event) it.next()).outline.get().rebuild();
                }
            } else {
                DrawCallback.fitToView(this.dataModel.getFlats(), width, height, 5.0f, matrix);
            }
            // The inverse is refreshed after either path, so releaseMatrices undoes exactly this
            // transform.
            this.toScreenMatrix.invert(this.toModelMatrix);
            this.matrixValid = true;
            this.lastWidth = width;
            this.lastHeight = height;
            this.needsRebuild = false;
        } else {
            Matrix matrix2 = this.toModelMatrix;
            Matrix matrix3 = this.toScreenMatrix;
            if (!this.matrixValid || sizeChanged) {
                if (this.matrixValid) {
                    // Outlines return to model space before refitting, so the fit starts from
                    // model coordinates.
                    releaseMatrices();
                }
                DrawCallback.fitToView(this.dataModel.getFlats(), width, height, 5.0f, matrix3);
                matrix3.invert(matrix2);
                this.matrixValid = true;
                this.lastWidth = width;
                this.lastHeight = height;
            } else {
                matrix3.invert(matrix2);
            }
        }
        BatchLoader batchLoader;
        synchronized (this.touchLock) {
            this.blocks = FlatList.fromProject(this.dataModel, true);
            // selectedIndex must be within the flats list or get throws.
            batchLoader = new BatchLoader((Event) this.dataModel.getFlats().get(this.selectedIndex));
            this.currentSelection = batchLoader;
        }
        // Called outside the lock, because rebuildActiveBlock takes touchLock itself.
        rebuildActiveBlock(batchLoader);
        synchronized (this.touchLock) {
            Event selectedEvent = (Event) this.dataModel.getFlats().get(this.selectedIndex);
            new Stack().push(this.activeBlock.collectFlats());
        }
        // Ready callbacks run only after the active block exists.
        Iterator it3 = this.readyCallbacks.iterator();
        while (it3.hasNext()) {
            ((Cancellable) it3.next()).invoke();
        }
    }

    public FloorPlanView2 getActiveBlock() {
        return this.activeBlock;
    }

    public FlatProject getDataModel() {
        return this.dataModel;
    }

    public Matrix getToScreenMatrix() {
        return this.toScreenMatrix;
    }

    /**
     * Stores the activity, project and selected index, and always marks the data as changed. A
     * different project object, compared by identity, forces the rebuild path. Once the view is
     * initialized, a change of project, index or size triggers an immediate layout and redraw.
     */
    public final void bindDataModel(Activity activity, FlatProject flatProject, int i) {
        boolean projectChanged = this.dataModel != flatProject;
        boolean indexChanged = this.selectedIndex != i;
        this.activity = activity;
        this.dataModel = flatProject;
        this.selectedIndex = i;
        this.dataChanged = true;
        if (projectChanged || indexChanged) {
            this.hoverTarget = null;
        }
        if (projectChanged) {
            this.needsRebuild = true;
            // Without a valid matrix, the size is reset to -1 so the next layout treats it as a
            // size change and fits from scratch.
            if (!this.matrixValid) {
                this.matrixValid = false;
                this.lastWidth = -1;
                this.lastHeight = -1;
            }
        }
        if (this.initialized) {
            // Size is compared with the last layout, so a view resized since then is laid out
            // again.
            boolean sizeChanged = (this.lastWidth == getWidth() && this.lastHeight == getHeight()) ? false : true;
            if (projectChanged || indexChanged || sizeChanged) {
                rebuildLayout();
                invalidate();
            }
        }
    }

    /**
     * Moves the outlines back to model space through toModelMatrix and marks the matrix invalid,
     * so the next layout refits. It is skipped when already released, when no project is bound, or
     * while a rebuild for a newly bound project is pending.
     */
    public final void releaseMatrices() {
        FlatProject flatProject;
        if (!this.matrixValid || (flatProject = this.dataModel) == null || this.needsRebuild) {
            return;
        }
        // Move the outlines back to model space
        for (Object item : flatProject.getFlats()) {
            Event event = (Event) item;
            event.outline.get().transform(this.toModelMatrix);
            event.outline.get().commit();
        }
        this.matrixValid = false;
    }

    @Override
    public final void onDetachedFromWindow() {
        // Outlines return to model space before the view detaches.
        releaseMatrices();
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // All touch work holds touchLock, so the active block cannot be replaced during an event.
        synchronized (this.touchLock) {
            // The active block's detector sees the event first; the view's own detector gets it
            // only when the block does not consume it.
            if (!getActiveBlock().gestureDetector.onTouchEvent(motionEvent)) {
                this.gestureDetector2.onTouchEvent(motionEvent);
            }
            // Action 0 is ACTION_DOWN: a single hit test per gesture decides whether the gesture
            // targets a plan element.
            if (motionEvent.getAction() == 0) {
                TouchInteractionHandler touchInteractionHandler = getActiveBlock().editState;
                Matrix matrix = getmMatrix();
                getMatrixInverted();
                SelectedItem selectedItem = touchInteractionHandler.findHit(motionEvent, matrix);
                // A hit counts when its kind is 2 or its distance is under the touch radius; a
                // null hit clears the flag.
                this.interruptFlag = selectedItem != null && (selectedItem.kind == 2 || selectedItem.distance < TouchInteractionHandler.touchRadius);
            }
            super.setInterruptionFlag(this.interruptFlag);
            // The zoomable base always handles the event; its result is replaced when the active
            // block takes over below.
            boolean onTouch = super.onTouch(view, motionEvent);
            // A single-finger drag on a hit element goes to the active block
            if (System.currentTimeMillis() - this.lastDownTime >= 150 && (motionEvent.getPointerCount() <= 1 && (!this.multiTouch && this.interruptFlag))) {
                // The handover happens only when 150 ms or more have passed since the last down,
                // with one pointer and no multi-touch; touches sooner than that and pinches stay
                // with the base handling.
                onTouch = getActiveBlock().handleTouch(motionEvent);
            }
            // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL; the touch-up listener fires only
            // for gestures that started on a hit element.
            if ((motionEvent.getAction() == 1 || motionEvent.getAction() == 3) && this.interruptFlag) {
                Cancellable cancellable = this.touchUpListener;
                if (cancellable != null) {
                    cancellable.invoke();
                }
                this.interruptFlag = false;
            }
            return onTouch;
        }
    }

    /**
     * Unlike bindDataModel, this lays out and redraws whenever the view is initialized, even when
     * the same project is passed again.
     */
    public void setData(FlatProject flatProject) {
        boolean changed = this.dataModel != flatProject;
        this.dataModel = flatProject;
        if (changed) {
            this.needsRebuild = true;
            this.hoverTarget = null;
            if (!this.matrixValid) {
                this.matrixValid = false;
                this.lastWidth = -1;
                this.lastHeight = -1;
            }
        }
        if (this.initialized) {
            rebuildLayout();
            invalidate();
        }
    }

    public void setInitiated(boolean initialized) {
        this.initialized = initialized;
    }

    public void setOnActiveRoomChangedListener(ActiveRoomListener activeRoomListener) {
        this.activeRoomListener = activeRoomListener;
    }

    /**
     * Stored for future active blocks and applied to the current one, if any.
     */
    public void setOnDoorSelectionRequestListener(DoorSelectionListener doorSelectionListener) {
        this.doorSelectionListener = doorSelectionListener;
        FloorPlanView2 floorPlanView2 = this.activeBlock;
        if (floorPlanView2 != null) {
            floorPlanView2.listener = doorSelectionListener;
        }
    }

    public void setOnEmptyAreaTapListener(Cancellable cancellable) {
        this.emptyAreaTapListener = cancellable;
    }

    /**
     * A non-null listener is wrapped in a new LengthEditListener bound to this view, and null
     * clears it. The result goes to the current editor now and to each rebuilt active block later.
     */
    public void setOnSimpleLengthEditRequestListener(SimpleLengthEditListener simpleLengthEditListener) {
        this.simpleLengthEditListener = simpleLengthEditListener;
        LengthEditListener lengthEditListener = null;
        if (simpleLengthEditListener != null) {
            lengthEditListener = new LengthEditListener(this, (byte) 18);
            this.lengthEditListener = lengthEditListener;
        } else {
            this.lengthEditListener = null;
        }
        FloorPlanView2 floorPlanView2 = this.activeBlock;
        if (floorPlanView2 != null) {
            PlanTouchController planTouchController = floorPlanView2.editor;
            if (planTouchController != null) {
                planTouchController.lengthEditListener = lengthEditListener;
            }
        }
    }

    public void setOnTouchUpListener(Cancellable cancellable) {
        this.touchUpListener = cancellable;
    }

    public void setStartChangeListener(Cancellable cancellable) {
        this.startChangeListener = cancellable;
    }
}
