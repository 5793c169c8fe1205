/*
 * A LinearLayout that hands itself, its context and its XML attributes to BackgroundCreator when
 * constructed.
 */
package com.alreno.arplan.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.BackgroundCreator;

public final class AlrenoLinearLayout extends LinearLayout {

    public AlrenoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The created object is not stored.
        new BackgroundCreator(context, this, attrs);
    }
}
