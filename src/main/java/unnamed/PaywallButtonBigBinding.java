/*
 * Holds direct references to the views of one inflated subscription-option button layout, so
 * callers reach its price, period, monthly payment, discount label and loading animation without
 * looking each one up. Every field is final and is set once by the constructor, in the same order
 * as its parameters.
 */
package unnamed;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

/** View binding of layout paywall_button_big_layout. */
public final class PaywallButtonBigBinding {
    /**
     * The layout's top view; mainLayout is a second, separate ConstraintLayout.
     */
    public final ConstraintLayout rootView;
    public final TextView discountLabel;
    public final LottieAnimationView loadingAnimation;
    public final ConstraintLayout mainLayout;
    public final TextView monthlyPayment;
    public final TextView subscriptionPeriod;
    public final TextView subscriptionPrice;

    public PaywallButtonBigBinding(ConstraintLayout rootView, TextView discountLabel, LottieAnimationView loadingAnimation,
                                   ConstraintLayout mainLayout, TextView monthlyPayment, TextView subscriptionPeriod,
                                   TextView subscriptionPrice) {
        this.rootView = rootView;
        this.discountLabel = discountLabel;
        this.loadingAnimation = loadingAnimation;
        this.mainLayout = mainLayout;
        this.monthlyPayment = monthlyPayment;
        this.subscriptionPeriod = subscriptionPeriod;
        this.subscriptionPrice = subscriptionPrice;
    }
}
