/*
 * Links a PlanView to a PlanData so live contours can be drawn into the view. The constructor
 * registers this object as the view's draw listener and, on the first global layout, sets
 * Contour2D's scaled paint parameters from the view's size. setData replaces the contours, checks
 * their orientation, and aligns and fits them to the current view size. onDraw draws them. Both
 * methods lock on this manager, so a draw never runs in the middle of a data update.
 * draw_contours_in_view asks for a redraw through postInvalidate.
 */
package com.alreno.arplan.plan;

import android.graphics.Canvas;
import android.view.ViewTreeObserver;

import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.utils.interfaces.OnDrawListener;

import java.util.List;

public class RealtimeContoursManager implements OnDrawListener {
    PlanView planView;
    PlanData planData = new PlanData();

    public RealtimeContoursManager (PlanView planView){
        this.planView = planView;
        this.planView.setOnDrawListener(this);
        this.planView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                planView.getViewTreeObserver().removeOnGlobalLayoutListener(this);    // For avoiding how method executes twice

                // The view's width and height are only valid after layout, which is why this runs
                // inside the layout callback rather than in the constructor.
                Contour2D.calculate_scaled_paints_params(planView.getWidth(), planView.getHeight(), false);
            }
        });
    }

    public PlanView getView() {
        return planView;
    }

    public Vector2f_custom getDimensions(){
        return new Vector2f_custom(planView.getWidth(), planView.getHeight());
    }

    public void scale_contours(float scale_x, float scale_y){
        planData.scale_contours(scale_x, scale_y);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // This lock is shared with setData, so drawing waits for any replacement of the contours
        // to finish.
        synchronized (RealtimeContoursManager.this){

            // Exceptions are printed instead of being rethrown, so a failed draw does not
            // propagate out of the view's draw pass.
            try {
                planData.draw_floor_plan(canvas);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void render_to_static(Canvas canvas){
        // A static render reuses the same locked drawing path on any canvas.
        onDraw(canvas);
    }

    public void draw_contours_in_view(){
        planView.postInvalidate();
    }

    public void setData(List<Contour2D> contours) {
        synchronized (RealtimeContoursManager.this) {
            planData.setData(contours);
            planData.check_cw_orientation();
            // An empty list is still stored and orientation-checked, but alignment and fitting are
            // skipped.
            if(contours.size() < 1) return;
            // If this is called before the view has been laid out, both sizes are 0.
            int surf_width = planView.getWidth(), surf_height = planView.getHeight();

            planData.to_align_horizontally();
            planData.transform_floor_plan_to_view(surf_width, surf_height);
        }
    }

    public int getElementsNumber(){
        // Null contours count as 0 elements.
        return planData.getContours() != null?planData.getContours().size():0;
    }

    public PlanData getPlanData() {
        return planData;
    }

    public List<Contour2D> getContours() {
        return planData.getContours();
    }
}
