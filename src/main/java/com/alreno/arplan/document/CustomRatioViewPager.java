/*
 * A ViewPager whose measured size follows a fixed height-to-width ratio read from layout
 * attributes, either keeping the width and deriving the height, or keeping the height and deriving
 * the width.
 */
package com.alreno.arplan.document;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.alreno.arplan.R;

public class CustomRatioViewPager extends ViewPager {
	
	// height divided by width
	private float ratio = 1.f;
	private boolean matchWidth;
	
	
	public CustomRatioViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRatioImageView);
		
		try {
			ratio = a.getFloat(0, 1.0f);
			matchWidth = a.getBoolean(1, true);
			
			requestLayout();
		} finally {
			a.recycle();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		
		// With a ratio of 0.5 and a measured width of 400, the height becomes 200; a ratio of zero
		// or less keeps the size the superclass measured.
		if(ratio > 0.0f) {
			if(matchWidth)
				setMeasuredDimension(w, (int) (w * ratio));
			else
				setMeasuredDimension((int) (h / ratio), h);
		} else
			setMeasuredDimension(w, h);
	}
}
