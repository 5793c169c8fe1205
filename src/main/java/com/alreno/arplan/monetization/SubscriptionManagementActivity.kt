/*
 * Shows the subscription management screen. It inflates the layout, then builds a billing data
 * source, a Retrofit subscription API and a subscription data source. These are combined into a
 * SubscriptionRepository, which is handed to a SubscriptionController together with this activity.
 * The close button leaves the screen through the back-pressed dispatcher.
 */
package com.alreno.arplan.monetization

import android.os.Bundle
import android.view.LayoutInflater

import api.ApiClient

import billing.BillingDataSource

import billingconfig.BillingConfig

import com.alreno.arplan.help_activities.FullScreenActivity

import databinding.SubscriptionManagementBinding

import subscription.SubscriptionApi
import subscription.SubscriptionDataSource
import subscription.SubscriptionRepository

class SubscriptionManagementActivity : FullScreenActivity() {

    companion object{
        const val DEFAULT_VALUE = 0
    }

    private lateinit var binding: SubscriptionManagementBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SubscriptionManagementBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        val billingDataSource = BillingDataSource(applicationContext, BillingConfig())
        val subscriptionApi = ApiClient.retrofit.create(SubscriptionApi::class.java)
        // The data source reuses the same billingDataSource instance that the repository receives.
        // Only the controller dependencies get the activity itself; the data sources get
        // applicationContext.
        val subscriptionDataSource = SubscriptionDataSource(applicationContext, billingDataSource)

        SubscriptionController(
            deps = SubscriptionController.SubscriptionDependencies(
                activity = this,
                repository = SubscriptionRepository(subscriptionApi, billingDataSource, subscriptionDataSource)
            )
        ).also {

            binding.closeButton.setOnClickListener {
                // Routing through the dispatcher lets any registered back callbacks handle the
                // press before the default back behaviour.
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

}
