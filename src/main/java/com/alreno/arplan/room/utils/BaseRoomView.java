package com.alreno.arplan.room.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import com.alreno.arplan.utils.interfaces.OnEventListener;

/**
 * The zoomable, pannable base of the room's plan views: ScalableTranslatableView under the names
 * the newer views use.
 */
public class BaseRoomView extends ScalableTranslatableView {

    public enum UseCase { EDITOR, ORIGINAL, FLAT_PREVIEW }

    public interface InitListener extends ScalableTranslatableView.onInitListener {
    }

    public interface DrawListener extends ScalableTranslatableView.OnDrawListener {
    }

    /** Told when zooming starts; dist is 1 - scale, so it is negative once the view is zoomed in. */
    public interface ZoomListener {
        void onZoom(float dist);
    }

    public BaseRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsecase(UseCase useCase) {
        setUsecase(USE_CASE.valueOf(useCase.name()));
    }

    public Matrix getMatrixInverted() {
        return getmMatrixInverted();
    }

    public float getScale() {
        float[] v = new float[9];
        getmMatrix().getValues(v);
        return v[Matrix.MSCALE_X];
    }

    /** One zoom step in about the centre. */
    public void zoom_in() {
        zoom_delta_plus();
    }

    public void setOnStartZoomListener(ZoomListener listener) {
        setOnStartZoomListener(listener == null ? (OnEventListener) null : (OnEventListener) () -> listener.onZoom(1f - getScale()));
    }
}
