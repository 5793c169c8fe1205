package billingconfig

/**
 * The app's Play products: one subscription product with a monthly and a yearly base plan.
 */
class BillingConfig {
    val subscriptionProductId: String = "com.alreno.arplan.default"
    val monthlyBasePlanId: String = "arplan-monthly"
    val yearlyBasePlanId: String = "arplan-yearly"
}
