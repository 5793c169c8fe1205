/*
 * Shows a plan as a bitmap that is panned and zoomed by a scale-then-translate matrix and
 * repainted from the plan editor state. The first onDraw calls setupBitmap, which sizes the
 * bitmap, seeds the transform, builds the gesture detectors, notifies size listeners and renders
 * once. Pinch gestures change scale, transX and transY; zooming past 1.58 starts an animation back
 * to identity. drawContent paints walls, selections and an overlay from the PlanEditorState
 * reached through the draw listener, holding that state's locks.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.alreno.arplan.room.utils.ExternalTransformation;
import com.alreno.arplan.room.utils.SelectedObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class TouchImageView extends ImageView implements View.OnTouchListener {
    public final static String TAG = "||||" + TouchImageView.class.getSimpleName();

    /* Listeners */
    public final ArrayList<SizeChangeListener> touchPoints = new ArrayList();
    public OnSingleTapUpListener onSingleTapUpListener = null;

    /* Transformations */
    public  final Matrix matrix = new Matrix(),
                          matrixInverted = new Matrix();
    /**
     * Scratch array that readMatrixValues fills with the matrix's nine entries before copying out
     * scale and translation.
     */
    public final float[] matrixValues = new float[9];
    /**
     * These fields are the authoritative pan and zoom state. applyMatrix rebuilds the matrix from
     * them, so a content x lands on screen at x*scale + transX.
     */
    public float scale = 1f,
                  transX = 0,
                  transY = 0;
    public Canvas canvas;
    public Bitmap bitmap;
    public int imageWidth,
                imageHeight;
    /**
     * Gates drawing: drawContent returns at once while this is false, and onDraw calls setupBitmap
     * until it becomes true. Calling setInitiated(false) therefore forces a fresh bitmap on the
     * next draw.
     */
    public boolean initiated = false;
    public OnDrawListener onDrawListener = null;
    public ExternalTransformation externalTransformation = null;
    /* Gesture detectors */
    public ScaleGestureDetector mScaleDetector;
    public RotationGestureDetector mRotationDetector;
    public GestureDetector mGestureDetector;


    private class TouchGestureListener extends GestureDetector.SimpleOnGestureListener{
        /**
         * Returning true here lets the detector keep following the gesture so it can report taps.
         */
        @Override public boolean onDown(final MotionEvent motionEvent) {
            Log.d(TAG, "TouchGestureListener.onDown()");
            return true;
        }

        @Override public boolean onSingleTapUp(final MotionEvent e){
            Log.d(TAG, "on_single_tap_up");
            // The tap position is passed in view coordinates and is not mapped through the inverse
            // matrix.
            if (onSingleTapUpListener!=null) onSingleTapUpListener.onSingleTapUp(e.getX(), e.getY());

            return true;
        }


        @Override public boolean onDoubleTap(final MotionEvent e) { performClick(); return true; }
        @Override public void onLongPress(final MotionEvent motionEvent) { }
    }


    private class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
        @Override public boolean onScale(final ScaleGestureDetector detector) {
            Log.d(TAG, "ScaleGestureListener.onScale()");
            final float _scale = detector.getScaleFactor();

            scale *= _scale;

            // Translation is adjusted so the pinch focus stays fixed. With scale 1, trans 0, focus
            // 100 and factor 2, transX becomes -100, so content x 100 still maps to 100*2 - 100 =
            // 100. The matrix itself is not rebuilt here.
            transX -= (detector.getFocusX() - transX)*(_scale-1);
            transY -= (detector.getFocusY() - transY)*(_scale-1);

            // Above 1.58 the view animates back to scale 1 and zero translation.
            if (scale>1.58f) zoomBack();

            return true;
        }
        @Override public boolean onScaleBegin(final ScaleGestureDetector detector) {
            Log.d(TAG, "ScaleGestureListener.onScaleBegin()");
            setTwoFingersFlag(true);
            return true;
        }
        @Override public void onScaleEnd(final ScaleGestureDetector detector) {
            setTwoFingersFlag(false);
        }
    }


    private class RotationGestureListener implements RotationGestureDetector.OnRotationGestureListener{

        /**
         * The rotation angle is ignored; this listener only toggles twoFingers at begin and end.
         */
        @Override public void OnRotation(final RotationGestureDetector rotationDetector) {
        }

        @Override public boolean OnRotationBegin(final RotationGestureDetector rotationDetector) {
            Log.d(TAG, "RotationGestureListener.OnRotationBegin()");
            setTwoFingersFlag(true);
            return true;
        }
        @Override public void OnRotationEnd(final RotationGestureDetector rotationDetector) {
            Log.d(TAG, "RotationGestureListener.OnRotationEnd()");
            setTwoFingersFlag(false);
        }
    }

    /**
     * Animates from the current transform (t = 1) to identity (t = 0) around a fixed screen point,
     * focusX. Each frame maps focusX to focusX*(1 + dScale*t) - focusX*dScale*t = focusX, so that
     * point does not move.
     */
    private class ZoomBackUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        float x0 = imageWidth*0.5f, y0 = imageHeight*0.5f;
        float focusX = 0f, focusY = 0f;
        float dTransX0, dTransY0;
        float dScale;

        ZoomBackUpdateListener() {
            // Scale and translation are captured when the listener is built. In the shown callers
            // zoomBack runs only when scale exceeds 1.58, so dScale is above 0.58 and the
            // divisions below stay finite.
            dScale = scale - 1;

            focusX = -transX/dScale;
            focusY = -transY/dScale;

            // dTransX0 equals the starting transX. For example, scale 2 and transX -100 give
            // dScale 1, focusX 100 and dTransX0 -100; at t = 0.5 this yields scale 1.5 and transX
            // -50.
            dTransX0 = -focusX*dScale;
            dTransY0 = -focusY*dScale;
        }

        @Override public void onAnimationUpdate(final ValueAnimator animator) {
            final float t = ((float)animator.getAnimatedValue()),
                          dScale_current = dScale*t;

            final float scale_c = 1 + dScale_current;
            scale = scale_c;

            final float transX_c = dTransX0*t,
                        transY_c = dTransY0*t;

            transX = transX_c;
            transY = transY_c;

            applyMatrix();
        }
    }


    /**
     *
     * public functions
     *
     * */

    public TouchImageView(Context context) {
        super(context, null);
        final TouchGestureListener touchGestureListener = new TouchGestureListener();
        // GestureDetector needs a Looper on the constructing thread, so without one
        // mGestureDetector stays null.
        if (Looper.myLooper() != null) {
            mGestureDetector = new GestureDetector(context, touchGestureListener);
        }
    }


    /**
     *
     * methods
     *
     * */

    private void setTwoFingersFlag(final boolean flag) { twoFingers = flag; }

    // Invoked from the first onDraw
    public final void setupBitmap(final int w, final int h) {
        // onDraw passes getWidth and getHeight here. Bitmap.createBitmap throws if either is zero,
        // so this must run only after the view has a size.
        imageWidth = w;
        imageHeight = h;
        // Preparing bitmap to draw
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        setImageBitmap(bitmap);

        // Seeds the transform from the external matrix, reading only MSCALE_X, MTRANS_X and
        // MTRANS_Y, and converts translation to view pixels. A 1080x1920 view with min side 540
        // gives pix2mult 2, so an external translation of 10 becomes 20.
        if (externalTransformation != null) {
            final Matrix sub_initial_mat = externalTransformation.getScale_translate_matrix();
            final float[]  values = new float[9];
            sub_initial_mat.getValues(values);
            final float   mScale = values[Matrix.MSCALE_X],
                    mTransX = values[Matrix.MTRANS_X],
                    mTransY = values[Matrix.MTRANS_Y];

            final float pix2mult = (float) Math.min(getWidth(), getHeight()) / externalTransformation.getMinSide();
            scale = mScale;
            transX = -0 + mTransX * pix2mult;
            transY = -0 + mTransY * pix2mult;
        }

        applyMatrix();

        // Initializing touch gesture detectors
        if (Looper.myLooper() != null) {
            // The detectors are rebuilt here, replacing the tap detector created in the
            // constructor.
            mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureListener());
            mRotationDetector = new RotationGestureDetector(getContext(), new RotationGestureListener());

            mGestureDetector = new GestureDetector(getContext(), new TouchGestureListener());
        }

        synchronized (this) {
            // Notifying size listeners
            for (final SizeChangeListener point : touchPoints)
                if (point != null)
                    point.target.onSizeChanged(imageWidth, imageHeight);
        }

        setOnTouchListener(this);

        // This flag must be set before drawContent, which otherwise returns without drawing.
        initiated = true;

        drawContent(canvas);
    }

    public boolean twoFingers;

    /**
     * Each call clears and repaints the whole bitmap. onDrawListener must be an OnDrawListenerImpl
     * whose target is a PlanEditorState, or the casts below throw ClassCastException.
     */
    public final void drawContent(final Canvas canvas) {
        if (!initiated) return;
        bitmap.eraseColor(Color.TRANSPARENT);

        // draw correct walls
        if (onDrawListener != null) {
            // Correct walls are drawn outside the matrix with a size factor of 1/scale, for
            // example 0.5 at scale 2.
            final float currentScale = scale;
            final PlanEditorState editor = (PlanEditorState) ((OnDrawListenerImpl) onDrawListener).target;
            ((PlanRenderer) editor.rendererRef.value).drawCorrectWalls(canvas, editor.correctWalls, 1f / currentScale);
        }

        /* GENERAL TRANSFORMATION */
        canvas.save();
        canvas.concat(matrix);

        if (onDrawListener != null) {
            final PlanEditorState editor = (PlanEditorState) ((OnDrawListenerImpl) onDrawListener).target;

            // painting walls ripple if selected
            synchronized (editor.selectionLock) {
                // Wall-section selections are painted before the walls so the walls cover them;
                // other selections are painted after the walls.
                final SelectedObject selected = editor.selectedObject;
                if (selected != null && selected.isWallSectionType()) {
                    editor.selectedObject.onDrawRipple(canvas);
                    if (editor.selectedObject.isSelected()) {
                        editor.selectedObject.drawFillInside(canvas);
                    }
                }
            }

            // painting stored points; none of them can be drawn, so any entry throws
            synchronized (editor.pointsLock) {
                final Iterator iterator = editor.storedPoints.iterator();
                if (iterator.hasNext()) {
                    if (iterator.next() == null) {
                        throw null;
                    }
                    throw new ClassCastException();
                }
            }

            // painting walls
            canvas.save();
            ((PlanRenderer) editor.rendererRef.value).drawWalls(editor.walls, canvas, false);
            // The inner save and restore keep canvas state changes made by drawWalls away from the
            // later drawing.
            canvas.restore();

            // painting the ripple of other selected objects
            synchronized (editor.selectionLock) {
                final SelectedObject selected = editor.selectedObject;
                if (selected != null && !selected.isWallSectionType()) {
                    editor.selectedObject.onDrawRipple(canvas);
                    if (editor.selectedObject.isSelected()) {
                        editor.selectedObject.drawFillInside(canvas);
                    }
                }
            }

            // painting view-specific non-scaled content inside the transformation matrix
            ((PlanRenderer) editor.rendererRef.value).drawOverlay(canvas);
        }
        canvas.restore();

        invalidate();

        // mapping the selected object's midpoint outside the transformation matrix
        if (onDrawListener != null) {
            final PlanEditorState editor = (PlanEditorState) ((OnDrawListenerImpl) onDrawListener).target;
            // Wall sections use the midpoint of contour points 1 and 2, other objects that of
            // points 0 and 3. The contour therefore needs at least three or four points
            // respectively.
            if (SelectedObject.isSelected(editor.selectedObject)) {
                final List<PlanPoint> scaledContour = editor.selectedObject.getPoly().getScaledContour();
                (editor.selectedObject.isWallSectionType()
                        ? PlanPoint.interpolate(scaledContour.get(1), scaledContour.get(2), 0.5f)
                        : PlanPoint.interpolate(scaledContour.get(0), scaledContour.get(3), 0.5f)).transform(matrix);
            }
            synchronized (editor.pointsLock) {
                if (!editor.storedPoints.isEmpty()) {
                    final Iterator iterator = editor.storedPoints.iterator();
                    if (iterator.hasNext()) {
                        if (iterator.next() == null) {
                            throw null;
                        }
                        throw new ClassCastException();
                    }
                }
            }
        }
    }

    /**
     * Scale is applied before translation: with scale 2 and translation (10, 0), content point (5,
     * 5) maps to (20, 10).
     */
    public final void applyMatrix() {
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(transX, transY);
    }

    /**
     * Reverses applyMatrix on the assumption of uniform scale with no rotation, since only
     * MSCALE_X and the translation entries are read.
     */
    public final void readMatrixValues() {
        matrix.getValues(matrixValues);
        scale = matrixValues[Matrix.MSCALE_X];
        transX = matrixValues[Matrix.MTRANS_X];
        transY = matrixValues[Matrix.MTRANS_Y];
    }

    public final void zoomBack() {
        Log.e(TAG, "zoom_back");
        // The animated value runs from 1 to 0 over 400 ms with deceleration. The update listener
        // snapshots the transform when it is created, before start.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
        valueAnimator.setDuration(400);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ZoomBackUpdateListener());
        valueAnimator.start();
    }



    /**
     *
     * getters & setters
     *
     * */

    public Bitmap getBitmap() { return bitmap; }
    public int getImageHeight() { return imageHeight; }
    public int getImageWidth() { return imageWidth; }
    public Matrix getmMatrix() { return matrix; }
    /**
     * Recomputes the inverse into the shared matrixInverted on each call. If the matrix is
     * singular, for example at scale 0, Matrix.invert leaves matrixInverted unchanged.
     */
    public Matrix getmMatrixInverted() { matrix.invert(matrixInverted); return matrixInverted; }

    public void setCenteredZoom(final float e_scale) {
        matrix.reset();
        // Integer division truncates the pivot for odd sizes. After readMatrixValues, a
        // 1000-pixel-wide view at scale 2 gives transX = 500*(1 - 2) = -500.
        matrix.setScale(e_scale, e_scale, getWidth()/2, getHeight()/2);
        readMatrixValues();
    }

    public void setInitiated(final boolean initiated) { this.initiated = initiated; }

    public void setExternalTransformation(ExternalTransformation external_transformation) {
        this.externalTransformation = external_transformation;
    }

    public void setOnSingleTapUpListener(OnSingleTapUpListener listener) { onSingleTapUpListener = listener; }
    public void setOnDrawListener(OnDrawListener listener) { onDrawListener = listener; }



    @Override public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Setup waits for the first draw so the view size is known; later draws only show the
        // bitmap that drawContent refreshes.
        if (!initiated)
            setupBitmap(getWidth(), getHeight());
    }
}
