package com.alreno.arplan.flat;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

public class ExpandViewAnimator {
    private static final String TAG = "||||" + ExpandViewAnimator.class.getSimpleName() + " :";
    private final float additionWidthTimes, additionHeightTimes, timesToDecreaseWidth, timesToDecreaseHeight;
    public static final float TIMES_TO_INCREASE_HEIGHT = 4.5f;
    public static final float HEIGHT_TO_COLLAPSE = 0.7777778f;
    public static final float HEIGHT_TO_EXPAND = 3.5f;
    private boolean isExpanded = false;
    private boolean animationInProgress = false;
    private final View viewToExpand;
    private float width, height;
    private boolean animateArrowColor, animateArrowRotation, animateColor;
    private int color, arrowColor, duration;
    private ImageView arrowView;
    public static final int DEFAULT_DURATION = 500;
    private View startView;

    public ExpandViewAnimator(View expandableView, float timesToIncreaseWidth, float timesToIncreaseHeight) {
        color = Color.WHITE;
        arrowColor = Color.WHITE;
        duration = DEFAULT_DURATION;
        animateArrowColor = true;
        animateArrowRotation = true;
        animateColor = true;
        this.viewToExpand = expandableView;
        this.additionWidthTimes = timesToIncreaseWidth - 1f;
        this.additionHeightTimes = timesToIncreaseHeight - 1f;
        // Collapse starts from the expanded size, so it shrinks by (t-1)/t to land back on the
        // original. With t = 4.5, a 100px height grows to 450px, then 450 * (1 - 3.5/4.5) = 100px.
        // HEIGHT_TO_EXPAND and HEIGHT_TO_COLLAPSE match these two values for 4.5.
        this.timesToDecreaseWidth = additionWidthTimes/timesToIncreaseWidth;
        this.timesToDecreaseHeight = additionHeightTimes/timesToIncreaseHeight;
    }
    /**
     * Returns int that uses for tinting the needed view in the desired color
     * actually it is transforms existing color to new color with given alpha
     * remark that alpha == 0 returns transparent color
     * @param color base color, for example Color.BLACK
     * @param alpha target alpha param must be in range[0,1]
     */
    private int getAnimationColor(int color, float alpha){
        int red = Color.red(color); //int is [0,255]
        int green = Color.green(color);
        int blue = Color.blue(color);

        int alphaBytes = Color.alpha(color);
        // This scales the color's own alpha rather than replacing it. For example, alpha 255 at
        // 0.5 gives round(127.5) = 128.
        float newAlpha = alpha * alphaBytes;
        return Color.argb(Math.round(newAlpha), red, green, blue);
    }

    public void animate(ValueAnimator.AnimatorUpdateListener animator){
        // Calls made while a run is active are dropped. Only the listener's update at exactly 1
        // clears this flag.
        if(animationInProgress) return;
        // Sizes are read from the layout params at every start, so each run scales the current
        // size. The view needs explicit pixel sizes; MATCH_PARENT or WRAP_CONTENT would be scaled
        // as negative constants.
        this.width = viewToExpand.getLayoutParams().width;
        this.height = viewToExpand.getLayoutParams().height;
        animationInProgress = true;
        ValueAnimator valAnimator = ValueAnimator.ofFloat(0f, 1f);
        valAnimator.addUpdateListener(animator);
        valAnimator.setDuration(duration);
        valAnimator.start();
    }
    public void animateCollapse(){
        animate(collapseAnimator);
    }
    public void animateExpand(){
        animate(expandAnimator);
    }
    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * It takes alpha into account (call setColorFilter in listener!)
     * @param color base color of animation
     */
    public void setAnimationColor(int color){
        this.color = color;
    }
    /**
     * It takes alpha into account (call setColorFilter in listener!)
     * @param arrowColor arrow view color
     */
    public void setArrowColor(int arrowColor){
        this.arrowColor = arrowColor;
    }
    /**
     * this variable is controlled in onAnimationUpdate inside
     * @param animateArrowColor pass true if need - else pass false
     */
    public void enableArrowColorAnimation(boolean animateArrowColor){
        this.animateArrowColor = animateArrowColor;
    }
    /**
     * this variable is controlled in onAnimationUpdate inside
     * @param animateArrowRotation pass true if need - else pass false
     */
    public void enableArrowRotation(boolean animateArrowRotation){
        this.animateArrowRotation = animateArrowRotation;
    }
    /**
     * this variable is controlled in onAnimationUpdate inside
     * @param animateColor pass true if need - else pass false
     */
    public void enableColorAnimation(boolean animateColor){
        this.animateColor = animateColor;
    }
    /**
     * should set if animateArrowRotation or animateArrowColor are enabled
     */
    public void setArrowView(ImageView arrow){
        this.arrowView = arrow;
    }
    /*
    default is 500
     */
    public void setDuration(int duration){
        this.duration = duration;
    }
    /**
     * the alpha of this view is changed in the listener in order to make it more dynamic
     */
    public void setStartView(View startView){
        this.startView = startView;
    }

    private final ValueAnimator.AnimatorUpdateListener expandAnimator = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float val = (float) animation.getAnimatedValue();
            if(animateColor) if(viewToExpand.getBackground() != null){
                int targetColor = getAnimationColor(color, val);
                viewToExpand.getBackground().setColorFilter(targetColor, PorterDuff.Mode.SRC_ATOP);
            }
            // The factor goes from 1 to timesToIncrease as val goes from 0 to 1. The cast
            // truncates toward zero.
            viewToExpand.getLayoutParams().width  = (int) (width  * (additionWidthTimes * val + 1));
            viewToExpand.getLayoutParams().height = (int) (height * (additionHeightTimes * val + 1));
            viewToExpand.requestLayout();

            if(arrowView != null) {
                if(animateArrowColor) {
                    int targetColorArrow = getAnimationColor(arrowColor, val);
                    arrowView.setColorFilter(targetColorArrow, PorterDuff.Mode.SRC_ATOP);
                }
                // The arrow turns from 0 to 180 degrees while expanding, and collapse turns it
                // back.
                if(animateArrowRotation) arrowView.setRotation(180f * val);
            }

            // The start view fades out as the view expands and fades back in on collapse.
            if(startView != null) startView.setAlpha(1 - val);

            // The first frame's tint is fully transparent, so the filter is removed at that point.
            if(val == 0 && viewToExpand.getBackground() != null)
                viewToExpand.getBackground().setColorFilter(null);

            // isExpanded flips only when the last frame arrives, not when the run starts.
            if(val == 1f) {
                animationInProgress = false;
                isExpanded = true;
            }
        }
    };

    private final ValueAnimator.AnimatorUpdateListener collapseAnimator = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float val = (float) animation.getAnimatedValue();
            if(animateColor) if(viewToExpand.getBackground() != null){
                int targetColor = getAnimationColor(color, 1 - val);
                viewToExpand.getBackground().setColorFilter(targetColor, PorterDuff.Mode.SRC_ATOP);
            }
            // With val at 1 this gives the pre-expand size, as long as the same factors were used
            // to expand.
            viewToExpand.getLayoutParams().width  = Math.round(width  * (1 - timesToDecreaseWidth  * val));
            viewToExpand.getLayoutParams().height = Math.round(height * (1 - timesToDecreaseHeight * val));
            viewToExpand.requestLayout();

            if(arrowView != null) {
                if(animateArrowColor) {
                    int targetColorArrow = getAnimationColor(arrowColor, 1 - val);
                    arrowView.setColorFilter(targetColorArrow, PorterDuff.Mode.SRC_ATOP);
                }
                if(animateArrowRotation) arrowView.setRotation(180f * (1 - val));
            }

            if(startView != null) startView.setAlpha(val);

            // Both filters are cleared at the end, so the collapsed state carries no tint whatever
            // color was set.
            if(val == 1f) {
                if(viewToExpand.getBackground() != null)
                    viewToExpand.getBackground().setColorFilter(null);
                if(arrowView != null)
                    arrowView.setColorFilter(null);
                animationInProgress = false;
                isExpanded = false;
            }
        }
    };
}
