/*
 * An AppCompatTextView whose constructors share one path that ends by handing the view and its
 * attributes to BackgroundCreator.
 */
package com.alreno.arplan.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.BackgroundCreator;

public final class AlrenoView extends AppCompatTextView {

    public AlrenoView(Context context, AttributeSet attrs) {
        // Layout inflation calls this form; it forwards 0 as the AppCompatTextView defStyle.
        this(context, attrs, 0);
    }

    public AlrenoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs after super returns, so the view is fully built first.
        new BackgroundCreator(context, this, attrs);
    }
}
