/*
 * A pannable, zoomable custom View keeps one content-to-view Matrix (mMatrix) and mirrors its
 * scale and offsets in mScaleFactor, mOffsX and mOffsY. Touch events enter through onTouch and are
 * fed to scale, move, double-tap and single-tap detectors. Their listeners change the matrix and
 * then call update_matrix_pars, which resyncs the cached fields and fires the zoom-start and
 * zoom-reset callbacks. Drawing is delegated to registered OnDrawListeners in three passes per
 * frame. init() must run once the view has a size; onDraw calls it on the first frame, and it
 * creates the pan, pinch and double-tap detectors. The animated helpers (zoom_in, zoom_out,
 * zoom_delta_plus/minus, zoom_to) rewrite the matrix on each ValueAnimator frame.
 */
package com.alreno.arplan.room.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.almeros.android.multitouch.MoveGestureDetector;
import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.room.views.FloorPlanView;
import com.alreno.arplan.utils.interfaces.OnEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnTouchListener and registers itself in prepare, so touches reach onTouch without
 * overriding onTouchEvent.
 */
public class ScalableTranslatableView extends View implements View.OnTouchListener {
    private static final String TAG = "||||"+"ScalableTranslatableView"+" :";

    /**
     * Invoked by the single-tap detector built in prepare, with the raw event in view coordinates.
     */
    public interface OnSingleTapUpListenerCustom{
        void onSingleTapUp(MotionEvent e);
    }

    /**
     * Pans the matrix by the focus delta of the move gesture, unless check_touch_stop_flags blocks
     * it.
     */
    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            if(check_touch_stop_flags())
                return true;

            PointF d = detector.getFocusDelta();
            // Each axis is checked on its own, and a step is applied only while the new offset
            // stays strictly inside plus or minus size times scale. Example: width 1000, scale 2,
            // offset 1990 and dx 20 give 2010, which is not below 2000, so the x step is dropped
            // while y may still move.
            if(mOffsX+d.x<getWidth()*mScaleFactor && mOffsX+d.x>-getWidth()*mScaleFactor)
                mMatrix.postTranslate(d.x, 0);
            if(mOffsY+d.y<getHeight()*mScaleFactor && mOffsY+d.y>-getHeight()*mScaleFactor)
                mMatrix.postTranslate(0, d.y);
            // Resyncs the cached scale and offsets from the translated matrix and fires the zoom
            // callbacks if the zoom state changed.
            update_matrix_pars();
            return true;
        }
    }

    /**
     * Passes run in the order onPreDraw, onDraw, onPostDraw for every listener; only onDraw sees
     * the canvas with mMatrix applied.
     */
    public interface OnDrawListener{
        void onPreDraw(Canvas canvas, Matrix matrix, float zoom, float max_zoom);
        void onDraw(Canvas canvas, Matrix matrix, float zoom, float max_zoom);
        void onPostDraw(Canvas canvas, Matrix matrix, float zoom);
    }

    public interface onInitListener{
        /**
         * Receives the view width and height measured in init().
         */
        void onInit(int w, int h);
    }

    /**
     * Shared by all four constructors. The single-tap detector is created only when the current
     * thread has a Looper, because GestureDetector builds a Handler that needs one.
     */
    private void prepare(){
        if (Looper.myLooper() != null)
            onSingleTapGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    if(onSingleTapUpListener!=null)
                        onSingleTapUpListener.onSingleTapUp(e);
                    return true;
                }
            });
        // With ORIGINAL, check_touch_stop_flags honours only the pause flag.
        usecase = USE_CASE.ORIGINAL;
        pause = false;
        setOnTouchListener(this);
    }

    public ScalableTranslatableView(Context context) {super(context);    prepare();}
    public ScalableTranslatableView(Context context, AttributeSet attrs) {super(context, attrs);       prepare();}
    public ScalableTranslatableView(Context context, AttributeSet attrs, int defStyleAttr) {super(context, attrs, defStyleAttr);     prepare();}
    public ScalableTranslatableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {super(context, attrs, defStyleAttr, defStyleRes);         prepare();}


    /** ------------------------------------------------------ parameters ------------------------------------------------------ **/
    protected boolean is_initiated = false;

    /**
     * Fixed amount added to or subtracted from the scale by zoom_delta_plus/minus; it is not a
     * multiplier.
     */
    private static final float zoom_delta = 0.8f;
    /**
     * Milliseconds after ACTION_DOWN during which pan and pinch are ignored in EDITOR and
     * FLAT_PREVIEW.
     */
    public static final long TOUCH_ANALYZE_TIMER = 150;

    private MoveGestureDetector mMoveDetector;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mDoubleTapGestureDetector;
    private GestureDetector onSingleTapGestureDetector;
    private OnSingleTapUpListenerCustom onSingleTapUpListener = null;
    private boolean touch_listening_disabled = false;
    public String name;

    /**
     * Only uniform scales and translations are ever written into this matrix, so MSCALE_X alone
     * stands for the zoom and MTRANS_X/Y for the offsets.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * Buffer refilled by getmMatrixInverted on each call.
     */
    private final Matrix mMatrixInverted = new Matrix();
    private final float[] values = new float[9];
    /**
     * Cached copies of the matrix entries: update_matrix_pars copies matrix to fields, and
     * update_matrix rebuilds the matrix from the fields.
     */
    private float mScaleFactor = 1.f, mOffsX = 0, mOffsY = 0;
    /**
     * Upper bound for pinch zoom; it also sets the double-tap target (a third of it) and caps
     * zoom_delta_plus.
     */
    private float max_scale = 8;
    private final static float max_scale_default = 8;

    //transformation of another view that this view starts from (scale and offsets scaled by the views' sizes)
    private ExternalTransformation externalTransformation = null;

    /**
     * Carries a matrix and the size of the view it came from; init() copies its scale and rescales
     * its translation by the ratio of the two views' shorter sides.
     */
    public static class ExternalTransformation{
        public static final int VIEW_W = 0;
        public static final int VIEW_H = 1;
        int[] view_dimensions;
        Matrix scale_translate_matrix;

        /**
         * view_dimensions is indexed by VIEW_W and VIEW_H, so it needs at least two entries.
         */
        public ExternalTransformation(Matrix scale_translate_matrix, int[] view_dimensions){this.scale_translate_matrix = scale_translate_matrix; this.view_dimensions = view_dimensions;}

        public int[] getView_dimensions() {
            return view_dimensions;
        }
        public int getMinSide(){return Math.min(view_dimensions[VIEW_W], view_dimensions[VIEW_H]);}
        public Matrix getScale_translate_matrix() {
            return scale_translate_matrix;
        }
        public float getWHratio(){return view_dimensions[VIEW_W]/ ((float)view_dimensions[VIEW_H]);}
    }


    //stops handling touch events
    public void disableTouchListening(){
        touch_listening_disabled = true;
    }
    //resumes handling touch events
    public void enableTouchListening(){
        touch_listening_disabled = false;
    }

    /**
     * Read by check_touch_stop_flags: in EDITOR it blocks only single-finger gestures, and in
     * FLAT_PREVIEW it blocks every pan and pinch.
     */
    public void setInterruptionFlag(boolean flag){
        interruption_flag = flag;
    }

    public long touch_count = 0;//number of pointers in the last touch event; used to detect two-finger touches
    /**
     * Set at each ACTION_DOWN; compared against TOUCH_ANALYZE_TIMER.
     */
    public long start_touch_time;
    /** ------------------------------------------------------ parameters ------------------------------------------------------ **/


    /** ------------------------------------------------------ usecase ------------------------------------------------------ **/
    public enum USE_CASE{
        EDITOR, ORIGINAL, FLAT_PREVIEW
    }
    private USE_CASE usecase;
    public void setUsecase(USE_CASE type){usecase = type;}

    /**
     * pause blocks pan and pinch in every use case and also double-tap zoom.
     */
    private boolean interruption_flag, pause;
    /**
     * Cleared at each ACTION_DOWN and set once any event of the gesture has two or more pointers;
     * it stays true until the next down.
     */
    public boolean was_two_touches_event = false;
    /**
     * Returns true when the current pan or pinch step must be ignored. Example in EDITOR: 100 ms
     * after down gives true; 200 ms with one finger and interruption_flag set gives true; two
     * fingers fall through to the pause check.
     */
    private boolean check_touch_stop_flags(){
        if (usecase == USE_CASE.EDITOR){
            if(System.currentTimeMillis() - start_touch_time < ScalableTranslatableView.TOUCH_ANALYZE_TIMER)
                return true;

            if(touch_count <2 && interruption_flag){
                return true;
            }
        } else if (usecase == USE_CASE.FLAT_PREVIEW) {
            if(System.currentTimeMillis() - start_touch_time < ScalableTranslatableView.TOUCH_ANALYZE_TIMER)
                return true;

            if(interruption_flag)
                return true;
        }
        if(pause)
            return true;
        else return false;
    }
    /** ------------------------------------------------------ usecase ------------------------------------------------------ **/

    /** ------------------------------------------------------ update matrix ------------------------------------------------------ **/
    private void update_matrix(){
        // Scale about the origin, then translate, so a content point p maps to scale times p plus
        // the offsets.
        mMatrix.reset();
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postTranslate(mOffsX, mOffsY);
    }

    /**
     * The listeners are edge-triggered. Start-zoom fires once when the scale rises above 1 and
     * re-arms only after the scale returns to 1 or below, where reset-zoom fires once. Example: 1
     * → 1.2 → 1.5 fires start once; 0.9 then fires reset once.
     */
    private void update_matrix_pars(){
        mMatrix.getValues(values);
        mScaleFactor = values[Matrix.MSCALE_X];
        mOffsX = values[Matrix.MTRANS_X];
        mOffsY = values[Matrix.MTRANS_Y];
        if(mScaleFactor>1){
            if(start_zoom_listener!=null && start_zoom_flag){
                start_zoom_listener.event();
                start_zoom_flag = false;
            }
            reset_zoom_flag = true;
        }else{
            if(reset_zoom_listener!=null && reset_zoom_flag){
                reset_zoom_listener.event();
                reset_zoom_flag = false;
            }
            start_zoom_flag = true;
        }
    }
    /** ------------------------------------------------------ update matrix------------------------------------------------------ **/

    /** ------------------------------------------------------ listening ------------------------------------------------------ **/
    private OnEventListener start_zoom_listener = null;
    private OnEventListener reset_zoom_listener = null;
    /**
     * Both flags start armed, so the first update at scale 1 or below also fires the reset
     * listener.
     */
    private boolean start_zoom_flag = true, reset_zoom_flag = true;
    public void setOnStartZoomListener(OnEventListener listener){start_zoom_listener = listener;}
    public void setOnResetZoomListener(OnEventListener listener){reset_zoom_listener = listener;}
    /** ------------------------------------------------------ listening ------------------------------------------------------ **/

    /**-------------------------------------------------------------------- drawing --------------------------------------------------------------------**/
    private final List<OnDrawListener> onDrawListeners = new ArrayList<>();
    private final List<ScalableTranslatableView.onInitListener> onInitListeners = new ArrayList<>();
    public void  addOnDrawListener(OnDrawListener l){onDrawListeners.add(l);}
    /**
     * back=true inserts at index 0, so that listener runs first in every pass and its drawing lies
     * beneath the others.
     */
    public void  addOnDrawListener(OnDrawListener l, boolean back){if(back)onDrawListeners.add(0, l); else  addOnDrawListener(l);}
    /**
     * Init listeners are guarded by the same lock that init() holds while iterating them; draw
     * listeners have no lock.
     */
    public void  addOnInitListener(ScalableTranslatableView.onInitListener l){
        synchronized (this) {
            onInitListeners.add(l);
        }
    }
    public void  detachOnDrawListener(OnDrawListener l){onDrawListeners.remove(l);}
    public void  detachOnInitListener(ScalableTranslatableView.onInitListener l){
        synchronized (this) {
            onInitListeners.remove(l);
        }
    }
    /**
     * Half the view size captured in init(); onDraw uses it as the reference size and
     * zoom_delta_plus/minus use it as the fixed point.
     */
    private Vector2fl view_center;
    /**
     * Reused on every frame to avoid allocation.
     */
    private final Vector2fl center_actual = new Vector2fl();

    protected void setMax_scale(float max_scale) { this.max_scale = max_scale; }
    public boolean is_zoomed() {return mScaleFactor>1; }


    /**
     * onDraw calls this on the first frame; it reads getWidth/getHeight, so the view must already
     * be laid out.
     */
    public void init(){
        if(this instanceof FloorPlanView)
            AppSettings.AlrenoLog("TEST", "floor plan view init()");
        else
            AppSettings.AlrenoLog("TEST", "walls evolvent view init()");

        view_center = new Vector2fl(0.5f * getWidth(), 0.5f * getHeight());


        // The scale is copied unchanged, while offsets are rescaled by k. Example: an external
        // shorter side of 500 and this view at 1000x800 give k = 800/500 = 1.6, so an external
        // offset of 40 becomes 64.
        if(externalTransformation!=null) {
            float[] ext_values = new float[9];
            externalTransformation.getScale_translate_matrix().getValues(ext_values);
            float ext_scale = ext_values[Matrix.MSCALE_X];
            float ext_Dx = ext_values[Matrix.MTRANS_X];
            float ext_Dy = ext_values[Matrix.MTRANS_Y];

            float k = Math.min(getWidth(), getHeight()) / (float) externalTransformation.getMinSide();
            mScaleFactor = ext_scale;
            mOffsX = k * ext_Dx;
            mOffsY = k * ext_Dy;
        }

        // Pan, pinch and double-tap detectors exist only if init ran on a thread with a Looper;
        // onTouch calls them inside a try block.
        if (Looper.myLooper() != null) {
            mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
            mMoveDetector = new MoveGestureDetector(getContext(), new MoveListener());
            mDoubleTapGestureDetector = new GestureDetector(getContext(), new DoubleTapGestureListener());
        }

        // Builds the matrix from the cached fields, which give identity unless an external
        // transformation was set; update_matrix_pars is not called, so no zoom callback fires
        // here.
        update_matrix();

        synchronized (this) {
            for (onInitListener l : onInitListeners)
                if (l != null) l.onInit(getWidth(), getHeight());
        }
        // Set after the listeners run, so onDraw's check that follows init() draws the first frame
        // too.
        is_initiated = true;
    }

    /**
     * Jumps to a third of max_scale about the view center (about 2.67 with the default 8), then
     * animates back to scale 1 with zero offsets.
     */
    public void initZoomBack(){
        setCenteredZoom(max_scale/3f);
        zoom_back();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth(), h = getHeight();

        canvas.save();

        // Lazy initialisation on the first frame, once a size is known.
        if(!is_initiated) {  init(); }
        //define such a scale factor that floor plan will be placed inside of the view, not crossing it
        center_actual.set(0.5f*w, 0.5f*h);
        // The content is fitted to the current size relative to the size captured in init()
        // (view_center). At the init size the shift is zero and the scale is 1. Example: init at
        // 1000x500, now 500x500: 250/250 < 500/250, so side_flag is true and both axes scale by
        // 500/1000 = 0.5 about the center.
        canvas.translate(center_actual.x-view_center.x, center_actual.y-view_center.y);
        final boolean side_flag = (center_actual.x/center_actual.y) < (view_center.x/view_center.y);
        canvas.scale(side_flag ? (w/(view_center.x*2)) : (h/(view_center.y*2)), side_flag ? (w/(view_center.x*2)) : (h/(view_center.y*2)), 0.5f * getWidth(), 0.5f * getHeight());

        if(is_initiated) {
            //first should be pre-draw listeners (like View Matrix listeners)
            for (OnDrawListener l : onDrawListeners)
                if (l != null) l.onPreDraw(canvas, mMatrix, mScaleFactor, max_scale);

            // This save/restore limits mMatrix to the onDraw pass; post-draw listeners see only
            // the fit transform above.
            canvas.save();
            canvas.concat(mMatrix);
            //second are general (and main) draw-listeners - they draw on the canvas transformed acc. to matrix
            for (OnDrawListener l : onDrawListeners)
                if (l != null) l.onDraw(canvas, mMatrix, mScaleFactor, max_scale);
            canvas.restore();

            //last should be post-draw listeners (like GUI listeners)
            for (OnDrawListener l : onDrawListeners)
                if (l != null) l.onPostDraw(canvas, mMatrix, mScaleFactor);
        }

        // Matches the save before init(), undoing the fit translate and scale.
        canvas.restore();
    }
    /**-------------------------------------------------------------------- drawing --------------------------------------------------------------------**/


    /**-------------------------------------------------------------------- gesture listeners --------------------------------------------------------------------**/
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if(check_touch_stop_flags())
                return true;

            float scale_delta = detector.getScaleFactor();
            // Steps within [1, max_scale] are applied, below 1 only while growing, and above max
            // only while shrinking. Example: scale 7.5, max 8, delta 1.1 gives 8.25, so the step
            // is dropped; delta 0.9 gives 6.75 and is applied. An out-of-range start scale can
            // therefore only move back toward the range. The pinch focus stays fixed on screen.
            if(mScaleFactor*scale_delta>=1 && mScaleFactor*scale_delta<=max_scale)
                mMatrix.postScale(scale_delta, scale_delta, detector.getFocusX(), detector.getFocusY());
            else if(mScaleFactor*scale_delta<1 && scale_delta>1)
                mMatrix.postScale(scale_delta, scale_delta, detector.getFocusX(), detector.getFocusY());
            else if(mScaleFactor*scale_delta>max_scale && scale_delta<1)
                mMatrix.postScale(scale_delta, scale_delta, detector.getFocusX(), detector.getFocusY());
            update_matrix_pars();
            return true;
        }
    }


    /**
     * Double-tap is gated only by pause, not by the touch timer or the interruption flag.
     */
    class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if(pause)
                return true;

            // Refreshes mScaleFactor before is_zoomed decides which way to go.
            update_matrix_pars();
            if(is_zoomed())
                zoom_out();
            else
                zoom_in(0.33f*max_scale, new Vector2fl(e.getX(), e.getY()), null);
            return true;
        }
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event)
    {
        // Returning false lets the event go on to other handlers.
        if(touch_listening_disabled)
            return  false;
        onSingleTapGestureDetector.onTouchEvent(event);

        touch_count = event.getPointerCount();
        // Each new gesture restarts the analysis timer and the two-finger mark used by
        // check_touch_stop_flags.
        if(event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            start_touch_time = System.currentTimeMillis();
            was_two_touches_event = false;
        }
        if(touch_count >= 2)
            was_two_touches_event = true;

        try {
            // Every event goes to all three detectors in turn; an exception is printed and
            // swallowed, and any detectors after the one that threw skip this event.
            mScaleDetector.onTouchEvent(event);
            // The move detector is driven through KostylAlmerosGestureDetector rather than called
            // directly.
            KostylAlmerosGestureDetector.on_touch_with_checking_of_exception_case(mMoveDetector, event);
            mDoubleTapGestureDetector.onTouchEvent(event);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // Redraws after every event so matrix changes from the listeners show at once.
        invalidate();
        return true;
    }
    /**-------------------------------------------------------------------- gesture listeners --------------------------------------------------------------------**/




    /**-------------------------------------------------------------------- getters/flags setters --------------------------------------------------------------------**/
    public void setExternalTransformation(ExternalTransformation externalTransformation) { this.externalTransformation = externalTransformation; }
    public void setPauseFlag(boolean pause){this.pause = pause;}
    public GestureDetector getOnSingleTapUpGestureDetector() {    return onSingleTapGestureDetector;  }
    public void setOnSingleTapUpListener(OnSingleTapUpListenerCustom listener) { this.onSingleTapUpListener = listener; }
    /**
     * Inverts the live matrix into the same shared object each time, for mapping view points back
     * to content; a held reference changes on the next call.
     */
    public Matrix getmMatrixInverted() {    mMatrix.invert(mMatrixInverted); return mMatrixInverted;   }
    /**
     * Returns the live matrix itself; if a caller edits it, the cached scale and offsets stay
     * stale until something calls update_matrix_pars.
     */
    public Matrix getmMatrix() {     return mMatrix;   }
    /**-------------------------------------------------------------------- getters/flags setters --------------------------------------------------------------------**/





    public void setCenteredZoom(float zoom){
        // Drops any pan and scales about the view center. Example: 1000x600 at zoom 2 gives a
        // translation of (-500, -300).
        mMatrix.reset();
        mMatrix.setScale(zoom, zoom, 0.5f*getWidth(), 0.5f*getHeight());
        update_matrix_pars();
    }

    public void zoom_in(float zoom, final Vector2fl focus, final OnEventListener onFinish){
        // The focus is taken relative to the current offsets. The animation starts at scale 1
        // whatever the current scale is, and the translation f − s·f keeps the focus f fixed on
        // screen. Example: target 2.67 and focus (300,200) end at a translation of about (-500,
        // -333).
        final Vector2fl zoom_p = new Vector2fl(focus.x-mOffsX,focus.y-mOffsY);
        ValueAnimator animator = ValueAnimator.ofFloat(0,1);
        animator.setDuration(400);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            final Vector2fl target_focus = new Vector2fl(zoom_p);
            final float target_scale = zoom;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float)animation.getAnimatedValue();
                mScaleFactor = 1+(target_scale-1)*t;
                mMatrix.reset();
                mMatrix.postScale(mScaleFactor, mScaleFactor);
                mMatrix.postTranslate(target_focus.x - target_focus.x * mScaleFactor, target_focus.y - target_focus.y * mScaleFactor);
                update_matrix_pars();
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                if(onFinish!=null)
                    onFinish.event();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if(onFinish!=null)
                    onFinish.event();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        animator.start();
    }

    /**
     * Start values are captured when the listener is created, just before start. t runs from 1 to
     * 0, so scale and offsets shrink linearly to 1 and 0. Example: from scale 3 and offsets
     * (-400,-200), t=0.5 gives scale 2 and offsets (-200,-100).
     */
    public void zoom_out(){
        ValueAnimator animator = ValueAnimator.ofFloat(1,0);
        animator.setDuration(400);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            final float start_offsetX = mOffsX;
            final float start_offsetY = mOffsY;
            final float start_scale = mScaleFactor;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float)animation.getAnimatedValue();
                mScaleFactor = 1+(start_scale-1)*t;
                mOffsX = start_offsetX*t;
                mOffsY = start_offsetY*t;
                update_matrix();
                update_matrix_pars();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Follows the same path as zoom_out, to scale 1 with zero offsets; initZoomBack uses it after
     * jumping to a centered zoom.
     */
    public void zoom_back(){
        ValueAnimator animator = ValueAnimator.ofFloat(1,0);
        animator.setDuration(400);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            final float start_offsetX = mOffsX;
            final float start_offsetY = mOffsY;
            final float start_scale = mScaleFactor;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float)animation.getAnimatedValue();
                mScaleFactor = 1+(start_scale-1)*t;
                mOffsX = start_offsetX*t;
                mOffsY = start_offsetY*t;
                update_matrix();
                update_matrix_pars();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Kept so that a new step cancels one in flight; the new step then starts from the state the
     * cancelled one left.
     */
    private ValueAnimator deltaZoomer;
    public void zoom_delta_plus(){
        if(deltaZoomer!=null)
            deltaZoomer.cancel();
        deltaZoomer = ValueAnimator.ofFloat(0,1);
        deltaZoomer.setDuration(200);
        deltaZoomer.setInterpolator(new DecelerateInterpolator());
        deltaZoomer.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            final float start_scale = mScaleFactor;
            // Adds 0.8 unless scale times 1.8 would pass max_scale, in which case it goes exactly
            // to max. Example: scale 5 and max 8 give 9 > 8, so delta 0.6 ends at 8; scale 2 gives
            // 3.6, so it ends at 2.8.
            final float delta_scale = mScaleFactor*1.8f>max_scale ? max_scale/mScaleFactor-1 : zoom_delta ;
            final Vector2fl start_translation = new Vector2fl(mOffsX, mOffsY);
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float)animation.getAnimatedValue();
                mScaleFactor = start_scale + delta_scale*t;
                mMatrix.reset();
                mMatrix.postScale(mScaleFactor, mScaleFactor);
                // With r = scale/start_scale, the offsets become offset·r + center·(1−r), which
                // keeps the content point under view_center fixed throughout the animation.
                mMatrix.postTranslate(start_translation.x * mScaleFactor / start_scale, start_translation.y * mScaleFactor / start_scale);
                mMatrix.postTranslate(view_center.x * (1 - mScaleFactor / start_scale), view_center.y * (1 - mScaleFactor / start_scale));
                update_matrix_pars();
                invalidate();
            }
        });
        deltaZoomer.start();
    }

    public void zoom_delta_minus(){
        if(deltaZoomer!=null)
            deltaZoomer.cancel();
        deltaZoomer = ValueAnimator.ofFloat(0,1);
        deltaZoomer.setDuration(200);
        deltaZoomer.setInterpolator(new DecelerateInterpolator());
        deltaZoomer.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            final float start_scale = mScaleFactor;
            // Subtracts 0.8 when start_scale·0.2 is at least 1; otherwise delta is 1/start − 1.
            // Example: start 3 ends at 3 + 0.333 − 1 ≈ 2.33, and start 5.5 ends at 4.7.
            final float delta_scale = start_scale*(1-zoom_delta)<1 ? 1/start_scale-1 : -zoom_delta ;
            final float startTranslationX = mOffsX;
            final float startTranslationY = mOffsY;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float)animation.getAnimatedValue();
                mScaleFactor = start_scale + delta_scale*t;
                mMatrix.reset();
                mMatrix.postScale(mScaleFactor, mScaleFactor);
                // Same fixed-center formula as zoom_delta_plus, so view_center stays on the same
                // content point.
                mMatrix.postTranslate(startTranslationX * mScaleFactor / start_scale, startTranslationY * mScaleFactor / start_scale);
                mMatrix.postTranslate(view_center.x*(1 - mScaleFactor / start_scale), view_center.y*(1 - mScaleFactor / start_scale));
                update_matrix_pars();
                invalidate();
            }
        });
        deltaZoomer.start();
    }

    /**
     * Scales so the rect's longer side, plus taps_frac of it as margin on each side, fills the
     * view width, about the rect center, then shifts only horizontally to center it. Example: a
     * 200x100 rect centered at (300,400), taps_frac 0.1 and width 1000 give k = 1000/240 ≈ 4.17
     * and an x shift of 200.
     */
    public void zoom_to_immediately(RectF rect, float taps_frac){
        float max_side = Math.max(rect.width(), rect.height());
        Matrix m = new Matrix();
        float k = getWidth()/(max_side+taps_frac*max_side*2);
        m.setScale(k,k,rect.centerX(),rect.centerY());

        RectF scaled_f = new RectF();
        m.mapRect(scaled_f, rect);

        RectF view_rect = new RectF(0,0,getWidth(), getHeight());
        RectF t_r = new RectF();
        m.mapRect(t_r, view_rect);
        m.postTranslate(view_rect.centerX()-scaled_f.centerX(), 0);
        // Replaces the matrix at once with no animation; update_matrix_pars then fires any zoom
        // callbacks.
        mMatrix.set(m);
        update_matrix_pars();
    }

    public void zoom_to(RectF rect, float taps_frac, final OnEventListener onFinish){
        zoom_to(rect, taps_frac, false, onFinish);

    }

    /**
     * Builds the same target matrix as zoom_to_immediately and animates element by element from
     * the current values. Both ends hold only scale and translation, so every frame does too. With
     * is_not_zoom_changing the current scale is kept and only the recentering happens.
     */
    public void zoom_to(RectF rect, float taps_frac, final boolean is_not_zoom_changing, final OnEventListener onFinish){
        final float[] mMatrix_buf = new float[9];
        mMatrix.getValues(mMatrix_buf);

        float max_side = Math.max(rect.width(), rect.height());
        max_side = max_side + taps_frac*max_side*2;
        Matrix m = new Matrix();
        float k = is_not_zoom_changing ? mMatrix_buf[Matrix.MSCALE_X] : getWidth()/max_side;
        m.setScale(k,k,rect.centerX(),rect.centerY());

        RectF scaled_f = new RectF();
        m.mapRect(scaled_f, rect);

        RectF view_rect = new RectF(0,0,getWidth(), getHeight());
        RectF t_r = new RectF();
        m.mapRect(t_r, view_rect);
        m.postTranslate(view_rect.centerX()-scaled_f.centerX(), 0);
        final float[] m_buf = mMatrix_buf.clone();
        m.getValues(m_buf);

        ValueAnimator animator = ValueAnimator.ofFloat(0,1);
        animator.setDuration(400);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            final float[] current_buf = new float[9];
            // Linear blend per element: t=0 gives the start matrix and t=1 the target.
            private void interpolate(float value, float[] start, float[] to){
                for (int i = 0; i < start.length; i++)
                    current_buf[i] = value*to[i] + (1-value)*start[i];
            }
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float)animation.getAnimatedValue();
                interpolate(t, mMatrix_buf, m_buf);
                mMatrix.reset();
                mMatrix.setValues(current_buf);
                update_matrix_pars();
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                if(onFinish!=null)
                    onFinish.event();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if(onFinish!=null)
                    onFinish.event();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        animator.start();
    }

    /**
     * Uses a default margin of 0.1 of the longer side on each side.
     */
    public void zoom_to(RectF rect,  final OnEventListener onFinish){
        zoom_to(rect, 0.1f, onFinish);
    }
    /**-------------------------------------------------------------------- custom zoom --------------------------------------------------------------------**/

}
