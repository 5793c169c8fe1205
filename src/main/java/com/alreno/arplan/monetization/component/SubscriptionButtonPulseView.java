/*
 * A CardView whose background color is the pulse color, optionally sized to match an anchor view,
 * that runs PulseTask every 3000 ms on a java.util.Timer while pulsing. The constructor reads
 * anchor id, pulsing flag and color from XML attributes. After inflation a one-shot layout
 * listener finds the anchor from the root view, copies its layout width and height and, if
 * pulsing, restarts the timer. Detaching cancels the timer and animator, and reattaching restarts
 * them as long as pulsing is still set.
 */
package com.alreno.arplan.monetization.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.cardview.widget.CardView;

import com.alreno.arplan.R;

import java.util.Timer;

import kotlin.jvm.internal.Intrinsics;
import unnamed.PulseTask;
import unnamed.StyleableAttrs;

public final class SubscriptionButtonPulseView extends CardView {
    /**
     * Resolved from anchorId in the first global layout pass; stays null if no view with that id
     * is found.
     */
    public View anchorView;

    public static final int defaultValue = 0;
    /**
     * -1 means no anchor; the layout listener then does nothing.
     */
    public int anchorId;

    /**
     * Only cancelled in this class, whenever pulsing is restarted or stopped or the view detaches.
     */
    public ValueAnimator pulseAnimator;
    /**
     * java.util.Timer runs its tasks on a background thread, not the UI thread.
     */
    public Timer pulseTimer;

    /**
     * Kept across detach so onAttachedToWindow can restart pulsing.
     */
    public boolean pulsing;

    public float cornerRadius;

    public SubscriptionButtonPulseView(
            Context context,
            AttributeSet attrs
    ) {
        super(context, attrs, 0);

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(context, "context");

        anchorId = -1;

        View root = LayoutInflater.from(context).inflate(R.layout.subscription_button_pulse_layout, this, false);

        addView(root);

        if (root == null) {
            throw new NullPointerException("rootView");
        }
        CardView rootCard = (CardView) root;

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(
                    attrs,
                    StyleableAttrs.SUBSCRIPTION_BUTTON_PULSE_VIEW
            );

            Intrinsics.checkNotNullExpressionValue(typedArray, "obtainStyledAttributes(...)");

            // Index 0 is read as a resource id, defaulting to -1 when absent, which matches the
            // no-anchor value.
            anchorId = typedArray.getResourceId(0, -1);

            // With true this already starts a timer during construction, before the view is
            // attached.
            setPulsing(typedArray.getBoolean(1, false));

            setPulseColor(typedArray.getColor(2, defaultValue));

            typedArray.recycle();
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // Once laid out, copy the anchor view's size and start pulsing if requested
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the sizing and restart run only on the first layout pass.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (anchorId == -1) {
                    return;
                }

                // Searched from the root view, so the anchor may sit anywhere in the hierarchy,
                // not only inside this card.
                anchorView = getRootView().findViewById(anchorId);

                if (anchorView == null) {
                    return;
                }

                // Copies the anchor's layout-param values, which may be MATCH_PARENT or
                // WRAP_CONTENT constants rather than measured pixel sizes.
                getLayoutParams().width = anchorView.getLayoutParams().width;
                getLayoutParams().height = anchorView.getLayoutParams().height;

                cornerRadius = getRadius();

                // Cancels any timer started in the constructor or on attach before creating a new
                // one, so only one timer runs at a time.
                if (pulsing) {
                    if (pulseAnimator != null) {
                        pulseAnimator.cancel();
                    }

                    if (pulseTimer != null) {
                        pulseTimer.cancel();
                    }

                    pulseTimer = new Timer();
                    pulseTimer.scheduleAtFixedRate(
                            new PulseTask(SubscriptionButtonPulseView.this),
                            0,
                            3000
                    );
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // onDetachedFromWindow nulled the timer, so setPulsing(true) creates a fresh one.
        if (pulsing) {
            setPulsing(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }

        if (pulseTimer != null) {
            pulseTimer.cancel();
            // Nulled here so reattaching builds a new Timer; a cancelled Timer cannot schedule
            // again.
            pulseTimer = null;
        }

        super.onDetachedFromWindow();
    }

    public final void setPulseColor(int pulseColor) {
        setCardBackgroundColor(pulseColor);
    }

    public final void setPulsing(boolean pulsing) {
        if (pulsing) {
            if (pulseAnimator != null) {
                pulseAnimator.cancel();
            }

            if (pulseTimer != null) {
                pulseTimer.cancel();
            }

            // Delay 0 runs the first PulseTask immediately, then every 3000 ms at fixed rate.
            pulseTimer = new Timer();
            pulseTimer.scheduleAtFixedRate(
                    new PulseTask(this),
                    0,
                    3000
            );
        } else {
            if (pulseAnimator != null) {
                pulseAnimator.cancel();
            }

            // The cancelled timer stays referenced; a later setPulsing(true) replaces it with a
            // new one.
            if (pulseTimer != null) {
                pulseTimer.cancel();
            }
        }

        this.pulsing = pulsing;
    }
}
