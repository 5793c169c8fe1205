package com.alreno.arplan.archive.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.alreno.arplan.flat.utils.PlanIcon;
import com.alreno.arplan.flat.utils.FloorRenderer;

import drawing.DrawCallback;
import roomregions.ConnectedRooms;

/**
 * Draws nothing itself. All drawing goes to drawListener, so the view stays blank until one is
 * set.
 */
public class DetailsIconPlanView extends View {

    public final FloorRenderer planRenderer;

    public PlanIcon iconItem;
    public ConnectedRooms connectedRooms = null;

    public DrawCallback drawListener;
    public boolean initiated = false;

    {
        planRenderer = new FloorRenderer();
    }

    public DetailsIconPlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if(drawListener!=null)
            drawListener.draw(canvas);
    }
    public void setOnDrawListener(DrawCallback listener){
        this.drawListener = listener;
    }

    /**
     * Only stored; this class never reads initiated, iconItem or connectedRooms.
     */
    public void setInitiated(boolean initiated){
        this.initiated = initiated;
    }
}
