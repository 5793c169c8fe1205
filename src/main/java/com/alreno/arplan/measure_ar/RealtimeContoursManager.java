/*
 * Keeps a live floor plan built from 2D contours and draws it into a PlanView. The constructor
 * registers itself as the view's draw listener and, after the first layout, scales the shared
 * Contour2D paint parameters to the view size. setData and onDraw both synchronize on this
 * instance, so replacing the contours and drawing the plan never interleave. draw_contours_in_view
 * uses postInvalidate, which lets any thread request a redraw.
 */
package com.alreno.arplan.measure_ar;

import android.graphics.Canvas;
import android.view.ViewTreeObserver;

import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.utils.interfaces.OnDrawListener;

import java.util.List;

public class RealtimeContoursManager implements OnDrawListener {
    private final PlanView planView;
    private final PlanData planData = new PlanData();

    public RealtimeContoursManager(PlanView planView) {
        this.planView = planView;
        planView.setOnDrawListener(this);

        planView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first makes the paint scaling run only once, on the first layout
                // pass, when the view has real dimensions.
                planView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Contour2D.calculate_scaled_paints_params(planView.getWidth(), planView.getHeight());
            }
        });
    }

    public void draw_contours_in_view() { planView.postInvalidate(); }

    public List<Contour2D> getContours() { return planData.getContours(); }

    public Vector2fl getDimensions() { return new Vector2fl(planView.getWidth(), planView.getHeight()); }

    public int getElementsNumber() {
        // The contours may be null before setData runs, so the count falls back to zero.
        return planData.getContours() != null ? planData.getContours().size() : 0;
    }

    public PlanData getPlanData() { return planData; }

    public PlanView getView() { return planView; }

    @Override
    public void onDraw(Canvas canvas) {
        synchronized (this) {
            planData.draw_floor_plan(canvas);
        }
    }

    public void render_to_static(Canvas canvas){
        onDraw(canvas);
    }

    public void scale_contours(float scale_x, float scale_y) { planData.scale_contours(scale_x, scale_y);}

    public void setData(List<Contour2D> contours) {
        synchronized (this) {
            planData.setData(contours);
            planData.check_cw_orientation();

            // Empty input still gets the orientation check but skips the horizontal alignment and
            // the view transform.
            if(contours.isEmpty())
                return;

            int w = planView.getWidth(),
                    h = planView.getHeight();

            planData.to_align_horizontally();
            planData.transform_floor_plan_to_view(w, h);
        }
    }
}
