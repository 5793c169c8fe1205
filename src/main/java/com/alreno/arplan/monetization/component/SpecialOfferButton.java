/*
 * Builds the special-offer paywall button by inflating a layout, resolving eleven required child
 * views into a binding, and exposing setters for new and old prices, period, discount, monthly
 * payment and styling. A missing child makes the constructor throw a NullPointerException naming
 * the first id it could not find. The button starts loading with the sale label and monthly
 * payment hidden, and the price views stay invisible until setLoading(false). Unlike
 * PaywallButtonBig it keeps no active state and installs no click listener; its look is set from
 * outside through the color and drawable setters.
 */
package com.alreno.arplan.monetization.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.alreno.arplan.R;
import com.alreno.arplan.ui.GradientTextView;

import kotlin.jvm.internal.Intrinsics;
import unnamed.SpecialOfferButtonBinding;
import unnamed.ViewFinder;

/**
 * Touch handling, content and styling all go through binding; the only direct child is the
 * inflated root.
 */
public final class SpecialOfferButton extends RelativeLayout {
    public final SpecialOfferButtonBinding binding;

    public SpecialOfferButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);

        Intrinsics.checkNotNullParameter(context, "context");

        // Inflated with this as parent but not attached, so it gets this layout's params before
        // addView attaches it.
        View root = LayoutInflater.from(context).inflate(R.layout.special_offer_paywall_button, this, false);

        addView(root);

        // Tracks the id of the view currently being looked up, for the error message below
        int missingId = R.id.loading_animation;
        LottieAnimationView loadingAnimation =
                (LottieAnimationView) ViewFinder.findChildViewById(R.id.loading_animation, root);
        if (loadingAnimation != null) {
            missingId = R.id.main_layout;
            ConstraintLayout mainLayout = (ConstraintLayout) ViewFinder.findChildViewById(R.id.main_layout, root);
            if (mainLayout != null) {
                missingId = R.id.monthly_payment;
                TextView monthlyPayment = (TextView) ViewFinder.findChildViewById(R.id.monthly_payment, root);
                if (monthlyPayment != null) {
                    missingId = R.id.percent_view;
                    TextView percentView = (TextView) ViewFinder.findChildViewById(R.id.percent_view, root);
                    if (percentView != null) {
                        missingId = R.id.sale_label;
                        ConstraintLayout saleLabel =
                                (ConstraintLayout) ViewFinder.findChildViewById(R.id.sale_label, root);
                        if (saleLabel != null) {
                            missingId = R.id.sale_percent;
                            TextView salePercent = (TextView) ViewFinder.findChildViewById(R.id.sale_percent, root);
                            if (salePercent != null) {
                                missingId = R.id.sale_star;
                                ImageView saleStar = (ImageView) ViewFinder.findChildViewById(R.id.sale_star, root);
                                if (saleStar != null) {
                                    missingId = R.id.sale_text;
                                    TextView saleText = (TextView) ViewFinder.findChildViewById(R.id.sale_text, root);
                                    if (saleText != null) {
                                        missingId = R.id.subscription_period;
                                        TextView subscriptionPeriod =
                                                (TextView) ViewFinder.findChildViewById(R.id.subscription_period, root);
                                        if (subscriptionPeriod != null) {
                                            missingId = R.id.subscription_price_new;
                                            GradientTextView subscriptionPriceNew = (GradientTextView) ViewFinder
                                                    .findChildViewById(R.id.subscription_price_new, root);
                                            if (subscriptionPriceNew != null) {
                                                missingId = R.id.subscription_price_old;
                                                TextView subscriptionPriceOld = (TextView) ViewFinder
                                                        .findChildViewById(R.id.subscription_price_old, root);
                                                if (subscriptionPriceOld != null) {
                                                    // The layout root is cast to ConstraintLayout;
                                                    // another root type would fail with a
                                                    // ClassCastException.
                                                    this.binding = new SpecialOfferButtonBinding((ConstraintLayout) root,
                                                            loadingAnimation, mainLayout, monthlyPayment, percentView,
                                                            saleLabel, salePercent, saleStar, saleText,
                                                            subscriptionPeriod, subscriptionPriceNew,
                                                            subscriptionPriceOld);

                                                    // The whole sale badge, including percent, star and
                                                    // text, stays hidden until setDiscountLabel gets
                                                    // non-null text.
                                                    saleLabel.setVisibility(View.GONE);

                                                    // Hidden until setMonthlyPayment receives a non-null
                                                    // price.
                                                    monthlyPayment.setVisibility(View.GONE);

                                                    // Runs after binding is assigned, since setLoading
                                                    // reads the binding's views.
                                                    setLoading(true);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returned null; getResourceName turns the stored id into its
        // resource name for the message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void setLoading(boolean loading) {
        // Old price, new price and period use INVISIBLE so they keep their layout space during
        // loading; the animation uses GONE once loading ends.
        int visibility = loading ? INVISIBLE : VISIBLE;

        binding.subscriptionPriceNew.setVisibility(visibility);
        binding.subscriptionPriceOld.setVisibility(visibility);
        binding.subscriptionPeriod.setVisibility(visibility);
        binding.loadingAnimation.setVisibility(loading ? VISIBLE : GONE);
    }

    public final void setDiscountLabel(String discount) {
        // Visibility applies to the whole sale_label container while the text goes only to
        // salePercent; null hides the container.
        binding.saleLabel.setVisibility(discount != null ? VISIBLE : GONE);
        binding.salePercent.setText(discount);
    }

    public final void setPriceNew(String price) {
        // Rejects a null price with an exception before it reaches the view.
        Intrinsics.checkNotNullParameter(price, "price");
        binding.subscriptionPriceNew.setText(price);
    }

    public final void setPriceOld(String price) {
        // Same null rule as setPriceNew; only the text changes, with no styling applied to the old
        // price here.
        Intrinsics.checkNotNullParameter(price, "price");
        binding.subscriptionPriceOld.setText(price);
    }

    public final void setPeriod(String period) {
        // Null is rejected with an exception.
        Intrinsics.checkNotNullParameter(period, "period");
        binding.subscriptionPeriod.setText(period);
    }

    public final void setMonthlyPayment(String price) {
        // Null hides the label and also clears its text to an empty string.
        binding.monthlyPayment.setVisibility(price != null ? VISIBLE : GONE);
        binding.monthlyPayment.setText(price == null ? "" : price);
    }

    // The whole button consumes touches instead of its children
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * One color is applied to all three sale-badge texts so they stay matched.
     */
    public final void setPercentTextColor(int color) {
        binding.salePercent.setTextColor(color);
        binding.percentView.setTextColor(color);
        binding.saleText.setTextColor(color);
    }

    public final void setButtonBackground(Drawable drawable) {
        binding.mainLayout.setBackground(drawable);
    }

    /**
     * Goes through GradientTextView's own setSolidColor instead of setTextColor.
     */
    public final void setPriceNewSolidTextColor(int color) {
        binding.subscriptionPriceNew.setSolidColor(color);
    }

    /**
     * Sets the image drawable of the star, not its view background, despite the name.
     */
    public final void setStarBackground(Drawable drawable) {
        binding.saleStar.setImageDrawable(drawable);
    }

    public final void setMonthlyPaymentBackground(Drawable drawable) {
        binding.monthlyPayment.setBackground(drawable);
    }

    public final void setSubscriptionPeriodTextColor(int color) {
        binding.subscriptionPeriod.setTextColor(color);
    }
}
