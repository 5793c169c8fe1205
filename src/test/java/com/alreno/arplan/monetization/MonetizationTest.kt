package com.alreno.arplan.monetization

import ads.GrymalaBannerAd
import ads.GrymalaInterstitialAd
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import billing.BillingDataSource
import com.alreno.arplan.R
import com.alreno.arplan.monetization.component.PaywallButtonBig
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.AdView
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.InetSocketAddress
import java.time.Duration

/** Paywall, purchase and restore against the billing stand-in; subscription screen; ads. */
@RunWith(RobolectricTestRunner::class)
class MonetizationTest {

    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    @After
    fun reset() {
        BillingDataSource.setPurchaseForTest(null)
        System.clearProperty("arplan.api.url")
    }

    @Test
    fun manageSubscriptionOpensAndCloses() {
        val activity = Robolectric.buildActivity(SubscriptionManagementActivity::class.java).setup().get()
        assertFalse(activity.isFinishing)
        activity.findViewById<View>(R.id.close_button).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun paywallShowsPlansPurchaseEndsUnpaidRestoreFindsNothing() {
        val activity = Robolectric.buildActivity(SubscriptionManagementActivity::class.java).setup().get()
        val bought = ArrayList<Any>()
        val manager = BillingManager()
        manager.init(activity, object : BillingManager.BillingListener {
            override fun onPurchase(result: BillingManager.PurchaseResult) { bought.add(result) }
        }, object : BillingManager.SubscriptionListener {
            override fun onSubscriptionChanged(type: BillingManager.SubscriptionType, isInitialUpdate: Boolean) { bought.add(type) }
        })
        idle()
        var error: BillingResult? = null
        manager.show_upgrade_to_pro_dialog(activity, null) { error = it }
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        val plans = dialog.findViewById<LinearLayout>(R.id.money_plans)
        assertEquals(2, plans.childCount)
        val monthly = plans.getChildAt(0) as PaywallButtonBig
        val yearly = plans.getChildAt(1) as PaywallButtonBig
        assertEquals("$4.99", monthly.binding.subscriptionPrice.text.toString())
        assertEquals("$29.99", yearly.binding.subscriptionPrice.text.toString())
        assertEquals("$2.50 / month", yearly.binding.monthlyPayment.text.toString())
        assertEquals("-50%", yearly.binding.discountLabel.text.toString())
        assertTrue(monthly.active)
        yearly.performClick()
        assertTrue(yearly.active && !monthly.active)

        dialog.findViewById<View>(R.id.money_subscribe).performClick()
        idle()
        val status = dialog.findViewById<TextView>(R.id.money_paywall_status)
        assertEquals(activity.getString(R.string.money_purchase_failed), status.text.toString())
        assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, error!!.responseCode)

        dialog.findViewById<View>(R.id.money_restore).performClick()
        idle()
        assertEquals(activity.getString(R.string.money_nothing_to_restore), status.text.toString())
        assertTrue(dialog.isShowing)
        assertTrue(bought.isEmpty())
    }

    @Test
    fun aPurchaseCountsOnlyWhenTheServerConfirmsIt() {
        val activity = Robolectric.buildActivity(SubscriptionManagementActivity::class.java).setup().get()
        BillingDataSource.setPurchaseForTest(Purchase(
            """{"orderId":"GPA.1","packageName":"com.alreno.arplan","productId":"com.alreno.arplan.default","purchaseState":0,"purchaseToken":"tok","acknowledged":true}""",
            "sig"))
        fun check(): Boolean? {
            var active: Boolean? = null
            val billing = BillingDataSource(activity, billingconfig.BillingConfig())
            subscription.SubscriptionRepository(
                api.ApiClient.retrofit.create(subscription.SubscriptionApi::class.java), billing,
                subscription.SubscriptionDataSource(activity, billing),
            ).checkSubscription { active = it }
            repeat(20) { if (active == null) { Thread.sleep(50); idle() } }
            return active
        }
        System.setProperty("arplan.api.url", "http://127.0.0.1:1/")
        assertEquals(false, check())

        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        var asked = ""
        server.createContext("/") { exchange ->
            asked = exchange.requestURI.toString()
            val body = """{"isActive":${exchange.requestURI.query.contains("purchaseToken=tok")}}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            System.setProperty("arplan.api.url", "http://127.0.0.1:${server.address.port}/")
            assertEquals(true, check())
            assertTrue(asked.startsWith("/verifySubscription?"))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun bannerAndInterstitialEndInNoFill() {
        val activity = Robolectric.buildActivity(SubscriptionManagementActivity::class.java).setup().get()
        val banner = GrymalaBannerAd()
        banner.onCreate(activity)
        banner.show_upper_banner(activity)
        GrymalaBannerAd.show()
        idle()
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content)
        val adView = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<AdView>().single()
        assertEquals(View.GONE, adView.visibility)

        val interstitial = GrymalaInterstitialAd()
        interstitial.load(activity)
        idle()
        assertFalse(interstitial.isLoaded)
        var after = 0
        interstitial.show(activity) { after++ }
        assertEquals(1, after)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
