/*
 * A plain custom view whose draw method takes a canvas and a room drawer but paints nothing; it
 * has only the layout-inflation constructor.
 */
package com.alreno.arplan.flat.merge;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.alreno.arplan.room.utils.RoomDrawer;

public class RoomOnDoorsConflictView extends View {

    public RoomOnDoorsConflictView(Context context, AttributeSet attributeSet) { super(context, attributeSet); }

    public void draw(@NonNull Canvas canvas, @NonNull RoomDrawer roomDrawer){
    }

}
