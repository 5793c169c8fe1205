package com.alreno.arplan.ui;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text drawn with a left-to-right gradient of two colours (by default the text colour fading to
 * a lighter shade), or in one solid colour once setSolidColor was called.
 */
public class GradientTextView extends AppCompatTextView {
    private Integer solidColor = null;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSolidColor(int color) {
        solidColor = color;
        getPaint().setShader(null);
        setTextColor(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (solidColor != null || w == 0) return;
        int start = getCurrentTextColor();
        int end = 0xFF000000 | ((start & 0xFEFEFE) >> 1) + 0x7F7F7F;
        getPaint().setShader(new LinearGradient(0, 0, w, 0, start, end, Shader.TileMode.CLAMP));
    }
}
