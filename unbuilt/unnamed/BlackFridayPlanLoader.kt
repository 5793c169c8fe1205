package unnamed

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.coroutines.cancellation.CancellationException

/**
 * Loads the Black Friday subscription product from the store, and the price of the **yearly**
 * plan from the main offering.
 */
class BlackFridayPlanLoader(
    private val context: Context,
    private val billingClient: BillingClient,
    private val offeringsProvider: OfferingsProvider,
) {
    /**
     * A broken product setup (no base plan, base plan not yearly) is reported to Crashlytics only
     * once.
     */
    private var basePlanWarned = false

    /**
     * Loads the Black Friday product for this device together with its default subscription
     * option, the price of its last pricing phase and the yearly plan price from the main
     * offering. Returns `null` when:
     * - the store request ended with an error;
     * - the store didn't return the product;
     * - the product has no base plan or the base plan isn't yearly.
     */
    suspend fun loadBlackFridayOffer(): BlackFridayOffer? {
        val productId: String
        val products: List<StoreProduct>
        try {
            // The product ID ends in "friday" on devices with AR support and "friday-nonar" on the
            // rest.
            productId = "com.alreno.arplan.default:arplan-black-".run {
                plus(if (DelayCompat.supportsAr(context)) "friday" else "friday-nonar")
            }
            billingClient.connect()
            products =
                Coroutines.awaitProducts(CoroutineScopeHelper.sharedInstance(), listOf(productId))
        } catch (error: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine still cancels; the Throwable
            // catch below would otherwise swallow it and return null.
            throw error
        } catch (error: Throwable) {
            Log.w("BlackFriday", "Store request failed: $error")
            return null
        }

        // Every returned product with its subscription options.
        Log.d(
            "BlackFriday",
            "Store returned: " + products.map { storeProduct ->
                storeProduct.id + " " + storeProduct.subscriptionOptions()?.joinToString { option -> option.id }
            },
        )

        // Only the product whose ID matches is used; any other returned products are ignored.
        val product = products.firstOrNull { it.id == productId }

        val basePlan = product?.subscriptionOptions()?.defaultOption()
        if (product == null || basePlan == null) {
            val missing = "The store has no base plan $productId"
            // The flag is shared with the yearly check below, so only the first broken setup of
            // either kind is reported per loader.
            if (!basePlanWarned) {
                basePlanWarned = true
                FirebaseCrashlytics.getInstance().recordException(IllegalStateException(missing))
            }
            return null
        }

        // The offer is only shown with a yearly base plan.
        val basePhase = basePlan.pricingPhases().lastOrNull()
        // A period in days or weeks gives null from monthsOf and is rejected; both "12 months" and
        // "1 year" pass.
        if (basePhase == null || basePhase.billingPeriod.monthsOf() != 12) {
            val notYearly = "Base plan ${product.id} is not yearly"
            if (!basePlanWarned) {
                basePlanWarned = true
                FirebaseCrashlytics.getInstance().recordException(IllegalStateException(notYearly))
            }
            return null
        }

        // The price comes from the last phase, which is the one after any introductory phases.
        return BlackFridayOffer(product, basePlan, basePhase.price, findYearlyPlan())
    }

    /**
     * Price of the yearly plan from the main offering: the last pricing phase of its default
     * option, else the product's own price. A failed request is logged and treated as if there
     * were no offering.
     */
    private suspend fun findYearlyPlan(): OfferDetails? {
        val offering = try {
            Coroutines.awaitOfferings(CoroutineScopeHelper.sharedInstance()).getOffering("default")
        } catch (error: CancellationException) {
            // Rethrown so cancellation isn't logged as a failed request.
            throw error
        } catch (error: Throwable) {
            Log.w("BlackFriday", "Main offering failed: $error")
            null
        }
        // The first package with a 12-month period wins.
        val yearlyProduct = offering?.availablePackages
            ?.map { it.product }
            ?.firstOrNull { it.period()?.monthsOf() == 12 }
        if (yearlyProduct == null) {
            Log.w(
                "BlackFriday",
                "No yearly plan in the main offering ${offering?.identifier}",
            )
        }
        val basePlan = yearlyProduct?.subscriptionOptions()?.defaultOption()
        val basePhase = basePlan?.pricingPhases()?.lastOrNull()

        // If the product has no usable last phase, its own price is used; with no yearly product
        // the result is null.
        return if (yearlyProduct == null || basePlan == null || basePhase?.price == null) {
            yearlyProduct?.price()
        } else {
            basePhase.price
        }
    }

    companion object {

        /** Length of the period in months; `null` for other units. */
        @JvmStatic
        fun SubscriptionPeriod.monthsOf(): Int? = when (unit) {
            PeriodUnit.MONTH -> value
            // For example, a period of 1 year gives 12.
            PeriodUnit.YEAR -> value * 12
            else -> null
        }
    }

}
