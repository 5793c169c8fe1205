/*
 * An immutable serializable record of one subscription's dates, store, ownership, period, price
 * and links. The constructor takes deserialized values together with a presence mask. It rejects
 * input that lacks any of four required fields, and it resets absent optional fields to null, or
 * to UNKNOWN for the ownership type. equals, hashCode and toString each cover all seventeen fields
 * in declaration order.
 */
package unnamed;

import java.util.Date;

@SerializableMarker
public final class SubscriptionInfoResponse {
    public static final Companion Companion = new Companion();
    /**
     * Per-field serializer table in field order; only the two enum fields at positions 8 and 9
     * have entries here, and the rest are null.
     */
    public static final ValueSerializer[] childSerializers = {null, null, null, null, null, null, null, null,
            OwnershipType.Companion.serializer(), PeriodType.Companion.serializer(), null, null, null, null, null, null,
            null};
    public final Date purchaseDate;
    public final Date originalPurchaseDate;
    public final Date expiresDate;
    public final Store store;
    public final boolean isSandbox;
    public final Date unsubscribeDetectedAt;
    public final Date billingIssuesDetectedAt;
    public final Date gracePeriodExpiresDate;
    /**
     * Never null because it is absent: a missing bit gives OwnershipType.UNKNOWN.
     */
    public final OwnershipType ownershipType;
    public final PeriodType periodType;
    public final Date refundedAt;
    public final String storeTransactionId;
    public final Date autoResumeDate;
    public final String displayName;
    public final Price price;
    public final String productPlanIdentifier;
    public final String managementURL;

    /**
     * bitField0 has bit n set when the n-th field was present in the input, counting from
     * purchaseDate at bit 0 to managementURL at bit 16.
     */
    public SubscriptionInfoResponse(int bitField0,
                                    Date date,
                                    Date date2,
                                    Date date3,
                                    Store store,
                                    boolean isSandbox,
                                    Date date4,
                                    Date date5,
                                    Date date6,
                                    OwnershipType ownershipType,
                                    PeriodType periodType,
                                    Date date7,
                                    String storeTransactionId,
                                    Date date8,
                                    String displayName,
                                    Price price,
                                    String productPlanIdentifier,
                                    String managementURL) {
        // 537 is 1 + 8 + 16 + 512, the bits of purchaseDate, store, isSandbox and periodType, and
        // all four must be set; e.g. 521 lacks 16, so 521 & 537 = 521 and construction fails.
        if (537 != (bitField0 & 537)) {
            FieldChecks.throwMissingFields(bitField0, 537, SubscriptionInfoResponseSerializer.INSTANCE.getDescriptor());
            // Reached only if throwMissingFields returns; throw null then raises
            // NullPointerException, so no half-built object is returned.
            throw null;
        }
        // Required fields are stored as passed, with no per-field presence test.
        this.purchaseDate = date;
        // An optional field keeps its argument only when its bit is set and is otherwise null,
        // whatever was passed; e.g. bitField0 = 541 (537 + 4) keeps expiresDate but sets
        // originalPurchaseDate to null.
        if ((bitField0 & 2) == 0) {
            this.originalPurchaseDate = null;
        } else {
            this.originalPurchaseDate = date2;
        }
        if ((bitField0 & 4) == 0) {
            this.expiresDate = null;
        } else {
            this.expiresDate = date3;
        }
        this.store = store;
        this.isSandbox = isSandbox;
        if ((bitField0 & 32) == 0) {
            this.unsubscribeDetectedAt = null;
        } else {
            this.unsubscribeDetectedAt = date4;
        }
        if ((bitField0 & 64) == 0) {
            this.billingIssuesDetectedAt = null;
        } else {
            this.billingIssuesDetectedAt = date5;
        }
        if ((bitField0 & 128) == 0) {
            this.gracePeriodExpiresDate = null;
        } else {
            this.gracePeriodExpiresDate = date6;
        }
        // This is the only optional field with a non-null fallback.
        if ((bitField0 & 256) == 0) {
            this.ownershipType = OwnershipType.UNKNOWN;
        } else {
            this.ownershipType = ownershipType;
        }
        // periodType is required (bit 512), so it is stored without a presence test.
        this.periodType = periodType;
        if ((bitField0 & 1024) == 0) {
            this.refundedAt = null;
        } else {
            this.refundedAt = date7;
        }
        if ((bitField0 & 2048) == 0) {
            this.storeTransactionId = null;
        } else {
            this.storeTransactionId = storeTransactionId;
        }
        if ((bitField0 & 4096) == 0) {
            this.autoResumeDate = null;
        } else {
            this.autoResumeDate = date8;
        }
        if ((bitField0 & 8192) == 0) {
            this.displayName = null;
        } else {
            this.displayName = displayName;
        }
        if ((bitField0 & 16384) == 0) {
            this.price = null;
        } else {
            this.price = price;
        }
        if ((bitField0 & 32768) == 0) {
            this.productPlanIdentifier = null;
        } else {
            this.productPlanIdentifier = productPlanIdentifier;
        }
        if ((bitField0 & 65536) == 0) {
            this.managementURL = null;
        } else {
            this.managementURL = managementURL;
        }
    }


    @Override
    public final boolean equals(Object that) {
        // Identity short-cuts the comparison; otherwise every field is checked in declaration
        // order and the first difference returns false.
        if (this == that) {
            return true;
        }
        if (!(that instanceof SubscriptionInfoResponse)) {
            return false;
        }

        if (!EqualityUtilsKt.areEqual(this.purchaseDate, ((SubscriptionInfoResponse) that).purchaseDate)) {
            return false;
        }
        if (!EqualityUtilsKt.areEqual(this.originalPurchaseDate, ((SubscriptionInfoResponse) that).originalPurchaseDate)) {
            return false;
        }
        if (!EqualityUtilsKt.areEqual(this.expiresDate, ((SubscriptionInfoResponse) that).expiresDate)) {
            return false;
        }
        // Enums and the boolean are compared with ==, and the other fields through
        // EqualityUtilsKt.areEqual.
        if (this.store != ((SubscriptionInfoResponse) that).store) {
            return false;
        }
        if (this.isSandbox != ((SubscriptionInfoResponse) that).isSandbox) {
            return false;
        }
        if (!EqualityUtilsKt.areEqual(this.unsubscribeDetectedAt, ((SubscriptionInfoResponse) that).unsubscribeDetectedAt)) {
            return false;
        }
        if (!EqualityUtilsKt.areEqual(this.billingIssuesDetectedAt, ((SubscriptionInfoResponse) that).billingIssuesDetectedAt)) {
            return false;
        }
        if (!EqualityUtilsKt.areEqual(this.gracePeriodExpiresDate, ((SubscriptionInfoResponse) that).gracePeriodExpiresDate)) {
            return false;
        }
        if (this.ownershipType != ((SubscriptionInfoResponse) that).ownershipType) {
            return false;
        }
        if (this.periodType != ((SubscriptionInfoResponse) that).periodType) {
            return false;
        }
        if (!EqualityUtilsKt.areEqual(this.refundedAt, ((SubscriptionInfoResponse) that).refundedAt)) {
            return false;
        }
        if (!EqualityUtilsKt.areEqual(this.storeTransactionId, ((SubscriptionInfoResponse) that).storeTransactionId)) {
            return false;
        }
        if (!EqualityUtilsKt.areEqual(this.autoResumeDate, ((SubscriptionInfoResponse) that).autoResumeDate)) {
            return false;
        }
        if (!EqualityUtilsKt.areEqual(this.displayName, ((SubscriptionInfoResponse) that).displayName)) {
            return false;
        }
        if (!EqualityUtilsKt.areEqual(this.price, ((SubscriptionInfoResponse) that).price)) {
            return false;
        }
        if (!EqualityUtilsKt.areEqual(this.productPlanIdentifier, ((SubscriptionInfoResponse) that).productPlanIdentifier)) {
            return false;
        }
        if (!EqualityUtilsKt.areEqual(this.managementURL, ((SubscriptionInfoResponse) that).managementURL)) {
            return false;
        }
        return true;
    }


    @Override
    public final int hashCode() {
        // Folds every field into the result in declaration order, multiplying by 31 between steps;
        // an absent nullable field adds 0.
        Date date = this.originalPurchaseDate;
        // purchaseDate is hashed without a null check, as are store, ownershipType and periodType
        // below.
        int result = ((this.purchaseDate.hashCode() * 31) + (date == null ? 0 : date.hashCode())) * 31;
        Date date2 = this.expiresDate;
        result = (result + (date2 == null ? 0 : date2.hashCode())) * 31;
        // The total plus store's hash is multiplied by 31 and handed, with 31 and isSandbox, to
        // HashHelper.combine.
        result = HashHelper.combine((this.store.hashCode() + result) * 31, 31, this.isSandbox);
        date2 = this.unsubscribeDetectedAt;
        result = (result + (date2 == null ? 0 : date2.hashCode())) * 31;
        date2 = this.billingIssuesDetectedAt;
        result = (result + (date2 == null ? 0 : date2.hashCode())) * 31;
        date2 = this.gracePeriodExpiresDate;
        // Folds three steps into one expression: gracePeriodExpiresDate, then ownershipType, then
        // periodType, each followed by a multiply by 31.
        result = ((((((result + (date2 == null ? 0 : date2.hashCode())) * 31) + this.ownershipType.hashCode()) * 31) + this.periodType.hashCode()) * 31);
        date2 = this.refundedAt;
        result = (result + (date2 == null ? 0 : date2.hashCode())) * 31;
        String str = this.storeTransactionId;
        result = (result + (str == null ? 0 : str.hashCode())) * 31;
        date2 = this.autoResumeDate;
        result = (result + (date2 == null ? 0 : date2.hashCode())) * 31;
        str = this.displayName;
        result = (result + (str == null ? 0 : str.hashCode())) * 31;
        Price price = this.price;
        result = (result + (price == null ? 0 : price.hashCode())) * 31;
        str = this.productPlanIdentifier;
        result = (result + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.managementURL;
        // The last field is added without a trailing multiply.
        return result + (str2 != null ? str2.hashCode() : 0);
    }


    @Override
    public final String toString() {
        // Produces SubscriptionInfoResponse(name=value, ...) in declaration order;
        // StringBuilder.append prints null fields as null.
        StringBuilder stringBuilder = new StringBuilder("SubscriptionInfoResponse(purchaseDate=");
        stringBuilder.append(this.purchaseDate);
        stringBuilder.append(", originalPurchaseDate=");
        stringBuilder.append(this.originalPurchaseDate);
        stringBuilder.append(", expiresDate=");
        stringBuilder.append(this.expiresDate);
        stringBuilder.append(", store=");
        stringBuilder.append(this.store);
        stringBuilder.append(", isSandbox=");
        stringBuilder.append(this.isSandbox);
        stringBuilder.append(", unsubscribeDetectedAt=");
        stringBuilder.append(this.unsubscribeDetectedAt);
        stringBuilder.append(", billingIssuesDetectedAt=");
        stringBuilder.append(this.billingIssuesDetectedAt);
        stringBuilder.append(", gracePeriodExpiresDate=");
        stringBuilder.append(this.gracePeriodExpiresDate);
        stringBuilder.append(", ownershipType=");
        stringBuilder.append(this.ownershipType);
        stringBuilder.append(", periodType=");
        stringBuilder.append(this.periodType);
        stringBuilder.append(", refundedAt=");
        stringBuilder.append(this.refundedAt);
        stringBuilder.append(", storeTransactionId=");
        stringBuilder.append(this.storeTransactionId);
        stringBuilder.append(", autoResumeDate=");
        stringBuilder.append(this.autoResumeDate);
        stringBuilder.append(", displayName=");
        stringBuilder.append(this.displayName);
        stringBuilder.append(", price=");
        stringBuilder.append(this.price);
        stringBuilder.append(", productPlanIdentifier=");
        stringBuilder.append(this.productPlanIdentifier);
        stringBuilder.append(", managementURL=");
        // LogFormatter.closeWith receives the builder, the last value and ')' to finish the
        // string.
        return LogFormatter.closeWith(stringBuilder, this.managementURL, ')');
    }
}
