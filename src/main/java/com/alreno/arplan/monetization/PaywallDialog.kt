/*
 * Builds the paywall from the store's plans and sends the subscribe, restore and close buttons to
 * one exit, finish, which closes the dialog and passes the outcome to onResult. The plan buttons
 * are created only when repository.loadPlans answers. The subscribe button stays disabled until
 * then. A refused purchase keeps the dialog open, shows a status message and passes the store
 * result to onError. A restore that finds nothing active also keeps the dialog open and only shows
 * a message.
 */
package com.alreno.arplan.monetization

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.alreno.arplan.R
import com.alreno.arplan.monetization.component.PaywallButtonBig
import com.alreno.arplan.utils.interfaces.OnErrorMessageListener
import com.android.billingclient.api.BillingClient
import subscription.SubscriptionRepository

/**
 * The upgrade-to-pro paywall: one option button per subscription plan from the store (the first
 * selected), subscribe, restore and close. onResult(true) once a purchase or restore leaves an
 * active subscription; the dialog then closes.
 */
class PaywallDialog(
    private val activity: Activity,
    private val repository: SubscriptionRepository,
    private val onResult: (Boolean) -> Unit,
) : Dialog(activity) {

    /**
     * Set by the caller after construction; while it is null, a failed purchase is shown only in
     * the status text.
     */
    var onError: OnErrorMessageListener? = null

    /**
     * Each plan's button paired with its plan, in the store's order; subscribe buys the plan whose
     * button is active.
     */
    private val buttons = ArrayList<Pair<PaywallButtonBig, SubscriptionRepository.Plan>>()

    init {
        setContentView(R.layout.money_paywall_dialog)
        val plansView = findViewById<LinearLayout>(R.id.money_plans)!!
        val status = findViewById<TextView>(R.id.money_paywall_status)!!
        val subscribe = findViewById<Button>(R.id.money_subscribe)!!
        subscribe.isEnabled = false

        repository.loadPlans { result, plans ->
            if (result.responseCode != BillingClient.BillingResponseCode.OK || plans.isEmpty()) {
                status.setText(R.string.money_plans_unavailable)
                return@loadPlans
            }
            // The monthly plan, if there is one, is the base that the yearly saving is measured
            // against.
            val monthly = plans.firstOrNull { it.billingPeriod == "P1M" }
            plans.forEachIndexed { index, plan ->
                val button = PaywallButtonBig(activity, null)
                button.setPeriod(activity.getString(if (plan.billingPeriod == "P1Y") R.string.money_year else R.string.money_month))
                button.setPrice(plan.price)
                if (plan.billingPeriod == "P1Y") {
                    // The yearly price is spread over twelve months, e.g. 48,000,000 micros / 12 =
                    // 4,000,000 micros, shown as 4.00 per month.
                    button.setMonthlyPayment(activity.getString(R.string.money_per_month, formatMicros(plan.priceMicros / 12, plan.currency)))
                    if (monthly != null && monthly.priceMicros > 0) {
                        // Whole percent below twelve monthly payments, in Long arithmetic: yearly
                        // 48,000,000 against monthly 5,000,000 gives 100 - 4,800,000,000 /
                        // 60,000,000 = 100 - 80 = 20; a yearly plan costing as much or more gets
                        // no label.
                        val saving = 100 - plan.priceMicros * 100 / (monthly.priceMicros * 12)
                        if (saving > 0) button.setDiscountLabel(activity.getString(R.string.money_save, saving.toInt()))
                    }
                }
                button.setLoading(false)
                button.setActive(index == 0)
                plansView.addView(button)
                buttons.add(button to plan)
            }
            subscribe.isEnabled = true
        }

        subscribe.setOnClickListener {
            // Returns without buying when no button is active, as before the plans have loaded.
            val plan = buttons.firstOrNull { it.first.active }?.second ?: return@setOnClickListener
            status.text = ""
            repository.purchase(activity, plan) { result, active ->
                if (active) finish(true)
                else {
                    status.setText(R.string.money_purchase_failed)
                    onError?.result(result)
                }
            }
        }
        findViewById<View>(R.id.money_restore)!!.setOnClickListener {
            repository.restore { active ->
                if (active) finish(true) else status.setText(R.string.money_nothing_to_restore)
            }
        }
        findViewById<View>(R.id.money_paywall_close)!!.setOnClickListener { finish(false) }
    }

    /**
     * Every outcome ends here, and onResult runs in each case; the isShowing check lets it run
     * even if the dialog is already gone.
     */
    private fun finish(subscribed: Boolean) {
        if (isShowing) dismiss()
        onResult(subscribed)
    }

    /**
     * Micros are millionths of the currency unit, so 4,000,000 becomes 4.00; Locale.US fixes the
     * dot as the decimal separator.
     */
    private fun formatMicros(micros: Long, currency: String): String =
        java.util.Currency.getInstance(currency).symbol + String.format(java.util.Locale.US, "%.2f", micros / 1_000_000.0)
}
