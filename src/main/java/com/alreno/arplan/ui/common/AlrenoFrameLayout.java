/*
 * A FrameLayout whose constructor passes itself and its XML attributes to BackgroundCreator.
 */
package com.alreno.arplan.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.BackgroundCreator;

public final class AlrenoFrameLayout extends FrameLayout {

    public AlrenoFrameLayout(Context context, AttributeSet attrs) {
        // Passes 0, so no default style attribute is applied.
        super(context, attrs, 0);
        new BackgroundCreator(context, this, attrs);
    }
}
