/*
 * Animator update listener that, on each frame, either redraws a progress drawable or invalidates
 * the parent of a wrapped view, picked by the kind byte fixed at construction.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class DrawableInvalidator implements ValueAnimator.AnimatorUpdateListener {
	public final byte kind;
	public final Object drawable;
	public final Object state;

	public DrawableInvalidator(final Object drawable, final Object state, final byte kind) {
		this.kind = kind;
		this.drawable = drawable;
		this.state = state;
	}

	@Override
	public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
		// kind 0 selects the drawable path; every other value treats drawable as an
		// AnimationHolder.
		switch (kind) {
			case 0:
				invalidateDrawable((ProgressDrawable) drawable, (IndicatorState) state);
				return;
			default:
				invalidateParent((AnimationHolder) drawable);
				return;
		}
	}

	private static void invalidateDrawable(final Drawable drawable, final IndicatorState state) {
		// Redraws only when isActive(true) holds, activeCount is nonzero and the drawable is
		// visible, so hidden or idle indicators skip the work.
		if (state.isActive(true) && state.activeCount != 0 && drawable.isVisible()) {
			drawable.invalidateSelf();
		}
	}

	private static void invalidateParent(final AnimationHolder animation) {
		((View) ((ViewWrapper) animation.target).view.getParent()).invalidate();
	}
}
