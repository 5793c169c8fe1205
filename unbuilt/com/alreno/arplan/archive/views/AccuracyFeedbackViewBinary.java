/*
 * A feedback panel that slides in from off-screen left to sit above an anchor view, asking for a
 * thumbs-up or thumbs-down rating. After the first layout pass it parks itself off-screen and
 * looks up the anchor and indicator views by the IDs read from XML; show() and hide() then slide
 * it horizontally with matching 500 ms animations. A vote stores the feedback string and hides the
 * panel, and a thumbs-down also fades the indicator in and out through showHint(), which sets
 * wasShown so that show() does nothing afterwards.
 */
package com.alreno.arplan.archive.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alreno.arplan.R;
import com.alreno.arplan.ui.common.AlrenoImageView;

import unnamed.FeedbackView;
import unnamed.Styleables;

public final class AccuracyFeedbackViewBinary extends ConstraintLayout implements FeedbackView {

    public View anchorView;
    public final float shownOffset, yMargin;

    public View indicatorView;
    public int indicatorViewId, anchorViewId;

    public String feedback;
    public boolean hidden, wasShown;

    public AccuracyFeedbackViewBinary(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);

        // Density-independent 18 dp converted to pixels, so on a screen of density 2 this becomes
        // 36 px; it is the resting x position once shown.
        shownOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        yMargin     = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        View rootView = LayoutInflater.from(context).inflate(R.layout.accuracy_feedback_binary_layout, this, false);

        hidden          = true;
        // -1 marks "no view configured"; the layout listener skips the lookup for either ID left
        // at -1.
        anchorViewId    = indicatorViewId = -1;

        addView(rootView);

        requireChildView(rootView, R.id.accuracy_label);
        AlrenoImageView thumbsDown = requireChildView(rootView, R.id.button_thumbs_down);
        AlrenoImageView thumbsUp   = requireChildView(rootView, R.id.button_thumbs_up);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.AccuracyFeedbackViewBinary);

            anchorViewId   = typedArray.getResourceId(0, -1);
            indicatorViewId= typedArray.getResourceId(1, -1);

            typedArray.recycle();
        }

        // Thumbs-up leaves wasShown false, so a later show() can slide the panel in again.
        thumbsUp.setOnClickListener(view -> {
            setFeedback(Feedback.POSITIVE.toString());
            hide();
        });
        thumbsDown.setOnClickListener(view -> {
            setFeedback(Feedback.NEGATIVE.toString());
            hide();
            // showHint() calls hide() again, which returns at once because hidden is already true.
            showHint();
        });
    }

    // Throws if the inflated layout lacks a view this widget depends on.
    private static <T extends View> T requireChildView(View root, int id) {
        T child = root.findViewById(id);
        if (child == null)
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        return child;
    }

    // Hides the panel for good and briefly reveals the indicator view.
    public final void showHint() {
        wasShown = true;
        hide();

        if(indicatorView != null) {
            indicatorView.setAlpha(0);
            indicatorView.setVisibility(VISIBLE);
            indicatorView.animate().alpha(1).setDuration(500);
        }

        // After 3 s the indicator fades back to alpha 0 but stays VISIBLE.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if(indicatorView != null)
                indicatorView.animate().alpha(0).setDuration(500);
        }, 3000);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the setup runs only on the first layout, once getWidth() is
                // known.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Moves the panel left by its own width so it starts fully off-screen, matching
                // the hidden state set in the constructor.
                setX(-getWidth());

                // Searched from the root view so the anchor may sit outside this layout; the field
                // stays null if nothing matches.
                if(anchorViewId != -1)
                    anchorView = getRootView().findViewById(anchorViewId);

                if(indicatorViewId != -1)
                    indicatorView = getRootView().findViewById(indicatorViewId);
            }
        });

    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public final void show() {
        // Ignored while already visible or once the hint has run.
        if(!hidden || wasShown)
            return;

        setY(getViewY());
        setHidden(false);

        animate().setDuration(500).x(shownOffset);
    }

    @Override
    public final void hide() {
        if(hidden)
            return;

        setY(getViewY());
        setHidden(true);

        animate().setDuration(500).x(-getWidth());
    }

    private float getViewY() {
        // Places the panel's bottom yMargin above the anchor's top, e.g. anchor y 500, height 100,
        // yMargin 32 px gives 368; with no anchor it is negative.
        return (anchorView != null ? anchorView.getY() : 0) - getHeight() - yMargin;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    @Override
    public String getFeedback() {
        return feedback;
    }
}
