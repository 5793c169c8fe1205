/*
 * Builds a selectable paywall subscription button by inflating a layout, resolving six required
 * child views into a binding, and exposing setters for the price, period, discount and
 * monthly-payment texts. Construction throws a NullPointerException naming the first required
 * child it cannot find. The button starts in the loading state with the discount and monthly
 * labels hidden, so price and period stay invisible until setLoading(false) is called. setActive
 * swaps backgrounds and text color and records the choice in active, and touch interception keeps
 * every touch on the button itself rather than its children.
 */
package com.alreno.arplan.monetization.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.alreno.arplan.R;

import kotlin.jvm.internal.Intrinsics;
import unnamed.PaywallButtonBigBinding;
import unnamed.PaywallButtonClickListener;
import unnamed.ViewFinder;

/**
 * A RelativeLayout wrapper whose only child is the inflated layout root; all sub-views are reached
 * through binding.
 */
public final class PaywallButtonBig extends RelativeLayout {
    /**
     * Written by setActive; nothing in this class reads it.
     */
    public boolean active;
    public final PaywallButtonBigBinding binding;

    public PaywallButtonBig(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);

        Intrinsics.checkNotNullParameter(context, "context");

        // Inflating against this with attachToRoot false gives the root layout params from this
        // parent, and addView then attaches it explicitly.
        View root = LayoutInflater.from(context).inflate(R.layout.paywall_button_big_layout, this, false);

        addView(root);

        // Tracks the id of the view currently being looked up, for the error message below
        int missingId = R.id.discount_label;
        TextView discountLabel = (TextView) ViewFinder.findChildViewById(R.id.discount_label, root);
        if (discountLabel != null) {
            missingId = R.id.loading_animation;
            LottieAnimationView loadingAnimation =
                    (LottieAnimationView) ViewFinder.findChildViewById(R.id.loading_animation, root);
            if (loadingAnimation != null) {
                missingId = R.id.main_layout;
                ConstraintLayout mainLayout = (ConstraintLayout) ViewFinder.findChildViewById(R.id.main_layout, root);
                if (mainLayout != null) {
                    missingId = R.id.monthly_payment;
                    TextView monthlyPayment = (TextView) ViewFinder.findChildViewById(R.id.monthly_payment, root);
                    if (monthlyPayment != null) {
                        missingId = R.id.subscription_period;
                        TextView subscriptionPeriod =
                                (TextView) ViewFinder.findChildViewById(R.id.subscription_period, root);
                        if (subscriptionPeriod != null) {
                            missingId = R.id.subscription_price;
                            TextView subscriptionPrice =
                                    (TextView) ViewFinder.findChildViewById(R.id.subscription_price, root);
                            if (subscriptionPrice != null) {
                                // The layout root is cast to ConstraintLayout, so the layout file
                                // must have one at its root or construction fails with a
                                // ClassCastException.
                                this.binding = new PaywallButtonBigBinding((ConstraintLayout) root, discountLabel,
                                        loadingAnimation, mainLayout, monthlyPayment, subscriptionPeriod,
                                        subscriptionPrice);

                                // Both labels stay hidden until setDiscountLabel or
                                // setMonthlyPayment receives non-null text.
                                discountLabel.setVisibility(View.GONE);
                                monthlyPayment.setVisibility(View.GONE);

                                setOnClickListener(new PaywallButtonClickListener(this, 5));

                                // Must come after binding is assigned, because setLoading reads
                                // its views.
                                setLoading(true);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void setActive(boolean active) {
        // Active picks the selected drawables and white monthly text; inactive picks the
        // unselected drawables and dark purple text.
        int backgroundResId = active ? R.drawable.bg_paywall_button_selected : R.drawable.bg_paywall_button_unselected;

        binding.mainLayout.setBackground(AppCompatResources.getDrawable(getContext(), backgroundResId));

        int monthlyPriceBackgroundResId =
                active ? R.drawable.bg_paywall_button_monthly_price_label_selected
                        : R.drawable.bg_paywall_button_monthly_price_label_unselected;

        binding.monthlyPayment.setBackground(AppCompatResources.getDrawable(getContext(), monthlyPriceBackgroundResId));

        int color = ContextCompat.getColor(
                getContext(),
                active ? R.color.white : R.color.paywall_button_text_dark_purple
        );

        binding.monthlyPayment.setTextColor(color);

        this.active = active;
    }

    public final void setLoading(boolean loading) {
        // Price and period become INVISIBLE, not GONE, so they keep their space while the
        // animation shows; setLoading(false) makes them VISIBLE and removes the animation with
        // GONE.
        int visibility = loading ? INVISIBLE : VISIBLE;

        binding.subscriptionPrice.setVisibility(visibility);
        binding.subscriptionPeriod.setVisibility(visibility);
        binding.loadingAnimation.setVisibility(loading ? VISIBLE : GONE);
    }

    public final void setDiscountLabel(String discount) {
        // A null discount hides the label; non-null text shows it.
        binding.discountLabel.setVisibility(discount != null ? VISIBLE : GONE);
        binding.discountLabel.setText(discount);
    }

    public final void setPrice(String price) {
        // Rejects null with an exception instead of writing it into the view.
        Intrinsics.checkNotNullParameter(price, "price");
        binding.subscriptionPrice.setText(price);
    }

    public final void setPeriod(String period) {
        Intrinsics.checkNotNullParameter(period, "period");
        binding.subscriptionPeriod.setText(period);
    }

    public final void setMonthlyPayment(String price) {
        binding.monthlyPayment.setVisibility(price != null ? VISIBLE : GONE);
        // Null both hides the label and clears it to an empty string, so no earlier price remains
        // behind the hidden view.
        binding.monthlyPayment.setText(price == null ? "" : price);
    }

    // The whole button consumes touches instead of its children
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }
}
