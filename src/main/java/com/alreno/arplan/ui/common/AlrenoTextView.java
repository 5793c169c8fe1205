package com.alreno.arplan.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.BackgroundCreator;

public final class AlrenoTextView extends AppCompatTextView {

    public AlrenoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlrenoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Created after the AppCompatTextView constructor returns, so BackgroundCreator sees a fully constructed view.
        new BackgroundCreator(context, this, attrs);
    }
}
