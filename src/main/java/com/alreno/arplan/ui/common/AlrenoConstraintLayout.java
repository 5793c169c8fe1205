package com.alreno.arplan.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import unnamed.BackgroundCreator;

public final class AlrenoConstraintLayout extends ConstraintLayout {

    public AlrenoConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlrenoConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs only after super has built the view; the BackgroundCreator object itself is never kept.
        new BackgroundCreator(context, this, attrs);
    }
}
