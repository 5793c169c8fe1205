package com.alreno.arplan.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.BackgroundCreator;

public final class AlrenoRelativeLayout extends RelativeLayout {

    public AlrenoRelativeLayout(Context context, AttributeSet attrs) {
        // No default style attribute is used; BackgroundCreator receives the same attrs.
        super(context, attrs, 0);
        new BackgroundCreator(context, this, attrs);
    }
}
