/*
 * Runs Robolectric tests of the app's paid features: the subscription management screen, the
 * paywall reached from a locked room's PDF share, server confirmation of a purchase, ad signal
 * options and ad loading. The tests share process-wide state: AppSettings.is_pro, the purchase
 * injected into BillingDataSource and the arplan.api.url system property. The @After method puts
 * all three back after every test. Each test moves the main looper through idle(). Where work also
 * runs off that looper, a loop alternates short sleeps with idle() until a result appears or the
 * tries run out.
 */
package com.alreno.arplan.monetization

import ads.GrymalaBannerAd
import ads.GrymalaInterstitialAd
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import billing.BillingDataSource
import com.alreno.arplan.R
import com.alreno.arplan.app_global.AppSettings
import com.alreno.arplan.archive.models.FlatDataModel
import com.alreno.arplan.archive.models.RoomDataModel
import com.alreno.arplan.presentation.ui.main.MainActivity
import com.alreno.arplan.room.RoomProjects
import com.alreno.arplan.room.ShareRoomActivity
import com.alreno.arplan.monetization.component.PaywallButtonBig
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

    /**
     * Runs three rounds of the main looper, each advancing the clock one second, so callbacks
     * posted with delays of up to about three seconds have run before the assertions.
     */
    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    @After
    fun reset() {
        // Restores the shared state after every test: the pro flag goes back to true, the injected
        // purchase is cleared and the API URL override is removed, so one test's setup cannot
        // change another's result.
        AppSettings.is_pro = true
        BillingDataSource.setPurchaseForTest(null)
        System.clearProperty("arplan.api.url")
    }

    @Test
    fun manageSubscriptionOpensAndCloses() {
        val activity = Robolectric.buildActivity(SubscriptionManagementActivity::class.java).setup().get()
        assertFalse(activity.isFinishing)
        // The close button must finish the screen, which shows as isFinishing turning true.
        activity.findViewById<View>(R.id.close_button).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun lockedRoomsPaywallShowsPlansPurchaseEndsUnpaidRestoreFindsNothing() {
        // the program's start binds the storage; a user without a subscription, a locked saved room
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Set only after MainActivity is built, so its startup has already run when the user
        // becomes unsubscribed for the rest of the test.
        AppSettings.is_pro = false
        val paths = RoomProjects.write(main)
        // Both the flat file (paths[0]) and the room file (paths[1]) are marked locked and saved,
        // so the room opened next is locked.
        FlatDataModel(paths[0]).setLockedStateWithSavingToFile(true)
        RoomDataModel(paths[1]).setLockedStateWithSavingToFile(true)
        // the archive opens it; share, PDF: the locked plan's button reads "unlock plan"
        val room = Robolectric.buildActivity(ShareRoomActivity::class.java, RoomProjects.roomIntent(main, paths)).setup().get()
        idle()
        room.findViewById<View>(R.id.room_share_btn).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pdf_export_btn).performClick()
        // Makes up to 100 tries of a 50 ms sleep plus idle(), about 5 s of real time at most,
        // until the PDF dialog's list is present. The sleep gives work off the main looper time to
        // finish, and idle() runs whatever it posts back.
        repeat(100) { if (ShadowDialog.getLatestDialog().findViewById<View>(R.id.pdf_recyclerview) == null) { Thread.sleep(50); idle() } }
        val pdf = ShadowDialog.getLatestDialog()
        assertEquals(room.getString(R.string.unlock_plan), pdf.findViewById<TextView>(R.id.share_plan_tv).text.toString())
        // Sharing the locked plan brings up the paywall dialog, which is read next.
        pdf.findViewById<View>(R.id.share_btn).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        val plans = dialog.findViewById<LinearLayout>(R.id.money_plans)
        // Exactly two plans, with monthly first and yearly second.
        assertEquals(2, plans.childCount)
        val monthly = plans.getChildAt(0) as PaywallButtonBig
        val yearly = plans.getChildAt(1) as PaywallButtonBig
        assertEquals("$4.99", monthly.binding.subscriptionPrice.text.toString())
        assertEquals("$29.99", yearly.binding.subscriptionPrice.text.toString())
        // The asserted yearly figures agree with each other: 29.99 / 12 ≈ 2.499, shown as $2.50 a
        // month, which is about half of the monthly $4.99, hence -50%.
        assertEquals("$2.50 / month", yearly.binding.monthlyPayment.text.toString())
        assertEquals("-50%", yearly.binding.discountLabel.text.toString())
        // Monthly is selected at first; clicking yearly moves the selection, so only one plan is
        // active.
        assertTrue(monthly.active)
        yearly.performClick()
        assertTrue(yearly.active && !monthly.active)

        // No purchase is injected in this test (reset() clears it), so subscribing ends with the
        // failure message in the status line.
        dialog.findViewById<View>(R.id.money_subscribe).performClick()
        idle()
        val status = dialog.findViewById<TextView>(R.id.money_paywall_status)
        assertEquals(room.getString(R.string.money_purchase_failed), status.text.toString())

        // Restore reports into the same status view, which now says there is nothing to restore,
        // and the paywall stays open.
        dialog.findViewById<View>(R.id.money_restore).performClick()
        idle()
        assertEquals(room.getString(R.string.money_nothing_to_restore), status.text.toString())
        assertTrue(dialog.isShowing)
        // still locked: the plan's button still offers the unlock
        assertEquals(room.getString(R.string.unlock_plan), pdf.findViewById<TextView>(R.id.share_plan_tv).text.toString())
        // The room file read back from disk is still locked.
        assertTrue(RoomDataModel(paths[1]).is_locked())
    }

    @Test
    fun aPurchaseCountsOnlyWhenTheServerConfirmsIt() {
        val activity = Robolectric.buildActivity(SubscriptionManagementActivity::class.java).setup().get()
        // Injects a purchase whose token is tok; below, the server answers active only when it
        // sees that token in the query.
        BillingDataSource.setPurchaseForTest(Purchase(
            """{"orderId":"GPA.1","packageName":"com.alreno.arplan","productId":"com.alreno.arplan.default","purchaseState":0,"purchaseToken":"tok","acknowledged":true}""",
            "sig"))
        // Builds a new billing source and repository for each call and returns the callback's
        // answer. It returns null if no answer arrives within 20 rounds of a 50 ms sleep plus
        // idle(); assertEquals(false, null) fails, so a missing answer is never taken for false.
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
        // With no server started at this address, the check must come back false: a purchase alone
        // does not make the subscription active.
        System.setProperty("arplan.api.url", "http://127.0.0.1:1/")
        assertEquals(false, check())

        // Port 0 lets the system choose a free port, which is read back from server.address to
        // build the URL.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        var asked = ""
        server.createContext("/") { exchange ->
            asked = exchange.requestURI.toString()
            // Answers isActive true only when the query carries purchaseToken=tok, so a true
            // result proves the injected token was sent.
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
            // The server is stopped in finally, so a failed assertion does not leave the port
            // bound.
            server.stop(0)
        }
    }

    @Test
    fun adSignalOptionsKeepTheirTimeoutAndCacheTtl() {
        // The last two positional arguments come back as the Long properties for the signal
        // timeout and the cache lifetime.
        val options = unnamed.AdShield2Options("1", false, true, 200, 40000)
        assertEquals(200L, options.querySignalsTimeoutMs)
        assertEquals(40000L, options.querySignalsCacheTtlSeconds)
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
        // single() fails unless exactly one AdView was added directly under the content view; with
        // no ad filled, that view must be GONE.
        val adView = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<AdView>().single()
        assertEquals(View.GONE, adView.visibility)

        val interstitial = GrymalaInterstitialAd()
        interstitial.load(activity)
        idle()
        // The interstitial never loads here, so show() must run its completion callback at once,
        // exactly once, and start no activity.
        assertFalse(interstitial.isLoaded)
        var after = 0
        interstitial.show(activity) { after++ }
        assertEquals(1, after)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
