/*
 * Static helpers that animate Android views: scroll a scroll view to a position, fade views in and
 * out, slide them, rotate them, and toggle their visibility with a layout transition. The fade and
 * rotate entry points share one pattern. If the view's current Animation has started and not
 * ended, they replace its listener with one that starts the new animation on end, then cancel and
 * clear it; otherwise they start at once. A finished fade-out leaves the view GONE with its whole
 * subtree disabled, and a fade-in first sets VISIBLE and re-enables the subtree, so visibility and
 * enabled state move together.
 */
package com.alreno.arplan.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.transition.TransitionManager;

import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.utils.interfaces.OnFinishAction;

public class Animations {

    private static final String TAG = "||||" + Animations.class.getSimpleName() + " :";

    /**
     * Animates scrollX over 1000 ms, decelerating, to the right edge of the fourth child from the
     * end of the content group. The guard uses half the child count, so fewer than four children
     * return without scrolling: 3 children give 1 and return, while 4 give 2 and target child
     * index 0.
     */
    public static void animate_sv_to_end(HorizontalScrollView scroll_view) {
        ViewGroup view_lvl2 = (ViewGroup) scroll_view.getChildAt(0);
        int count = view_lvl2.getChildCount() / 2;
        if(count < 2) return;

        View view = view_lvl2.getChildAt(view_lvl2.getChildCount() - 4);
        // The target is the child's x plus its width, both in the content group's coordinates,
        // which is the same space scrollX measures.
        ObjectAnimator anim = ObjectAnimator.ofInt(scroll_view, "scrollX", (int) view.getX() + view.getWidth());
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(1000).start();
    }

    /**
     * Jumps straight to the last child of the LinearLayout content, then after 500 ms animates
     * scrollY back to 0 over 1000 ms, so the list is seen rolling up from its end.
     */
    public static void animate_sv_to_start_from_end(Activity activity, ScrollView scroll_view) {
        LinearLayout view_lvl2 = (LinearLayout) scroll_view.getChildAt(0);
        View view = view_lvl2.getChildAt(view_lvl2.getChildCount()-1);
        scroll_view.scrollTo((int) view.getX(), (int) view.getY());
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the UI thread.
        new Handler().postDelayed(() -> {
            // The delayed task can outlive the screen, so it does nothing once the activity is
            // finishing or destroyed.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            ObjectAnimator anim = ObjectAnimator.ofInt(scroll_view, "scrollY", 0);
            anim.setDuration(1000).start();
        }, 500);
    }

    // fundamental animations
    private static Animation buildFadeIn(int start_offset, int duration, Interpolator interpolator, boolean fill_after) {
        // Create fade in animation
        Animation anim = new AlphaAnimation(0f, 1f);
        // A null interpolator falls back to deceleration; alpha runs from 0 to 1, starting after
        // start_offset ms and lasting duration ms.
        anim.setInterpolator(interpolator!=null ? interpolator : new DecelerateInterpolator());
        anim.setStartOffset(start_offset);
        anim.setDuration(duration);
        // With fill_after false, the view draws at its own alpha again once the animation ends.
        anim.setFillAfter(fill_after);
        return anim;
    }

    /**
     * Mirror of buildFadeIn with alpha running from 1 to 0, using the same fallback for a null
     * interpolator.
     */
    private static Animation buildFadeOut(int start_offset, int duration, Interpolator interpolator, boolean fill_after) {
        // Create fade out animation
        Animation anim = new AlphaAnimation(1f, 0f);
        anim.setInterpolator(interpolator!=null ? interpolator : new DecelerateInterpolator());
        anim.setStartOffset(start_offset);
        anim.setDuration(duration);
        anim.setFillAfter(fill_after);
        return anim;
    }

    private static Animation buildRotationAnimation(int start_offset, int duration, Interpolator interpolator, float fromDegrees, float toDegrees, boolean fill_after) {
        // Pivots at half the view's own width and height, so the view turns about its centre.
        RotateAnimation anim = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setStartOffset(start_offset);
        anim.setDuration(duration);
        anim.setFillAfter(fill_after);
        anim.setFillEnabled(true);
        // Unlike the fade builders, the interpolator is passed through as given, with no fallback.
        anim.setInterpolator(interpolator);
        return anim;
    }

    /**
     * The four-float TranslateAnimation constructor takes absolute pixels, so the view moves from
     * its place by toXDelta and toYDelta pixels.
     */
    public static Animation buildTranslateAnimation(float toXDelta, float toYDelta, int duration, int start_offset, boolean fill_after) {
        // Create translate animation
        Animation slideup_anim = new TranslateAnimation(0.0f, toXDelta, 0.0f, toYDelta);

        slideup_anim.setInterpolator(new DecelerateInterpolator());
        slideup_anim.setStartOffset(start_offset);
        slideup_anim.setDuration(duration);
        slideup_anim.setFillAfter(fill_after);
        return slideup_anim;
    }

    public static void down_up_translate_animation(View v, int duration) {
        down_up_translate_animation(v, duration, null);
    }

    /**
     * Waits for the next global layout so that getHeight returns a measured value. It then hands
     * the rest to TasksUtils.delayed_run with 100, which shows the view and slides it up into
     * place.
     */
    public static void down_up_translate_animation(View v, int duration, OnFinishAction onFinishAction) {
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it run a single time, instead of restarting
                // the slide on every later layout pass.
                v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                TasksUtils.delayed_run(() -> {
                    v.setVisibility(View.VISIBLE);
                    // Starts one full height below the view's place; a view 200 px tall begins at
                    // y+200 and moves up to 0.
                    TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, v.getHeight(), 0.0f);
                    animation.setDuration(duration);  // animation duration
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {}
                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if(onFinishAction!=null) onFinishAction.onFinish();
                        }
                    });

                    v.startAnimation(animation);
                }, 100);
            }
        });
    }

    /**
     * Depth-first recursion, so a container and every descendant end up with the same enabled
     * flag; a view that is not a ViewGroup is only set itself.
     */
    public static void enableDisableView(View view, boolean enabled) {
        view.setEnabled(enabled);

        if ( view instanceof ViewGroup ) {
            ViewGroup group = (ViewGroup)view;

            for ( int idx = 0 ; idx < group.getChildCount() ; idx++ ) {
                enableDisableView(group.getChildAt(idx), enabled);
            }
        }
    }

    /**
     * No offset, no callback, and an already VISIBLE view is left alone.
     */
    public static void fadeInAnimation(View target_view, int duration) {
        fadeInAnimation(target_view, duration, 0, null);
    }

    public static void fadeInAnimation(View target_view, int duration, int start_offset, OnFinishAction finish_callback) {
        fadeInAnimation(target_view, duration, start_offset, finish_callback, true);
    }

    /**
     * The VISIBLE check is only made when no animation is running. If one is running, its own
     * listener is replaced, so for example a fade-out in progress never reaches its GONE step, and
     * the fade-in is chained after it is cancelled.
     */
    public static void fadeInAnimation(View target_view, int duration, int start_offset, OnFinishAction finish_callback, boolean checkIfVisible) {
        AppSettings.AlrenoLog("ANIM", "input to (fadeInAnimation)");
        Animation prev_anim = target_view.getAnimation();
        // No animation, one not yet started, or one already ended all count as idle.
        if (prev_anim==null || !prev_anim.hasStarted() || prev_anim.hasEnded()) {
            if(checkIfVisible && target_view.getVisibility()==View.VISIBLE) {
                AppSettings.AlrenoLog("ANIM", "return from (fadeInAnimation) because already VISIBLE");
                return;
            }
            fade_in_core(target_view, duration, start_offset, finish_callback);
        }
        else {
            AppSettings.AlrenoLog("ANIM", "prev anim is running! (fadeInAnimation)");
            prev_anim.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationEnd(Animation animation) {
                    AppSettings.AlrenoLog("ANIM", "onAnimationEnd of prev anim! (fadeInAnimation)");
                    fade_in_core(target_view, duration, start_offset, finish_callback);
                }
                @Override public void onAnimationRepeat(Animation animation) {}
            });
            prev_anim.cancel();
            // clearAnimation detaches the cancelled animation, so getAnimation on this view
            // returns null afterwards.
            target_view.clearAnimation();
        }
    }

    public static void fadeInAnimation(View target_view, int duration, boolean checkIfVisible) {
        fadeInAnimation(target_view, duration, 0, null, false);
    }

    public static void fadeOutAnimation(View target_view, int duration) {
        fadeOutAnimation(target_view, duration, 0, null);
    }

    public static void fadeOutAnimation(View target_view, int duration, int start_offset, OnFinishAction finish_callback) {
        fadeOutAnimation(target_view, duration, start_offset, finish_callback, true);
    }

    /**
     * A null view returns at once. A view that is GONE, INVISIBLE or at alpha 0 is treated as
     * already hidden and returns without calling finish_callback.
     */
    public static void fadeOutAnimation(View target_view, int duration, int start_offset, OnFinishAction finish_callback, boolean checkIfHidden) {
        AppSettings.AlrenoLog("ANIM", "input to (fadeOutAnimation)");
        if(target_view==null) return;
        if(target_view.getVisibility()==View.GONE) {
            AppSettings.AlrenoLog("ANIM", "return from (fadeOutAnimation) because view already GONE");
            return;
        }
        else if(target_view.getVisibility()==View.INVISIBLE) {
            AppSettings.AlrenoLog("ANIM", "return from (fadeOutAnimation) because view already INVISIBLE");
            return;
        }
        else if(target_view.getAlpha()==0.f) {
            AppSettings.AlrenoLog("ANIM", "return from (fadeOutAnimation) because view alpha is 0.0");
            return;
        }

        Animation prev_anim = target_view.getAnimation();
        // Same idle test as the fade-in: no animation, not started, or ended.
        if (prev_anim==null || !prev_anim.hasStarted() || prev_anim.hasEnded()) {
            fade_out_core(target_view, duration, start_offset, finish_callback);
        }
        else {
            AppSettings.AlrenoLog("ANIM", "prev anim is running! (fadeOutAnimation)");
            // The running animation's listener is replaced, so its own end handling is skipped and
            // the fade-out starts from this callback.
            prev_anim.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationEnd(Animation animation) {
                    AppSettings.AlrenoLog("ANIM", "onAnimationEnd of prev anim! (fadeOutAnimation)");
                    fade_out_core(target_view, duration, start_offset, finish_callback);
                }
                @Override public void onAnimationRepeat(Animation animation) {}
            });
            prev_anim.cancel();
            target_view.clearAnimation();
        }
    }

    public static void fadeOutAnimation(View target_view, int duration, boolean checkIfHidden){
        fadeOutAnimation(target_view, duration, 0, null, checkIfHidden);
    }

    /**
     * The view is made visible and enabled before the fade starts, so it is interactive for the
     * whole fade. The Animation does not fill after, which is harmless because alpha ends at 1.
     */
    private static void fade_in_core(View target_view, int duration, int start_offset, OnFinishAction finish_callback) {
        target_view.setVisibility(View.VISIBLE);
        enableDisableView(target_view, true);
        Animation anim = buildFadeIn(start_offset, duration, new DecelerateInterpolator(), false);
        target_view.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                AppSettings.AlrenoLog("ANIM", "onAnimationStart! (fadeInAnimation)");
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                AppSettings.AlrenoLog("ANIM", "onAnimationEnd! (fadeInAnimation)");
                if(finish_callback!=null) finish_callback.onFinish();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * The view stays visible and enabled while it fades. Only at the end is it set GONE and its
     * subtree disabled, and then the callback runs, so the callback sees the hidden state.
     */
    private static void fade_out_core(View target_view, int duration, int start_offset, OnFinishAction finish_callback) {
        Animation anim = buildFadeOut(start_offset, duration, new DecelerateInterpolator(), false);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                AppSettings.AlrenoLog("ANIM", "onAnimationStart! (fadeOutAnimation)");
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                AppSettings.AlrenoLog("ANIM", "onAnimationEnd! (fadeOutAnimation)");

                target_view.setVisibility(View.GONE);
                enableDisableView(target_view, false);

                if(finish_callback!=null) finish_callback.onFinish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        target_view.startAnimation(anim);
    }

    /**
     * Reaches the same end state as a fade-out (GONE, subtree disabled) with no animation and no
     * callback; a view that is already GONE is not touched.
     */
    public static void hide_view_immediatly(View view) {
        if(view.getVisibility()==View.GONE) return;
        Animation anim = view.getAnimation();
        // A running animation is cancelled and cleared first, so it cannot keep drawing the view
        // after it is hidden.
        if(anim!=null && anim.hasStarted() && !anim.hasEnded()) {
            anim.cancel();
            view.clearAnimation();
        }
        view.setVisibility(View.GONE);
        Animations.enableDisableView(view, false);
    }

    /**
     * The target is read from the view's rotation property and truncated to int. For example, 90
     * turns to 270 clockwise or to -90 counter-clockwise. Because a running rotation's listener is
     * replaced, its setRotation never runs, and the chained call reads the rotation from before
     * it.
     */
    public static void rotate180(View view, final boolean clockwise_flag, int duration) {
        Animation prev_anim = view.getAnimation();
        if (prev_anim==null || !prev_anim.hasStarted() || prev_anim.hasEnded()) {
            rotate_core(view, duration, (int) view.getRotation(),
                      (int) (view.getRotation() + (clockwise_flag ? 180 : -180)));
        }
        else {
            prev_anim.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationEnd(Animation animation) {
                    rotate_core(view, duration, (int) view.getRotation(),
                              (int) (view.getRotation() + (clockwise_flag ? 180 : -180)));
                }
                @Override public void onAnimationRepeat(Animation animation) {}
            });
            prev_anim.cancel();
            view.clearAnimation();
        }
    }

    /**
     * The drawn Animation does not fill after. The end listener therefore commits toDegrees to the
     * rotation property, so the turned state remains once the Animation is removed.
     */
    private static void rotate_core(View view, int duration, int fromDegrees, int toDegrees) {
        final Animation anim = buildRotationAnimation(0, duration, new AccelerateDecelerateInterpolator(), 0.f, 180.f, false);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setRotation(toDegrees);
            }
            @Override public void onAnimationRepeat(Animation animation) {}
        });

        view.startAnimation(anim);
    }

    /**
     * Replaces any listener already on the animation. Exceptions from the runnable are caught and
     * logged, so they do not propagate out of the animation callback.
     */
    public static void setEndOfAnimationListener(Animation animation, Runnable endOfAnimationRunnable){
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if(endOfAnimationRunnable!=null) {
                    try {
                        endOfAnimationRunnable.run();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        Log.e("TEST", "error in onAnimationEnd");
                    }
                }
                // Detaches itself after the first end, so a restart of the same Animation does not
                // run the runnable again.
                animation.setAnimationListener(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    public static void toggle_view_visibility(View view) {
        // beginDelayedTransition on the parent animates the layout change that the visibility
        // switch below causes; the parent must be a ViewGroup for the cast to hold.
        TransitionManager.beginDelayedTransition((ViewGroup) view.getParent());
        // Only VISIBLE goes to GONE; anything else, including INVISIBLE, becomes VISIBLE.
        if (view.getVisibility() == View.VISIBLE)
            view.setVisibility(View.GONE);
        else
            view.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles only when the current visibility differs from the target. For example, a target of
     * GONE on an INVISIBLE view differs, so the toggle makes the view VISIBLE.
     */
    public static void toggle_view_visibility_with_checking(View view, int target_visibility) {
        if(view.getVisibility()!=target_visibility) {
            toggle_view_visibility(view);
        }
    }

}
