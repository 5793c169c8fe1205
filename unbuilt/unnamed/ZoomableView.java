/*
 * Android view holding a pan and zoom transform, stored as a scale plus offsets mirrored in a
 * Matrix, and drawing a list of PlanPainterTask items through it. Touches go to a tap detector
 * built in the constructor and to scale and move detectors built on the first onDraw. Each frame
 * first rescales task strokes and text for the current zoom, then draws the tasks inside the
 * matrix. Zoom-start and zoom-reset callbacks fire once each time the scale crosses 1.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.alreno.arplan.appglobal.ArPlanApplication;
import com.alreno.arplan.room.utils.ExternalTransformation;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ZoomableView extends View implements View.OnTouchListener {
    /**
     * Reference center in view pixels, set to half the size on first draw or on a size change;
     * onDraw uses it to shift and fit the canvas.
     */
    public Vector2 center;
    public PreviewMode usecase;
    /**
     * Set once any event of the current gesture has two or more pointers; cleared on each
     * ACTION_DOWN.
     */
    public boolean multiTouch;

    public GestureDetector gestureDetector;
    /**
     * Set from outside; isZoomSuppressed reads it in EDITOR and FLAT_PREVIEW modes.
     */
    public boolean interruptionFlag;
    public boolean pauseFlag;
    public ScaleGestureDetector scaleDetector;
    public MoveDetector moveDetector;
    /**
     * Becomes true at the end of the first onDraw; until then no task is drawn.
     */
    public boolean initialized = false;


    /**
     * Current pan and zoom transform; inverseMatrix is scratch space reused by getMatrixInverted.
     */
    public final Matrix matrix = new Matrix();
    public final Matrix inverseMatrix = new Matrix();
    public final float[] matrixValues = new float[9];


    /**
     * Mirrors of matrix: after changing these fields call applyMatrix, and after changing matrix
     * call updateMatrixValues.
     */
    public float scaleFactor = 1;
    public float offsetX = 0;
    public float offsetY = 0;
    /**
     * Passed to each task's draw call; defaults to 8.
     */
    public float maxScale = 8;

    /**
     * Pointer count of the latest touch event; lastDownTime is when the current gesture began.
     */
    public long pointerCount = 0L;
    public long lastDownTime;

    public SingleTapUpListener onSingleTapUpListener = null;
    public ExternalTransformation externalTransformation = null;
    public boolean touchDisabled = false;

    /**
     * Painted in list order every frame, with null entries skipped; unlike listeners, it is read
     * without locking.
     */
    public final ArrayList<PlanPainterTask> drawCommands = new ArrayList<>();
    /**
     * Guarded by this; each entry is told the view size once, on the first draw.
     */
    public final ArrayList<ZoomListener> listeners = new ArrayList<>();
    public final Vector2 viewCenter = new Vector2();

    public Callback2 onStartZoomListener = null, onResetZoomListener = null;

    /**
     * One-shot latches: drawReady re-arms when the scale drops to 1 or below, and resetReady when
     * it rises above 1.
     */
    public boolean drawReady = true, resetReady = true;

    public ZoomableView(Context context) {
        super(context, null);
        // The tap detector is built only when this thread has a Looper, since GestureDetector
        // creates a Handler.
        if (Looper.myLooper() != null)
            gestureDetector = new GestureDetector(getContext(), new TapGestureListener(this, (byte) 3));
        usecase = PreviewMode.ORIGINAL;
        pauseFlag = false;
        setOnTouchListener(this);
    }

    public final void addListener(ZoomListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
    }

    /**
     * In EDITOR and FLAT_PREVIEW modes, zoom is suppressed for 150 ms after the last down and
     * while interruptionFlag is set (EDITOR needs fewer than two pointers too); otherwise
     * pauseFlag decides. E.g. EDITOR, 200 ms after down, two pointers, flag set: suppressed only
     * if paused.
     */
    public final boolean isZoomSuppressed() {
        if (usecase == PreviewMode.EDITOR) {
            final long deltaTime = System.currentTimeMillis() - lastDownTime;
            if (deltaTime < 150) return true;
            if (pointerCount < 2 && interruptionFlag) return true;
        } else if (usecase == PreviewMode.FLAT_PREVIEW) {
            final long deltaTime = System.currentTimeMillis() - lastDownTime;
            if (deltaTime < 150) return true;

            if (interruptionFlag) return true;
        }
        return pauseFlag;
    }

    /**
     * Scale comes first and translation second, so offsets are in screen pixels and are not
     * multiplied by scaleFactor.
     */
    public final void applyMatrix(){
        matrix.reset();
        matrix.postScale(scaleFactor, scaleFactor);
        matrix.postTranslate(offsetX, offsetY);
    }
    /**
     * Reads the zoom and offsets back from matrix, taking MSCALE_X as the zoom, then fires the
     * start or reset callback when the scale crosses 1.
     */
    public final void updateMatrixValues() {
        matrix.getValues(matrixValues);
        scaleFactor = matrixValues[Matrix.MSCALE_X];
        offsetX = matrixValues[Matrix.MTRANS_X];
        offsetY = matrixValues[Matrix.MTRANS_Y];
        // E.g. scales 2, 3, 1 fire start at 2 and reset at 1; a first call at scale 1 also fires
        // reset, because both latches start true.
        if (scaleFactor > 1f) {
            if (onStartZoomListener != null && drawReady) {
                onStartZoomListener.call();
                drawReady = false;
            }
            resetReady = true;
        } else {
            if (onResetZoomListener != null && resetReady) {
                onResetZoomListener.call();
                resetReady = false;
            }
            drawReady = true;
        }
    }

    /**
     * Recomputed into the shared inverseMatrix on every call, so callers get the same object; a
     * non-invertible matrix leaves its previous contents.
     */
    public Matrix getMatrixInverted() {
        matrix.invert(inverseMatrix);
        return inverseMatrix;
    }

    public float getOffsetX() {
        return offsetX;
    }
    public float getOffsetY() {
        return offsetY;
    }

    public GestureDetector getOnSingleTapUpGestureDetector() {
        return gestureDetector;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public Matrix getmMatrix() {
        return matrix;
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Half the width and height, truncated by integer division, e.g. width 1081 gives 540.
        final int wdt = getWidth() / 2, hgt = getHeight() / 2;
        canvas.save();

        if (!initialized) {
            center = new Vector2(getWidth() * 0.5f, getHeight() * 0.5f);

            // Offsets are multiplied by this view's shorter side divided by getMinSide(), e.g. 500
            // / 1000 halves them, while the scale is copied unchanged.
            if (externalTransformation != null) {
                final Matrix transMatrix = externalTransformation.getScale_translate_matrix();
                final float[] v = new float[9];
                transMatrix.getValues(v);
                final float
                        mScale = v[Matrix.MSCALE_X],
                        mOffsetX = v[Matrix.MTRANS_X],
                        mOffsetY = v[Matrix.MTRANS_Y],
                        scl = (float) (Math.min(getWidth(), getHeight())) / externalTransformation.getMinSide();
                scaleFactor = mScale;
                offsetX = mOffsetX * scl;
                offsetY = mOffsetY * scl;
            }

            applyMatrix();

            // Scale and move detectors exist only after this first draw, and only when this thread
            // has a Looper.
            if (Looper.myLooper() != null) {
                scaleDetector = new ScaleGestureDetector(getContext(), new ZoomScaleListener(this, (byte) 1));
                moveDetector = new MoveDetector(getContext(), new ZoomMoveListener(this, (byte) 1));
            }

            // Uses the same lock as addListener; a listener added after this point never receives
            // onSizeReady.
            synchronized (this) {
                final int listenerCount = listeners.size();
                for (int index = 0; index < listenerCount; index++) {
                    ZoomListener listener = listeners.get(index);
                    if (listener != null) listener.onSizeReady(getWidth(), getHeight());
                }
            }
            initialized = true;
        }

        viewCenter.x = wdt;
        viewCenter.y = hgt;
        // Moves the stored center onto the current view center before scaling about that point.
        canvas.translate(wdt - center.x, hgt - center.y);
        // fit the stored center into the current view size
        final float min_scl = (viewCenter.x / viewCenter.y < center.x / center.y ? center.x / wdt : center.y / hgt);
        canvas.scale(min_scl, min_scl, wdt, hgt);

        if (initialized) {


            // First pass sizes each task for the current scaleFactor before anything is drawn, so
            // strokes and text keep a steady on-screen size; kind selects the target's concrete
            // type.
            final int preCount = drawCommands.size();
            for (int index = 0; index < preCount; index++) {
                PlanPainterTask task = drawCommands.get(index);
                if (task != null) {
                    float scale = scaleFactor;
                    switch (task.kind) {
                        case 0: {
                            PlanPreviewView view = (PlanPreviewView) task.target;
                            // Kind 0: line width is 75% of the view width divided by scale, e.g.
                            // width 1000 at scale 2 gives 375.
                            int reducedWidth = (int) (view.getWidth() * 0.75F / scale);
                            view.getHeight();
                            int fullWidth = (int) (view.getWidth() / scale);
                            view.getHeight();
                            WidthChecks.check(fullWidth);
                            view.labelRenderer.refresh();
                            view.lineRenderer.setLineWidth(reducedWidth);
                            break;
                        }
                        case 1: {
                            ScaledOutlineView view = (ScaledOutlineView) task.target;
                            // Kind 1: outline width shrinks with zoom, e.g. base 8 at scale 4
                            // gives 2.
                            view.outlineRenderer.setLineWidth((int) (view.baseLineWidth / scale));
                            break;
                        }
                        case 2: {
                            ScaledPlanView view = (ScaledPlanView) task.target;
                            // Kind 2 rescales only for a finite positive scale; otherwise its
                            // styles keep their previous sizes.
                            if (!(scale <= 0.0F) && !Float.isNaN(scale) && !Float.isInfinite(scale)) {
                                int scaledWidth;
                                // With fixedScale, widths grow with zoom and scale is reset to 1,
                                // so the label sizes below stay constant.
                                if (view.fixedScale) {
                                    scaledWidth = (int) (view.baseLineWidth * scale);
                                    scale = 1.0F;
                                } else {
                                    scaledWidth = (int) (view.baseLineWidth / scale);
                                }
                                // Width is at least 1; line, cap, thin line and dash sizes are
                                // fixed multiples (18, 20, 6, 14) of the unit derived from it.
                                int width = Math.max(1, scaledWidth);
                                LineStyle style = view.lineStyle;
                                float unit = width / ArPlanApplication.displaySize.x;
                                float lineWidth = style.lineWidth = 18.0F * unit;
                                style.capSize = unit * 20.0F;
                                style.thinLineWidth = unit * 6.0F;
                                style.dashLength = 14.0F * unit;
                                style.linePaint.setStrokeWidth(lineWidth);
                                Paint dashPaint = style.dashPaint;
                                dashPaint.setStrokeWidth(style.lineWidth * 0.5F);
                                float dash = style.dashLength;
                                // A new dash effect is built each time because its on and off
                                // lengths follow the current unit.
                                dashPaint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0.0F));
                                style.thinPaint.setStrokeWidth(style.thinLineWidth);
                                PathShape shape = style.shape;
                                shape.setScale(unit, style.lineWidth);
                                shape.rebuild();
                                style.marker.setSize(width);
                                LabelStyle labels = view.labelStyle;
                                // Label stroke and text divide by scale to keep their screen size,
                                // e.g. text 32 at scale 2 becomes 16.
                                labels.strokePaint.setStrokeWidth(labels.density * 6.0F / scale);
                                float textSize = labels.textSize = 32.0F / scale;
                                labels.textPaint.setTextSize(textSize);
                            }
                            break;
                        }
                        default: {
                            // Any other kind is treated as a ScaledOverlayView and is given its
                            // width divided by scale, together with the scale.
                            ScaledOverlayView view = (ScaledOverlayView) task.target;
                            int width = (int) (view.getWidth() / scale);
                            view.getHeight();
                            view.updateScale(width, scale);
                            break;
                        }
                    }
                }
            }

            // Second pass draws every task through the pan and zoom matrix, layered on the fit
            // transform; the inner restore removes the matrix afterwards.
            canvas.save();
            canvas.concat(matrix);


            final int drawCount = drawCommands.size();
            for (int index = 0; index < drawCount; index++) {
                PlanPainterTask task = drawCommands.get(index);
                if (task != null) {
                    task.draw(canvas, scaleFactor, maxScale);
                }
            }

            canvas.restore();

            // Third pass inspects each kind-0 target's pending items under its lock; an empty list
            // moves on to the next task.
            final int postCount = drawCommands.size();
            for (int index = 0; index < postCount; index++) {
                PlanPainterTask task = drawCommands.get(index);
                if (task != null && task.kind == 0) {
                    synchronized (((PlanPreviewView) task.target).lock) {
                        if (((PlanPreviewView) task.target).pendingItems.isEmpty()) {
                            continue;
                        }
                        Iterator iterator = ((PlanPreviewView) task.target).pendingItems.iterator();
                        if (!iterator.hasNext()) {
                            continue;
                        }
                        if (iterator.next() == null) {
                            throw null;
                        }
                        throw new ClassCastException();
                    }
                }
            }
        }
        // Pairs with the first save, undoing the center shift and fit scale.
        canvas.restore();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are ignored; the first valid size creates center, and later changes move it,
        // e.g. 1080x1920 gives (540, 960).
        if (w > 0 && h > 0) {
            if (center==null) {
                center = new Vector2(w * 0.5f, h * 0.5f);
            } else if(w != oldw || h != oldh) {
                center.x = w * 0.5f;
                center.y = h * 0.5f;
            }
        }
    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the event reach the view's normal touch handling.
        if (touchDisabled) return false;

        gestureDetector.onTouchEvent(event);

        pointerCount = event.getPointerCount();
        // Action 0 is ACTION_DOWN: it stamps the gesture start used by isZoomSuppressed and clears
        // multiTouch.
        if (event.getActionMasked() == 0) {
            lastDownTime = System.currentTimeMillis();
            multiTouch = false;
        }
        if (pointerCount >= 2)
            multiTouch = true;

        try {
            scaleDetector.onTouchEvent(event);
            try {
                // A move arriving while the move detector has no gesture in progress is first
                // preceded by a synthetic down copy, so tracking starts from this point.
                if (!moveDetector.inProgress && event.getAction() == 2) {
                    MotionEvent downEvent = MotionEvent.obtain(event);
                    downEvent.setAction(0);
                    moveDetector.onTouchEvent(downEvent);

                    MotionEvent moveEvent = MotionEvent.obtain(event);
                    downEvent.setAction(MotionEvent.ACTION_MOVE);
                    moveDetector.onTouchEvent(moveEvent);
                } else {

                    moveDetector.onTouchEvent(event);
                }
            } catch (Exception ignored) {
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // Every handled touch requests a redraw; returning true keeps the rest of the gesture
        // coming to this listener.
        invalidate();

        return true;
    }


    /**
     * Drops any pan and zooms about the view center, then syncs fields and callbacks, e.g. scale 2
     * on a 1000-wide view gives offsetX -500.
     */
    public void setCenteredZoom(float scale_to) {
        matrix.reset();
        final float cx = getWidth() * 0.5f, cy = getHeight() * 0.5f;
        matrix.setScale(scale_to, scale_to, cx, cy);
        updateMatrixValues();
    }

    /**
     * Read only on the first onDraw, so it has effect only if set before the view is first drawn.
     */
    public void setExternalTransformation(ExternalTransformation externalTransformation) {
        this.externalTransformation = externalTransformation;
    }

    public void setInterruptionFlag(boolean interruptionFlag) {
        this.interruptionFlag = interruptionFlag;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setOnResetZoomListener(Callback2 onResetZoomListener) {
        this.onResetZoomListener = onResetZoomListener;
    }

    public void setOnSingleTapUpListener(SingleTapUpListener listener) {
        onSingleTapUpListener = listener;
    }

    public void setOnStartZoomListener(Callback2 onStartZoomListener) {
        this.onStartZoomListener = onStartZoomListener;
    }

    /**
     * When set, isZoomSuppressed reports suppression in every mode.
     */
    public void setPauseFlag(boolean pauseFlag) {
        this.pauseFlag = pauseFlag;
    }

    public void setUsecase(PreviewMode usecase) {
        this.usecase = usecase;
    }
}
