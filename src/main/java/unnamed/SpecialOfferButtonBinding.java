/*
 * Holds the views of the special-offer paywall button so callers reach each one as a typed field
 * instead of looking it up. The constructor only stores the twelve references it is given, checks
 * none of them, and every field is final, so a binding never changes after it is built.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.alreno.arplan.ui.GradientTextView;

/** View binding of layout special_offer_paywall_button. */
public final class SpecialOfferButtonBinding {
    /**
     * The top-level view of the layout, which callers add to or show on screen.
     */
    public final ConstraintLayout rootView;
    public final LottieAnimationView loadingAnimation;
    public final ConstraintLayout mainLayout;
    public final TextView monthlyPayment;
    public final TextView percentView;
    public final ConstraintLayout saleLabel;
    public final TextView salePercent;
    public final ImageView saleStar;
    public final TextView saleText;
    public final TextView subscriptionPeriod;
    /**
     * Typed as the app's own GradientTextView, unlike the other price and label fields, which are
     * plain TextViews.
     */
    public final GradientTextView subscriptionPriceNew;
    public final TextView subscriptionPriceOld;

    /**
     * Arguments come in the same order as the fields. Swapping two of the same type, such as two
     * TextViews, still compiles but binds the wrong view.
     */
    public SpecialOfferButtonBinding(ConstraintLayout rootView, LottieAnimationView loadingAnimation, ConstraintLayout mainLayout,
                                     TextView monthlyPayment, TextView percentView, ConstraintLayout saleLabel,
                                     TextView salePercent, ImageView saleStar, TextView saleText, TextView subscriptionPeriod,
                                     GradientTextView subscriptionPriceNew, TextView subscriptionPriceOld) {
        this.rootView = rootView;
        this.loadingAnimation = loadingAnimation;
        this.mainLayout = mainLayout;
        this.monthlyPayment = monthlyPayment;
        this.percentView = percentView;
        this.saleLabel = saleLabel;
        this.salePercent = salePercent;
        this.saleStar = saleStar;
        this.saleText = saleText;
        this.subscriptionPeriod = subscriptionPeriod;
        this.subscriptionPriceNew = subscriptionPriceNew;
        this.subscriptionPriceOld = subscriptionPriceOld;
    }
}
