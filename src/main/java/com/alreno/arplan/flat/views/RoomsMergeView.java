/*
 * Declares a custom Android view that only passes the layout-inflation constructor through to
 * View.
 */
package com.alreno.arplan.flat.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

    public class RoomsMergeView extends View {

    public RoomsMergeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
