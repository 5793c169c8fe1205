/*
 * Builds a translate-and-rotate matrix from drag and two-finger rotation gestures on the given
 * View. The caller feeds each touch event to onTouch, together with the rotation pivot and the
 * canvas matrix in use, and gets back the live internal matrix. Drag deltas are divided by that
 * canvas matrix's scale, so the translation is in canvas units. Rotation deltas turn the matrix
 * about the pivot; clearMatrix and setMatrix reset or replace the accumulated transform.
 */
package com.alreno.arplan.room.utils;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.almeros.android.multitouch.MoveGestureDetector;
import com.almeros.android.multitouch.RotateGestureDetector;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;

public class TranslatableRotatableController{

    private final View view_context;

    private RotateGestureDetector mRotateDetector;
    private MoveGestureDetector mMoveDetector;

    private final Matrix mMatrix = new Matrix();

    private final float[] values = new float[9];

    private static final float mScaleFactor = 1.0f;

    private Vector2fl rotation_axis;

    /**
     * Values of the canvas matrix from the last onTouch call, read by MoveListener.
     */
    private final float[] canvas_m_values = new float[9];


    public TranslatableRotatableController(View view_context) {
        this.view_context = view_context;
        // Detector construction errors are printed and not rethrown.
        try {
            mRotateDetector = new RotateGestureDetector(view_context.getContext(), new RotateListener());
            mMoveDetector = new MoveGestureDetector(view_context.getContext(), new MoveListener());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private float getHeight(){
        return view_context.getHeight();
    }

    private Matrix getMatrix() {
        return mMatrix;
    }

    private float getWidth(){
        return view_context.getWidth();
    }

    private void update_matrix_pars(){
        mMatrix.getValues(values);
    }


    public void clearMatrix(){
        mMatrix.reset();
        update_matrix_pars();
    }

    public View getView() {
        return view_context;
    }

    public Matrix onTouch(MotionEvent event, Vector2fl rotation_axis, Matrix canvas_matrix){
        // The canvas values and the pivot are stored before the detectors run, because the
        // listeners read them during dispatch.
        canvas_matrix.getValues(canvas_m_values);
        this.rotation_axis = rotation_axis;

        try {
            KostylAlmerosGestureDetector.on_touch_with_checking_of_exception_case(mMoveDetector, event);
            KostylAlmerosGestureDetector.on_touch_with_checking_of_exception_case(mRotateDetector, event);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return getMatrix();
    }

    public void setMatrix(Matrix matrix){
        float[] vals = new float[9];
        matrix.getValues(vals);
        // Copies the values, so later changes to the argument do not reach this controller.
        mMatrix.setValues(vals);
        update_matrix_pars();
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener{
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            PointF d = detector.getFocusDelta();
            // convert the screen delta into canvas units
            float sx = 1/canvas_m_values[Matrix.MSCALE_X];
            float sy = 1/canvas_m_values[Matrix.MSCALE_Y];
            mMatrix.postTranslate(d.x*sx, 0);
            mMatrix.postTranslate(0, d.y*sy);
            update_matrix_pars();
            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener{
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // The detector's delta is negated and post-applied about rotation_axis, so each step
            // rotates the whole accumulated transform about that pivot.
            float angle = -detector.getRotationDegreesDelta();
            mMatrix.postRotate(angle, rotation_axis.x, rotation_axis.y);
            update_matrix_pars();
            return true;
        }
    }
}
