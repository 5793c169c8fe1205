/*
 * Dispatches window-insets animation callbacks (prepare, start, progress and end) depth-first
 * through a view tree. Each view's callback is read from its tag_window_insets_animation_callback
 * tag. After a view's callback runs, a dispatchMode of 0 stops the walk from reaching that view's
 * children, except in start, which still visits them. In progress, each callback can replace the
 * insets its descendants receive.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.alreno.arplan.R;

import java.util.List;

public final class InsetsAnimationDispatcher extends InsetsAnimationBase {
    public static final PathInterpolator pathInterpolator = new PathInterpolator(0f, 1.1f, 0f, 1f);
    public static final TaggedEvaluator callbackFactory = new TaggedEvaluator((byte) 0);
    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(1.5f);
    public static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator(1.5f);

    public static void dispatchPrepare(View view, InsetsAnimationInfo animation) {
        InsetsCallback callback = getInsetsCallback(view);
        if (callback != null) {
            callback.onPrepare(animation);
            // dispatchMode 0 stops descent at this view; any other value lets the children be
            // visited too.
            if (callback.dispatchMode == 0) return;
        }

        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                dispatchPrepare(group.getChildAt(i), animation);
            }
        }
    }

    /**
     * Start keeps walking below a stopping callback: state marks the subtree as stopped, so
     * descendants still get lastInsets recorded, but their onStart is skipped.
     */
    public static void dispatchStart(View view, InsetsAnimationInfo animation, InsetsSnapshot initialInsets, boolean state) {
        InsetsCallback callback = getInsetsCallback(view);
        if (callback != null) {
            // lastInsets is set on every callback reached, including those whose onStart is
            // suppressed.
            callback.lastInsets = initialInsets;
            if (!state) {
                callback.onStart(animation);
                if (callback.dispatchMode == 0) {
                    state = true;
                }
            }
        }

        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); ++i) {
                dispatchStart(group.getChildAt(i), animation, initialInsets, state);
            }
        }
    }

    public static void dispatchProgress(View view, InsetsSnapshot animation, List animations) {
        InsetsCallback callback = getInsetsCallback(view);
        if (callback != null) {
            // Whatever onProgress returns is what this view's children receive in place of the
            // incoming insets.
            animation = callback.onProgress(animation, animations);
            if (callback.dispatchMode == 0) {
                return;
            }
        }

        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); ++i) {
                dispatchProgress(group.getChildAt(i), animation, animations);
            }
        }
    }

    public static void dispatchEnd(View view, InsetsAnimationInfo animation, InsetsBounds bounds) {
        InsetsCallback callback = getInsetsCallback(view);
        if (callback != null) {
            callback.onEnd(animation, bounds);
            if (callback.dispatchMode == 0) {
                return;
            }
        }

        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); ++i) {
                dispatchEnd(group.getChildAt(i), animation, bounds);
            }
        }
    }

    /**
     * Returns null when the tag is absent or holds another type, so views without a callback
     * simply pass dispatch through to their children.
     */
    public static InsetsCallback getInsetsCallback(View view) {
        Object tag = view.getTag(R.id.tag_window_insets_animation_callback);
        return tag instanceof InsetsCallbackTag ? ((InsetsCallbackTag) tag).callback : null;
    }

    public InsetsAnimationDispatcher(int typeMask, Interpolator interpolator, long durationMillis) {
        super(typeMask, interpolator, durationMillis);
    }
}
