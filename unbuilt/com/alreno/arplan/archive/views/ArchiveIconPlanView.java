package com.alreno.arplan.archive.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.alreno.arplan.flat.utils.PlanIcon;
import com.alreno.arplan.flat.utils.FloorRenderer;
import com.alreno.arplan.room.utils.ContourPathUtils;
import com.alreno.math.Vector2f;

import java.util.ArrayList;

import roomregions.ConnectedRooms;
import roomregions.RegionContour;

import utils.ContourUtils;

import models.FlatDataModel;
import models.RoomDataModel;

/**
 * Builds its icons and regions lazily on the first draw after setData.
 */
public class ArchiveIconPlanView extends View {

    public final ArrayList<ConnectedRooms> regions = new ArrayList<>();
    public final ArrayList<PlanIcon> iconItems = new ArrayList<>();
    public FlatDataModel planData, workingPlanData;

    public boolean initialized = false;

    public FloorRenderer planRenderer;

    public ArchiveIconPlanView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    /**
     * planData must be set and the view laid out first. With zero width or height, sizes come out
     * as zero.
     */
    public final void initialize(){
        // init flat-model:
        workingPlanData = new FlatDataModel(planData);

        // init list of items:
        iconItems.clear();
        for(int i=0; i<workingPlanData.getRooms().size(); i++){
            iconItems.add(
                    new PlanIcon(workingPlanData.getRooms().get(i),
                            workingPlanData,
                            PlanIcon.SelectionState.NOT_SELECTED));
        }

        planRenderer = new FloorRenderer();
        // Renderer size is 80% of the width, e.g. width 500 gives 400.
        planRenderer.setSize((int)(0.8f*getWidth()));
        int viewWidth = getWidth(), viewHeight = getHeight();
        planRenderer.fitToView(iconItems, viewWidth, viewHeight, 4.7f, new Matrix(), null, null);
        ContourUtils.computeScale(viewWidth);

        // check for floor coordinates being set correctly:
        boolean set_correctly = true;
        for(RoomDataModel rm : workingPlanData.getRooms()){
            for(Vector2f v_i:rm.roomModel.getPlanData().getFloor().contour){
                if(Float.isNaN(v_i.x) || Float.isNaN(v_i.y)){
                    set_correctly=false;
                    break;
                }
            }
            if(!set_correctly) break;
        }
        if(!set_correctly) {
            Log.e("||||ArchiveIconPlanView:", "init :: incorrect coordinates of floor !!!");
            workingPlanData.reset();
            return;
        }

        // init rooms' regions:
        regions.clear();
        // The flag is true only for a plan with exactly one room.
        regions.addAll(ConnectedRooms.build(workingPlanData, workingPlanData.getRooms().size()==1));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Shares the lock with setData so the flag reset cannot interleave. initialized becomes
        // true even after an early return, so there is no retry until setData.
        synchronized (this){
            if(!initialized) {
                initialize();
                initialized=true;
            }
        }

        // Regions with a null contour are skipped.
        for(int i=0;i<regions.size();i++) {
            RegionContour contour = regions.get(i).contour;
            if (contour != null) {
                canvas.drawPath(ContourPathUtils.toPath(contour.points), planRenderer.regionPaint);
            }
        }

        for (PlanIcon item : iconItems) {
            planRenderer.drawIcon(canvas, item, null, false, ConnectedRooms.findRegion(regions, item.room));
        }
    }

    /**
     * Clearing initialized makes the next onDraw rebuild from the new data.
     */
    public void setData(FlatDataModel data){
        synchronized (this){
            this.planData = data;
            initialized = false;
        }
        invalidate();
    }
}
