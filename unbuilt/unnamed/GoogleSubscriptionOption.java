/*
 * Models one subscription option of a Play Billing product: a base plan, an optional offer, its
 * pricing phases and tags, plus the ProductDetails and offer token needed to buy it. getId joins
 * the base plan and offer into one identifier. getPurchasingData bundles that id with the product,
 * the token and the billing period of the chosen phase. equals, hashCode and toString all cover
 * the same nine fields, so two options are equal only if every field matches.
 */
package unnamed;

import com.android.billingclient.api.ProductDetails;

import java.util.Iterator;
import java.util.List;

public final class GoogleSubscriptionOption implements SubscriptionOptionSpec {

    public final String productId;
    public final String basePlanId;
    public final String offerId;
    public final List pricingPhases;
    public final List tags;
    public final ProductDetails productDetails;
    public final String offerToken;
    public final OfferingContext presentedOfferingContext;
    public final InstallmentsInfoData installmentsInfo;

    public GoogleSubscriptionOption(String productId, String basePlanId, String offerId, List pricingPhases, List tags, ProductDetails productDetails, String offerToken, OfferingContext presentedOfferingContext, InstallmentsInfoData installmentsInfo) {
        // Each getClass call throws NullPointerException on a null argument, which makes these six
        // arguments required. offerId, presentedOfferingContext and installmentsInfo may be null.
        productId.getClass();
        basePlanId.getClass();
        pricingPhases.getClass();
        tags.getClass();
        productDetails.getClass();
        offerToken.getClass();
        this.productId = productId;
        this.basePlanId = basePlanId;
        this.offerId = offerId;
        this.pricingPhases = pricingPhases;
        this.tags = tags;
        this.productDetails = productDetails;
        this.offerToken = offerToken;
        this.presentedOfferingContext = presentedOfferingContext;
        this.installmentsInfo = installmentsInfo;
    }

    /**
     * Copies every field except the offering context, which is replaced. The same list and
     * ProductDetails references are passed on, so they are shared with the source option.
     */
    public GoogleSubscriptionOption(GoogleSubscriptionOption googleSubscriptionOption, OfferingContext newContext) {
        this(googleSubscriptionOption.productId, googleSubscriptionOption.basePlanId, googleSubscriptionOption.offerId,
                googleSubscriptionOption.pricingPhases, googleSubscriptionOption.tags, googleSubscriptionOption.productDetails,
                googleSubscriptionOption.offerToken, newContext, googleSubscriptionOption.installmentsInfo);
    }

    @Override
    public final PurchasingInfo getPurchasingData() {
        String s = getId();
        List pricingPhases = this.pricingPhases;
        Iterator iPricingPhases = pricingPhases.iterator();
        Object candidate;

        // Prefer the first infinitely recurring phase, else the first phase.
        do {
            // Iteration runs until a phase's recurrence is INFINITE_RECURRING. Exhausting the list
            // sets candidate to null, so the cast below yields null.
            if (!iPricingPhases.hasNext()) {
                candidate = null;
                break;
            }

            candidate = iPricingPhases.next();
        } while (((PhaseInfo) candidate).recurrence != RecurrenceKind.INFINITE_RECURRING);

        PhaseInfo e = (PhaseInfo) candidate;

        // When no phase is INFINITE_RECURRING, the code falls back to the first phase. For
        // example, phases [trial, yearly infinite] yield the yearly period, while [one finite
        // phase] yields that phase's period.
        if (e == null) {
            e = (PhaseInfo) ArrayUtil.firstOrNull(pricingPhases);
        }

        // An empty phase list leaves e null, so the purchase data gets a null period instead of
        // failing.
        PeriodSpec period = e != null ? e.period : null;

        String productId = this.productId;
        ProductDetails productDetails = this.productDetails;
        String offerToken = this.offerToken;
        return new SubscriptionPurchaseData(productId, s, productDetails, offerToken, period);
    }

    @Override
    public final List getTags() {
        return tags;
    }

    @Override
    public final List getPricingPhases() {
        return pricingPhases;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;

        } else if (!(obj instanceof GoogleSubscriptionOption)) {
            return false;

        } else {
            GoogleSubscriptionOption other = (GoogleSubscriptionOption) obj;
            if (!EqualityUtilsKt.areEqual(this.productId, other.productId)) {
                return false;
            } else if (!EqualityUtilsKt.areEqual(this.basePlanId, other.basePlanId)) {
                return false;
            } else if (!EqualityUtilsKt.areEqual(this.offerId, other.offerId)) {
                return false;
            } else if (!EqualityUtilsKt.areEqual(this.pricingPhases, other.pricingPhases)) {
                return false;
            } else if (!EqualityUtilsKt.areEqual(tags, other.tags)) {
                return false;
            } else if (!EqualityUtilsKt.areEqual(this.productDetails, other.productDetails)) {
                return false;
            } else if (!EqualityUtilsKt.areEqual(this.offerToken, other.offerToken)) {
                return false;
            } else if (!EqualityUtilsKt.areEqual(this.presentedOfferingContext, other.presentedOfferingContext)) {
                return false;
            } else if (!EqualityUtilsKt.areEqual(this.installmentsInfo, other.installmentsInfo)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final String getId() {
        StringBuilder builder = (new StringBuilder()).append(this.basePlanId);
        String finalId = this.offerId;
        // The offer part is appended only when offerId is non-null and BlankChecks.isBlank rejects
        // it. For example, basePlanId "monthly" with offerId "intro" gives "monthly:intro", while
        // a null offerId gives just "monthly".
        return builder.append(finalId != null && !BlankChecks.isBlank(finalId) ? ":" + finalId : "").toString();
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order as equals, with multiplier 31, and treats a null
        // offerId, context or installmentsInfo as 0. Int arithmetic wraps on overflow, which only
        // changes the hash value.
        int hash = HashHelper.mixString(this.productId.hashCode() * 31, 31, this.basePlanId);
        String offerId = this.offerId;
        int listsHash = HashHelper.mixList(HashHelper.mixList((hash + (offerId == null ? 0 : offerId.hashCode())) * 31, 31, this.pricingPhases), 31, this.tags);
        int tokenHash = HashHelper.mixString((this.productDetails.hashCode() + listsHash) * 31, 31, this.offerToken);
        OfferingContext context = this.presentedOfferingContext;
        int contextHash = (tokenHash + (context == null ? 0 : context.hashCode())) * 31;
        InstallmentsInfoData info = this.installmentsInfo;
        return contextHash + (info != null ? info.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "GoogleSubscriptionOption(productId=" + this.productId + ", basePlanId=" + this.basePlanId + ", offerId=" + this.offerId + ", pricingPhases=" + this.pricingPhases + ", tags=" + tags + ", productDetails=" + this.productDetails + ", offerToken=" + this.offerToken + ", presentedOfferingContext=" + this.presentedOfferingContext + ", installmentsInfo=" + this.installmentsInfo + ")";
    }

}
