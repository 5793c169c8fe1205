/*
 * A ViewPager whose swiping can be turned off: while the flag is false, touches are neither
 * intercepted nor handled, and isEnabled reports the flag.
 */
package com.alreno.arplan.document;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
	private boolean swipeEnabled = true;
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean isEnabled() {
		return swipeEnabled;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return swipeEnabled && super.onInterceptTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return swipeEnabled && super.onTouchEvent(event);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// The superclass is not called, so the view's own enabled state is left unchanged.
		swipeEnabled = enabled;
	}
}
