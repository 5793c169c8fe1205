/*
 * Shows an offscreen ARGB bitmap, created at the view's size on the first draw, through this
 * ImageView, and lets pinch, drag and double-tap gestures edit a scale-then-translate matrix that
 * the draw listener paints under. mMatrix and the cached mScaleFactor, mOffsX and mOffsY are
 * shared state: update_matrix rebuilds the matrix from the fields, and update_matrix_pars reads
 * the fields back from the matrix after each gesture edit. init, reached from onDraw or
 * onDrawBatch, must run first, because the bitmap, the gesture detectors and the touch listener
 * are created there. Each touch event and each animation frame ends in onDrawCustom, which clears
 * the bitmap and repaints it through the listener.
 */
package com.alreno.arplan.room.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.almeros.android.multitouch.MoveGestureDetector;
import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.utils.interfaces.OnEventListener;

import java.util.ArrayList;
import java.util.List;

public class ScalableTranslatableImageView extends ImageView implements View.OnTouchListener {

    private static final String TAG = "||||" + "ScalableTranslatableImageView" + " :";

    private ScalableTranslatableView.OnSingleTapUpListenerCustom onSingleTapUpListener = null;
    private ScalableTranslatableView.ExternalTransformation externalTransformation = null;
    private OnDrawListener onDrawListener = null;

    private ScaleGestureDetector mScaleDetector;
    private MoveGestureDetector mMoveDetector;
    private GestureDetector mSingleTapUpDetector;
    private GestureDetector mDoubleTapGestureDetector;

    /**
     * The view's displayed image; canvas draws into it, so anything painted there appears after
     * invalidate.
     */
    private Bitmap bmp;
    private Canvas canvas;

    private int mImageWidth, mImageHeight;

    private final Matrix mMatrix = new Matrix();
    private final Matrix mMatrixInverted = new Matrix();
    /**
     * Scratch buffer for update_matrix_pars, reused so that reading the matrix back allocates
     * nothing.
     */
    private final float[] values = new float[9];

    /**
     * Read from MSCALE_X, which equals the scale only while the matrix holds just uniform scales
     * and translations, as every edit here does.
     */
    private float mScaleFactor = 1.0f;
    private float mOffsX = 0.0f, mOffsY = 0.0f;
    /**
     * Upper pinch limit, also handed to onPreDraw.
     */
    private final float max_scale = 8.0f;
    /**
     * When true, gestures are ignored during the first 200 ms after a touch-down and while fewer
     * than two pointers are down.
     */
    private boolean use_two_fingers_checking;
    private long start_touch_time;
    protected boolean is_initiated = false;

    private final List<onInitListener> onInitListeners = new ArrayList<>();

    public ScalableTranslatableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        GestureDetector.SimpleOnGestureListener singleTapUpDetector_listener = new GestureDetector.SimpleOnGestureListener(){
            public boolean onSingleTapUp(MotionEvent event){
                if(onSingleTapUpListener!=null)
                    onSingleTapUpListener.onSingleTapUp(event);
                return true;
            }
        };
        // GestureDetector builds a Handler internally, which needs a Looper on the current thread,
        // so creation is skipped on threads without one.
        if (Looper.myLooper() != null)
            mSingleTapUpDetector = new GestureDetector(context, singleTapUpDetector_listener);
    }

    private long touch_count = 0;
    /**
     * Returns true when a gesture step should be ignored. With the flag on, 150 ms after the
     * touch-down gives true; 300 ms with one finger gives true; 300 ms with two fingers gives
     * false. With the flag off it always returns false.
     */
    private boolean check_touch_stop_flags(){
        if(use_two_fingers_checking){
            if(System.currentTimeMillis()-start_touch_time<200) return true;
            if(touch_count<2) return true;
        }
        return false;
    }

    private void init(int w, int h){
        mImageWidth = w;
        mImageHeight = h;
        // The bitmap takes the size passed in, which is the view size when called from onDraw.
        bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bmp);
        setImageBitmap(bmp);

        // Copies the scale and translation of the external matrix. Only the translation is
        // rescaled, by the ratio of this view's shorter side to the external min side: w=1080,
        // h=1920 and a min side of 540 give TF=2, so an offset of 30 becomes 60.
        if(externalTransformation!=null){
            Matrix external_matrix = externalTransformation.getScale_translate_matrix();
            float[] values = new float[9];
            external_matrix.getValues(values);
            float scale = values[0];
            float offs_x = values[Matrix.MTRANS_X];
            float offs_y = values[Matrix.MTRANS_Y];
            float TF = (float) Math.min(w, h) / externalTransformation.getMinSide();
            mScaleFactor = scale;
            mOffsX = offs_x * TF;
            mOffsY = (offs_y-0) * TF;
        }

        update_matrix();

        if (Looper.myLooper() != null){
            // Pinch, drag and double-tap detectors exist only after this point; the touch listener
            // is attached below, so onTouch never runs before they are created.
            mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
            mMoveDetector = new MoveGestureDetector(getContext(), new MoveListener());
            mDoubleTapGestureDetector = new GestureDetector(getContext(), new DoubleTapGestureListener());
        }

        // Locks on the same monitor as addOnInitListener and detachOnInitListener, so the list
        // cannot change while it is being iterated.
        synchronized (ScalableTranslatableImageView.this){
            for (onInitListener listener : onInitListeners){
                if(listener!=null) listener.onInit(mImageWidth, mImageHeight);
            }
        }

        setOnTouchListener(this);

        // Must be set before onDrawCustom, which returns at once while is_initiated is false.
        is_initiated = true;

        onDrawCustom(canvas);
    }

    private void setTwoFingersFlag(boolean check){
        use_two_fingers_checking = check;
    }

    /**
     * Scaling about the origin and then translating maps a point p to p*s+offs; with s=2 and offs
     * (-100, 0), (100, 50) goes to (100, 100).
     */
    private void update_matrix(){
        mMatrix.reset();
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postTranslate(mOffsX, mOffsY);
    }

    /**
     * Inverse of update_matrix: pulls the scale and offsets back out after a gesture has edited
     * mMatrix directly.
     */
    private void update_matrix_pars(){
        mMatrix.getValues(values);
        mScaleFactor = values[Matrix.MSCALE_X];
        mOffsX = values[Matrix.MTRANS_X];
        mOffsY = values[Matrix.MTRANS_Y];
    }

    public void addOnInitListener(onInitListener listener) {
        synchronized (ScalableTranslatableImageView.this) {
            onInitListeners.add(listener);
        }
    }

    public void detachOnInitListener(onInitListener listener){
        synchronized(ScalableTranslatableImageView.this){
            onInitListeners.remove(listener);
        }
    }

    public Bitmap getBitmap() {
        return bmp;
    }

    public int getImageHeight() {
        return mImageHeight;
    }

    public int getImageWidth() {
        return mImageWidth;
    }

    public Matrix getmMatrix() {
        return mMatrix;
    }

    /**
     * Recomputed on each call into one shared instance, so a returned matrix is overwritten by the
     * next call.
     */
    public Matrix getmMatrixInverted(){
        mMatrix.invert(mMatrixInverted);
        return mMatrixInverted;
    }

    /**
     * Jumps to a 2.6666667 zoom about the view center, then animates back to scale 1 from there.
     */
    public void initZoomBack(){
        setCenteredZoom(2.6666667f);
        zoom_back();
    }

    public boolean isInitiated(){
        return is_initiated;
    }

    public boolean is_zoomed(){
        return mScaleFactor>1;
    }

    //Draw_override:============================================================================================================
    @Override
    public void onDraw(Canvas canvas_val) {
        AppSettings.AlrenoLog("TEST_1", "onDraw");
        super.onDraw(canvas_val);
        // Lazy initialization at the laid-out view size, done only on the first draw.
        if(!is_initiated) init(getWidth(), getHeight());
    }
    //Draw-override-related methods:------------------------------------------------------------------------------------------------
    public void onDrawBatch(int w, int h){
        // Lets a caller initialize at an explicit size without waiting for a real draw; later
        // calls only repaint.
        if(!is_initiated) init(w, h);
        else onDrawCustom();
    }

    public void onDrawCustom(){
        onDrawCustom(canvas);
    }

    /**
     * Order matters: the whole bitmap is cleared, then onPreDraw paints in untransformed pixels,
     * then onDraw paints between save and restore with mMatrix applied, then onPostDraw paints
     * untransformed again. invalidate only schedules the view to redisplay the bitmap. The bitmap
     * is erased even when custom_canvas draws elsewhere.
     */
    public void onDrawCustom(Canvas custom_canvas) {
        if(!is_initiated) return;

        bmp.eraseColor(Color.TRANSPARENT);

        if (onDrawListener != null)
            onDrawListener.onPreDraw(custom_canvas, mMatrix, mScaleFactor, max_scale);

        custom_canvas.save();

        custom_canvas.concat(mMatrix);

        if (onDrawListener != null)
            onDrawListener.onDraw(custom_canvas, mMatrix, mScaleFactor);

        custom_canvas.restore();

        invalidate();

        if (onDrawListener != null)
            onDrawListener.onPostDraw(custom_canvas, mMatrix, mScaleFactor);
    }

    //Touch override:--------------------------------------------------------------------------------------
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Pointer count kept for check_touch_stop_flags.
        touch_count = event.getPointerCount();

        mSingleTapUpDetector.onTouchEvent(event);

        if(event.getActionMasked()==MotionEvent.ACTION_DOWN){
            start_touch_time = System.currentTimeMillis();
        }

        // Exceptions thrown by the detectors are printed and swallowed, so the redraw below still
        // happens.
        try {
            mScaleDetector.onTouchEvent(event);
            KostylAlmerosGestureDetector.on_touch_with_checking_of_exception_case(mMoveDetector,event);
            mDoubleTapGestureDetector.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

        onDrawCustom(canvas);

        // Returning true claims the gesture, so the later move and up events of the same gesture
        // keep arriving.
        return true;
    }

    //Zoom-in methods:--------------------------------------------------------------------------------------
    public void setCenteredZoom(float scale){
        mMatrix.reset();
        // Scales about the view center, which gives a translation of center*(1-scale); for a width
        // of 1080 and a scale of 2.6666667 that is 540*(-1.6666667) = -900. The halves use integer
        // division.
        mMatrix.setScale(scale, scale, getWidth() / 2, getHeight() / 2);

        update_matrix_pars();
    }

    public void setExternalTransformation(ScalableTranslatableView.ExternalTransformation external_transformation) {
        this.externalTransformation = external_transformation;
    }

    public void setInitiated(boolean initiated){
        is_initiated = initiated;
    }

    public void setOnDrawListener(OnDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
    }

    public void setOnSingleTapUpListener(ScalableTranslatableView.OnSingleTapUpListenerCustom listener) {
        this.onSingleTapUpListener = listener;
    }

    /**
     * Animates val from 1 to 0: the scale blends from its start value to 1 and the offsets shrink
     * to 0. Starting at scale 3 and offset -200, val=0.5 gives scale 2 and offset -100.
     */
    public void zoom_back() {
        Log.e(TAG, "zoom_back");

        final ValueAnimator va = ValueAnimator.ofFloat(1.0f, 0.0f);
        va.setDuration(400);
        va.setInterpolator(new DecelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // These start values are captured when zoom_back is called, not on each frame.
            final float startOffsetX = mOffsX, startOffsetY = ScalableTranslatableImageView.this.mOffsY, start_scale = ScalableTranslatableImageView.this.mScaleFactor;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float val = (Float) animation.getAnimatedValue();

                mScaleFactor = (start_scale - 1.0f) * val + 1.0f;
                mOffsX = startOffsetX * val;
                mOffsY = startOffsetY * val;

                update_matrix();

                onDrawCustom(canvas);
            }
        });
        va.start();
    }

    /**
     * Subtracts the current offset from focus, then animates the scale from 1 (not from the
     * current scale) up to zoom. A translation of target*(1-s) keeps that point fixed: with zoom 2
     * and a target of (300, 400), the end translation is (-300, -400), and 300*2-300 = 300.
     */
    public void zoom_in(final float zoom, final Vector2fl focus, final OnEventListener onFinish){
        final Vector2fl zoom_p = new Vector2fl(focus.x-mOffsX, focus.y-mOffsY);

        ValueAnimator va = ValueAnimator.ofFloat(0.0f, 1.0f);
        va.setDuration(400);
        va.setInterpolator(new DecelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            final Vector2fl target_focus = new Vector2fl(zoom_p);
            final float target_scale = zoom;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float val = (Float) animation.getAnimatedValue();
                mScaleFactor = 1.0f + val * (target_scale - 1.0f);

                mMatrix.reset();
                mMatrix.postScale(mScaleFactor, mScaleFactor);
                mMatrix.postTranslate(target_focus.x*(1-mScaleFactor), target_focus.y*(1-mScaleFactor));

                update_matrix_pars();

                onDrawCustom();
            }
        });
        // onFinish runs from both the end and the cancel callbacks.
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}
            private void end(){
                if(onFinish!=null) onFinish.event();
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                end();
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                end();
            }
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        va.start();
    }

    /**
     * Fits the longer side of rect, plus a 10% margin on each side, to the view width: scale =
     * width/(1.2*side). For a width of 1080 and a 300x450 rect, 1080/540 = 2. Scaling about the
     * rect center leaves that center in place.
     */
    public void zoom_to(RectF rect, final OnEventListener onFinish){
        float grid_side = Math.max(rect.width(), rect.height());
        Matrix m = new Matrix();
        float scale = getWidth()/(grid_side+0.1f*grid_side*2);
        m.setScale(scale, scale, rect.centerX(), rect.centerY());
        RectF rr = new RectF();
        m.mapRect(rr, rect);

        RectF view = new RectF(0,0,getWidth(),getHeight()), rv = new RectF();
        m.mapRect(rv, view);

        // Horizontal shift that brings the scaled rect's center to the view's center x.
        float offs_x = view.centerX()-rr.centerX();

        // only horizontal centering is applied
        m.postTranslate(offs_x, 0);

        // Start and target matrices are snapshotted once; each frame blends them entry by entry,
        // which for scale-and-translate matrices gives an in-between scale and translation.
        final float[] start_matrix_values = new float[9], target_matrix_values = new float[9];
        mMatrix.getValues(start_matrix_values);
        m.getValues(target_matrix_values);

        ValueAnimator va = ValueAnimator.ofFloat(0.0f, 1.0f);
        va.setDuration(400);
        va.setInterpolator(new DecelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            final float[] current_buf = new float[9];
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float val = (Float) animation.getAnimatedValue();

                interpolate(val, start_matrix_values, target_matrix_values);

                mMatrix.reset();
                mMatrix.setValues(current_buf);

                update_matrix_pars();

                onDrawCustom();
            }
            private void interpolate(float val, float[] a, float[] b){
                for (int i = 0; i < a.length; i++) {
                    current_buf[i] = a[i]*(1-val)+b[i]*val;
                }
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}
            private void end(){
                if(onFinish!=null) onFinish.event();
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                end();
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                end();
            }
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        va.start();
    }

    //Listeners and some others:--------------------------------------------------------------------------------------
    public interface onInitListener {void onInit(int w, int h);}

    /**
     * onPreDraw and onPostDraw get the canvas without mMatrix applied; onDraw gets it with mMatrix
     * concatenated.
     */
    public interface OnDrawListener {
        void onPreDraw(Canvas canvas, Matrix matrix, float scale_real, float scale_max);
        void onDraw(Canvas canvas, Matrix matrix, float scale_real);
        void onPostDraw(Canvas canvas, Matrix matrix, float scale_real);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
        @Override
            public boolean onScale(ScaleGestureDetector detector) {
            if(check_touch_stop_flags()) return true;
            // A step is taken when the resulting scale stays within [1, max_scale], or when it is
            // outside that range but moves back toward it. At scale 7.5, a factor of 1.1 would
            // give 8.25 and is dropped; below 1, only factors above 1 are applied. Each step
            // scales about the gesture focus.
            if ((mScaleFactor * detector.getScaleFactor()) >= 1.0f && (mScaleFactor * detector.getScaleFactor()) <= max_scale) {
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            } else if ((mScaleFactor * detector.getScaleFactor()) < 1.0f && detector.getScaleFactor() > 1.0f) {
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            } else if ((mScaleFactor * detector.getScaleFactor()) > max_scale && detector.getScaleFactor() < 1.0f)
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());

            update_matrix_pars();

            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener{
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // Panning works only while the scale is above 1.
            if(!is_zoomed()) return true;

            if(check_touch_stop_flags()) return true;
            PointF d = detector.getFocusDelta();
            // Each axis moves only if the new offset stays within ±view size×scale; at a width of
            // 1080 and a scale of 2 that is ±2160.
            if(mOffsX+d.x<getWidth()*mScaleFactor && mOffsX+d.x>-getWidth()*mScaleFactor)
                mMatrix.postTranslate(d.x, 0);
            if(mOffsY+d.y<getHeight()*mScaleFactor && mOffsY+d.y>-getHeight()*mScaleFactor)
                mMatrix.postTranslate(0, d.y);
            update_matrix_pars();
            return true;
        }
    }

    class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Resyncs the cached scale from the matrix before choosing between zooming out and
            // zooming in.
            update_matrix_pars();
            if(is_zoomed()) zoom_back();
            else {
                // Zooms in by 2.64 about the tapped point, in view coordinates, with the same
                // fixed-point translation as zoom_in.
                final Vector2fl zoom_p = new Vector2fl(e.getX(), e.getY());

                ValueAnimator va = ValueAnimator.ofFloat(0.0f, 1.0f);
                va.setDuration(400);
                va.setInterpolator(new DecelerateInterpolator());
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    final Vector2fl target_focus = new Vector2fl(zoom_p);
                    final float target_scale = 2.64f;
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        float val = (Float) animation.getAnimatedValue();
                        mScaleFactor = 1.0f + val * (target_scale - 1.0f);

                        mMatrix.reset();
                        mMatrix.postScale(mScaleFactor, mScaleFactor);
                        mMatrix.postTranslate(target_focus.x*(1-mScaleFactor), target_focus.y*(1-mScaleFactor));

                        update_matrix_pars();

                        onDrawCustom(canvas);
                    }
                });
                va.start();
            }
            return true;
        }
    }
}
