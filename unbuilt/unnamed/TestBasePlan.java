/*
 * Plan definition with a fixed base id and offers fixed to lu2.a; the phases and pricing come from
 * the caller.
 */
package unnamed;

import java.util.List;

public final class TestBasePlan implements PlanDefinition {

    public final List phases;

    public final PricingInfo pricing;

    public final List offers;

    public final String basePlanId;

    public TestBasePlan(List phases, PricingInfoImpl pricingInfoImpl) {
        // A null pricing throws NullPointerException before any field is set.
        pricingInfoImpl.getClass();
        this.phases = phases;
        this.pricing = pricingInfoImpl;
        this.offers = lu2.a;
        this.basePlanId = "testBasePlanId";
    }

    @Override
    public final PricingInfo getPricing() {
        return this.pricing;
    }

    @Override
    public final List getOffers() {
        return this.offers;
    }

    @Override
    public final List getPhases() {
        return this.phases;
    }

    @Override
    public final String getId() {
        // With exactly one phase the id is testBasePlanId; with zero, two or more phases it
        // becomes testBasePlanId:testOfferId.
        int size = this.phases.size();
        String str = this.basePlanId;
        if (size == 1) {
            return str;
        }
        return str.concat(":testOfferId");
    }
}
