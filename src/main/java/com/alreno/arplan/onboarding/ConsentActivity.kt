/*
 * Acts as the startup screen. It initializes the Facebook SDK, requests deferred app links,
 * records the first launch time and whether this is a first install, then chooses a path by
 * came_from. The ruler entry points force ad-free mode and start the consent flow at once. Every
 * other entry builds a SubscriptionController wired to the remote-config and consent listeners,
 * shows a cancelable loading dialog and arms a 16-second timeout. When ConsentListener.event
 * fires, it cancels that timeout, dismisses the dialog and builds an action that applies ad
 * visibility and may start the consent flow; the action runs at once or waits for onResume.
 */
package com.alreno.arplan.onboarding

import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager

import androidx.core.content.edit
import androidx.lifecycle.Lifecycle

import ads.AdConsentGate

import api.ApiClient

import billing.BillingDataSource

import billingconfig.BillingConfig

import com.facebook.FacebookSdk
import com.facebook.applinks.AppLinkData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.alreno.arplan.R
import com.alreno.arplan.app_global.AppData
import com.alreno.arplan.appglobal.ArPlanApplication
import com.alreno.arplan.monetization.SubscriptionController
import com.alreno.arplan.remoteconfig.AdsVisibilityConfig

import configstore.RemoteConfigs

import consent.ConsentController

import dagger.hilt.android.AndroidEntryPoint

import deeplinks.AppLinkHandler

import dialogs.LoadingDialog

import events.Callback

import formatting.DateFormats

import install.FirstInstallTracker

import java.util.Date
import java.util.Objects

import settings.SortSettings

import subscription.SubscriptionApi
import subscription.SubscriptionDataSource
import subscription.SubscriptionRepository

@AndroidEntryPoint
open class ConsentActivity: Hilt_ConsentActivity() {

    private var subscriptionManager: SubscriptionController? = null
    private var consentController: ConsentController? = null
    private var loadingDialog: LoadingDialog? = null

    private var pendingAction: Runnable? = null
    private val handler = Handler()
    /**
     * The dialog is dismissed only when it exists, is showing and the activity is not destroyed.
     * Late calls from the listener after teardown therefore do nothing.
     */
    private fun dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog!!.isShowing
            && !isDestroyed
        ) loadingDialog!!.dismiss()


    }
    private val consentDelegate = FirstInstallTracker(this)
    private val adGate = AdConsentGate(this)
    /**
     * Nothing runs if ad setup was skipped. With no stored config string, both the feature manager
     * and the analytics tracker are enabled. Otherwise each depends on its own flag. For example,
     * native=true with banner=false enables only the feature manager, and a null parsed config
     * enables neither.
     */
    private fun applyAdsVisibility() {
        if (SortSettings.adsSetupSkipped) return

        val appData = applicationContext as ArPlanApplication
        val store = RemoteConfigs.adsVisibility
        // The raw preference string is checked before parsing, so "never fetched" is told apart
        // from "fetched but flags off".
        if (store.db.getString(store.key, null) == null) {
            appData.featureManager.enable()
            appData.analyticsTracker.start()
            return
        }

        val config: AdsVisibilityConfig? = store.value()
        if (config?.native == true) {
            appData.featureManager.enable()
        }

        if (config?.banner == true) {
            appData.analyticsTracker.start()
        }
    }

    @Volatile private var launchRequested = false
    /**
     * The flag is set before posting, so later calls from onCreate or the listener return early
     * instead of posting ConsentFlowRunnable again.
     */
    private fun startConsentFlowOnce() {
        if (launchRequested) return
        launchRequested = true

        runOnUiThread(ConsentFlowRunnable(this))
    }
    private val timeoutTask = ConsentTimeout(this)
    private val remoteConfigListener = RemoteConfigListener()
    val consentListener = ConsentListener()

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FacebookSdk.setAutoLogAppEventsEnabled(true)
        FacebookSdk.fullyInitialize()

        val taskDataProvider = AppLinkHandler()
        AppLinkData.fetchDeferredAppLinkData(this, taskDataProvider)

        // Settings are refreshed before firstLaunchTime is read. The time is written only while it
        // is empty, both in memory and to preferences through an asynchronous apply (commit =
        // false).
        SortSettings.refresh(this)
        if (SortSettings.firstLaunchTime.isEmpty()) {
            val launchTime = DateFormats.launchTimeFormat.format(Date())
            SortSettings.firstLaunchTime = launchTime
            val sharedPreferences: SharedPreferences = SortSettings.preferences

            sharedPreferences.edit(commit = false) {
                putString("ARPlan 3D first launch time", launchTime)
            }
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.decorView.setBackgroundColor(AppData.backgroundBlueDark)
        firebase_event("ConsentActivity_onCreate")

        // Both ruler entry points clear the skip flag and start the consent flow without a
        // subscription controller, loading dialog or timeout.
        if (came_from.contentEquals("ARuler")) {
            SortSettings.adMode = SortSettings.AdMode.ADFREE
            SortSettings.adsSetupSkipped = false
            firebase_event("ConsentActivity_onCreate_ARuler")
            startConsentFlowOnce()
        } else if (came_from.contentEquals("PrimeRuler")) {
            SortSettings.adMode = SortSettings.AdMode.ADFREE
            SortSettings.adsSetupSkipped = false
            firebase_event("ConsentActivity_onCreate_PrimeRuler")
            startConsentFlowOnce()
        } else {
            firebase_event("ConsentActivity_onCreate_ARPlan")

            val billingDataSource = BillingDataSource(applicationContext, BillingConfig())
            val subscriptionApi = ApiClient.retrofit.create(SubscriptionApi::class.java)
            val subscriptionDataSource = SubscriptionDataSource(applicationContext, billingDataSource)
            val deps = SubscriptionController.SubscriptionDependencies(
                activity = this,
                repository = SubscriptionRepository(subscriptionApi, billingDataSource, subscriptionDataSource)
            )
            // Listeners are attached to deps before the controller is constructed, so the
            // controller receives them with its dependencies.
            deps.remoteConfigListener = remoteConfigListener
            deps.listener = consentListener
            subscriptionManager = SubscriptionController(deps = deps)

            // After 16000 ms timeoutTask.onTimeout runs unless ConsentListener.event first clears
            // every handler post.
            handler.postDelayed(timeoutTask::onTimeout, 16000)

            loadingDialog = LoadingDialog(this).also { dialog ->
                dialog.setCancelable(true)
                dialog.messageView.text = getString(R.string.chekinginapps)
                dialog.show()
            }
        }

        // an install counts as first only while it has never been updated
        var isFirstInstall = true
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            // Equal install and update times mean the app has never been updated. If the package
            // lookup fails, isFirstInstall stays true and the exception is reported to
            // Crashlytics.
            if (packageInfo.firstInstallTime != packageInfo.lastUpdateTime) {
                isFirstInstall = false
            }
        } catch (e: PackageManager.NameNotFoundException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        consentDelegate.saveFirstInstall(isFirstInstall)
    }

    final override fun onResume() {
        super.onResume()

        // fails fast when no subscription controller was created outside the ruler entry points
        if (!came_from.contentEquals("ARuler") && !came_from.contentEquals("PrimeRuler")) {
            Objects.requireNonNull(subscriptionManager)
        }

        // Runs an action deferred by ConsentListener, then clears it so it runs at most once per
        // deferral.
        pendingAction?.run()
        pendingAction = null
    }


    companion object{
        const val REQUEST_CODE = 0
    }

    inner class ConsentListener : Callback() {
        override fun event() {
            // Passing null removes every pending post on this handler, including the timeout task.
            handler.removeCallbacksAndMessages(null)
            dismissLoadingDialog()

            pendingAction = Runnable {
                // The gate is read when the action runs, not when it is created, so a deferred
                // action sees the state at onResume.
                val canRequestAds = adGate.canRequestAds()
                applyAdsVisibility()

                if (!canRequestAds) return@Runnable
                startConsentFlowOnce()
            }

            // When ads cannot be requested or the activity is already resumed, the action runs now;
            // otherwise it waits for onResume.
            if (!adGate.canRequestAds() || lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                pendingAction?.run()
                pendingAction = null
            }
        }
    }
}
