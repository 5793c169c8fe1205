/*
 * An AppCompatImageView whose constructors both end by passing the view and its XML attributes to
 * BackgroundCreator.
 */
package com.alreno.arplan.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.BackgroundCreator;

public final class AlrenoImageView extends AppCompatImageView {

    public AlrenoImageView(Context context, AttributeSet attrs) {
        // Delegates with defStyle 0 so both constructors share one path.
        this(context, attrs, 0);
    }

    public AlrenoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new BackgroundCreator(context, this, attrs);
    }
}
