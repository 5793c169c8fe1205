/*
 * Holds AnimationViews; setProgress sends the given value to the primary animator and resets the
 * secondary animator to zero.
 */
package unnamed;

public final class AnimationHolder {
    public final AnimationViews views;

    public AnimationHolder(AnimationViews views) {
        this.views = views;
    }

    public static void setProgress(AnimationHolder holder, float f) {
        AnimationViews views = holder.views;
        views.primaryAnimator.animateTo(f);
        views.secondaryAnimator.animateTo(0.0f);
    }
}
