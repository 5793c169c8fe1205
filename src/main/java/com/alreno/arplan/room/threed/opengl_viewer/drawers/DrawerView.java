/*
 * A View whose onDraw passes its canvas to each registered CanvasDrawer in list order, so later
 * drawers paint over earlier ones; measuring is left to the View default.
 */
package com.alreno.arplan.room.threed.opengl_viewer.drawers;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class DrawerView extends View {
    public interface CanvasDrawer{
        void draw(Canvas canvas);
    }

    /** A CanvasDrawer that is handed a callback to ask for a redraw. */
    public interface Drawer extends CanvasDrawer {
        void setCallback(DrawerCallback drawerCallback);
    }

    /**
     * Drawers run in insertion order every time the view draws; adding one does not by itself
     * trigger a redraw.
     */
    public final ArrayList<CanvasDrawer> drawers = new ArrayList<>();

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for(CanvasDrawer drawer: drawers){
            drawer.draw(canvas);
        }
    }


    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
