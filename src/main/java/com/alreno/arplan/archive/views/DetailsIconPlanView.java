/*
 * Shows one room's plan in a square view. init_this builds the room's canvas form, a
 * RoomDrawerForFlat sized to the view's current width and height, and a Block of the room;
 * draw_room paints the block's outer border and then the room. onDraw itself paints nothing and
 * only calls the OnDrawListener, which can call draw_room; init_this must run after layout and
 * before draw_room, since roomDrawer starts null.
 */
package com.alreno.arplan.archive.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.flat.utils.Block;
import com.alreno.arplan.flat.utils.PlanOnCanvas;
import com.alreno.arplan.flat.utils.RoomDrawerForFlat;
import com.alreno.arplan.utils.PolyUtils;
import com.alreno.arplan.utils.interfaces.OnDrawListener;

import java.util.Arrays;

public class DetailsIconPlanView extends View {

    private String name;
    public void setName(String name) {
        this.name = name;
    }

    private RoomDrawerForFlat roomDrawer;
    private PlanOnCanvas room_on_canvas;
    private Block block = null;

    private boolean is_h_eq_w = false;

    private boolean is_initiated = false;

    public DetailsIconPlanView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RectangleImageView);

        try {
            // Index 0 of the RectangleImageView attributes picks the side; it defaults to true,
            // matching height to width.
            is_h_eq_w = ta.getBoolean(0, true);
            requestLayout();
        } finally {
            ta.recycle();
        }

        // is_initiated is only changed through setInitiated; init_this leaves it alone.
        is_initiated = false;
    }

    public void init_this(RoomDataModel room) {

        room_on_canvas = new PlanOnCanvas(room, null, PlanOnCanvas.STATE_ON_CANVAS.NOT_SELECTED);

        roomDrawer = new RoomDrawerForFlat();
        // getWidth and getHeight are 0 before layout, so calling init_this then sizes the drawer
        // to nothing.
        roomDrawer.reinit_screen_dependable_pars((int)(1f * getWidth()), (int)(1f * getHeight()), 1f, 1f);
        Matrix m = new Matrix();
        roomDrawer.transform_rooms_to_screen_cs(Arrays.asList(room_on_canvas), getWidth(), getHeight(), false, m);
        PolyUtils.reinit_screen_dependable_pars(getWidth(), getHeight());
        block = new Block(Arrays.asList(room));
    }

    public void setInitiated(boolean initiated) {
        is_initiated = initiated;
    }

    public boolean isInitiated() {
        return is_initiated;
    }

    private OnDrawListener drawListener;
    public void setOnDrawListener(OnDrawListener drawListener) {
        this.drawListener = drawListener;
    }


    @Override
    public void onDraw(Canvas canvas) {
        if(drawListener!=null)
            drawListener.onDraw(canvas);
    }

    public void draw_room(Canvas canvas){
        roomDrawer.draw_external_border(canvas, block);
        roomDrawer.draw_room(canvas, room_on_canvas, false, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Both sides take the measured width, or both the measured height; e.g. 300x500 gives
        // 300x300 when the flag is set and 500x500 otherwise.
        if (is_h_eq_w) {
            setMeasuredDimension(width, width);
        } else {
            setMeasuredDimension(height, height);
        }
    }
}
