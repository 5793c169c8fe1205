/*
 * Keeps process-wide strings, colors, unit symbols and a typeface in a companion object, which
 * first copies values from ArPlanApplication; when onCreate runs it refills them from this
 * context's resources and starts the app's SDKs. onCreate runs in a fixed order: it checks ARCore,
 * sets the analytics user ID, loads the unique-event and A/B test preferences, and sends a remote
 * config settings task only when a real network is active. It then registers a default network
 * callback, fills the resource fields and paints, applies ad consent and creates the trackers. A
 * package-name check then either throws or goes on to auth, error messages, the install referrer
 * and the Facebook user ID. The companion connectivityManager and the networkCallback field link
 * onCreate's registration to onAppDestroyed's unregistration.
 */
package com.alreno.arplan.app_global

import am.AuthManager
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import android.view.Gravity
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import bm.AppStorage
import com.android.installreferrer.api.InstallReferrerClient
import com.facebook.ads.AdSettings
import com.facebook.appevents.AppEventsLogger
import com.google.ads.mediation.pangle.PangleMediationAdapter
import com.google.android.gms.tasks.Tasks
import com.google.ar.core.ArCoreApk
import com.google.firebase.StandInFirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.RemoteConfigComponent
import com.google.firebase.remoteconfig.SetConfigSettingsTask
import com.alreno.arplan.AppDelegate
import com.alreno.arplan.R
import com.alreno.arplan.appglobal.ArPlanApplication
import com.alreno.arplan.cloud.utils.ErrorMessages
import com.alreno.arplan.domain.model.MeasurementUnit
import com.alreno.arplan.measure_ar.ar_objects.ArConstants
import com.alreno.arplan.measure_ar.ar_objects.RulerType
import com.alreno.arplan.room.data_format.Contour2D
import com.alreno.math.Vector2f
import com.unity3d.ads.metadata.MetaData
import com.unity3d.mediation.LevelPlay
import fn.UserIdProvider
import hm.AdditionalDataStore
import hm.NetworkCallbackListener
import jt.FetchTimer
import jt.ToastHelper
import kotlin.math.min
import kt.readBlocking
import l0.ConsentHolder
import no.Analytics
import no.RemoteConfigFetchLogger
import no.UniqueEvents
import ns.AbTests
import ns.RemoteConfigCompleteListener
import ns.RemoteConfigFailureListener
import qm.UserIdSource
import qo.OverlayPaints
import sl.AnalyticsTracker
import sl.EventTracker
import sl.FeatureManager
import tl.ArCoreAvailabilityListener
import tl.BaseApplication
import tl.UserRefreshFailureListener
import tl.UserRefreshListener
import to.AdConsent
import um.InstallReferrerListener
import um.InstallReferrerTracker
import um.installReferrerDataStore
import ut.AppDelegateHolder

/**
 * Acts as a LifecycleObserver only after onCreate adds it to ProcessLifecycleOwner's lifecycle;
 * the lateinit fields below are assigned only in onCreate.
 */
open class AppData : BaseApplication(), LifecycleObserver {

    /**
     * Built from the application context in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appStorage: AppStorage
    /**
     * The same instance must be both registered in onCreate and unregistered in onAppDestroyed,
     * because ConnectivityManager matches callbacks by identity.
     */
    lateinit var networkCallback: NetworkCallbackListener
    lateinit var analyticsTracker: AnalyticsTracker
    lateinit var eventTracker: EventTracker
    lateinit var featureManager: FeatureManager

    /**
     * Unregisters the callback that onCreate registered; it needs both connectivityManager and
     * networkCallback to be set, otherwise the lateinit read throws.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onAppDestroyed() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    /**
     * The manifest's Application is ArPlanApplication, so this onCreate does not run: the fields
     * that ArPlanApplication also holds take its values when this class is first used (after the
     * Application's onCreate). The others are filled from resources in onCreate. Reading a lateinit before then throws
     * UninitializedPropertyAccessException, and the Int colors read 0 (fully transparent) until
     * set. Strings are resolved once per process, so they keep the locale that was active at
     * startup.
     */
    companion object {
        @JvmField
        var arplanThemeColor: Int = ArPlanApplication.themeColor
        @JvmField
        var cm: String = ArPlanApplication.centimetresSymbol
        @JvmField
        var m: String = ArPlanApplication.metresSymbol
        @JvmField
        var mm: String = ArPlanApplication.millimetresSymbol
        @JvmField
        var `in`: String = ArPlanApplication.inchesSymbol
        @JvmField
        var ft: String = ArPlanApplication.feetSymbol
        @JvmField
        var yd: String = ArPlanApplication.yardsSymbol
        /**
         * Holds five advice strings after onCreate, so valid indexes are 0 to 4.
         */
        lateinit var advise: Array<String>

        @JvmField
        var external_border_color: Int = ArPlanApplication.externalBorderColor
        /**
         * Unlike most colors here, it has no ArPlanApplication default and reads 0 until onCreate
         * assigns it.
         */
        @JvmField
        var searchHighlightColor: Int = 0

        @JvmStatic
        fun unitSymbol(unit: MeasurementUnit): String {
            // Each known unit maps to its symbol field, so the result follows whatever those
            // fields hold at call time: ArPlanApplication's values at first, then localized
            // resources after onCreate. Any other unit falls back to the centimetre symbol.
            return when (unit) {
                MeasurementUnit.CENTIMETERS -> cm
                MeasurementUnit.METERS -> m
                MeasurementUnit.YARD -> yd
                MeasurementUnit.INCHES -> `in`
                MeasurementUnit.MILLIMETERS -> mm
                MeasurementUnit.FOOT -> ft
                else -> cm
            }
        }

        @JvmField
        var height_bcg_color: Int = ArPlanApplication.heightBcgColor
        @JvmField
        var pvs_bcg_color: Int = ArPlanApplication.pvsBcgColor

        @JvmField
        var walls: String = ArPlanApplication.walls
        @JvmField
        var windows: String = ArPlanApplication.windows
        @JvmField
        var doors: String = ArPlanApplication.doors

        @JvmField
        var plandoc_contour_color: Int = ArPlanApplication.planDocBorderColor
        @JvmField
        var plandoc_values_color: Int = ArPlanApplication.planDocValuesColor

        @JvmField
        var Walls: String = ArPlanApplication.walls

        @JvmField
        var door_plan_color: Int = ArPlanApplication.fillDoorPlanColor
        @JvmField
        var window_plan_color: Int = ArPlanApplication.fillWindowPlanColor

        @JvmField
        var rippleDoorsWindowsColor: Int = ArPlanApplication.rippleDoorsWindowsSelection
        @JvmField
        var rippleWallColor: Int = ArPlanApplication.rippleWallSelection

        @JvmField
        var door: String = ArPlanApplication.labelDoor
        @JvmField
        var window: String = ArPlanApplication.labelWindow
        @JvmField
        var floor: String = ArPlanApplication.labelFloor
        @JvmField
        var scale: String = ArPlanApplication.scale

        /**
         * Nullable, because onCreate stores null in a restricted context.
         */
        @JvmField
        var textTypeface: Typeface? = ArPlanApplication.customTypeface
        lateinit var defaultSearchText: String

        lateinit var rendererTag: String
        lateinit var photo: String

        lateinit var arSessionErrorMessage: String
        lateinit var installArcoreMessage: String
        lateinit var arNotSupportedMessage: String
        lateinit var updateArcoreMessage: String
        lateinit var updateAppMessage: String

        /**
         * Holds the ConnectivityManager system service; onAppDestroyed reads it to unregister the
         * callback.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var connectivityManager: ConnectivityManager

        // STATIC COLORS
        @JvmField
        var textColor: Int = ArPlanApplication.textColor
        @JvmField
        var whiteColor: Int = 0
        @JvmField
        var themeColor: Int = ArPlanApplication.themeColor
        @JvmField
        var backgroundBlueDark: Int = 0

        // reference screen size
        @JvmField
        val referenceScreenSize = Vector2f(1080f, 2148f)

        // Names the callers read for members above (the same values)
        @JvmField
        val default_screen_size = referenceScreenSize
        @JvmField
        val screenSize = referenceScreenSize
        @JvmField
        var ripple_wall_selection: Int = ArPlanApplication.rippleWallSelection
        @JvmField
        var ripple_doors_windows_selection: Int = ArPlanApplication.rippleDoorsWindowsSelection
        lateinit var default_search_string: String

        lateinit var pdf_report: String
        lateinit var help_textured_surface: String
        lateinit var help_change_area: String
        // the name of the 3D views folder in exported ZIPs
        @JvmField
        val plan3D: String = Paths.THREED_VIEWS_DIRNAME

        /**
         * Delegates to unitSymbol.
         */
        @JvmStatic
        fun getUnitSymbol(unit: MeasurementUnit): String = unitSymbol(unit)

        /** The base name offered for a new archive folder (folders are named "Folder <date>" on disk). */
        @JvmStatic
        fun getDefaultFoldername(): String = "Folder"

        /** The symbol of the units: RulerType.UNITS lists the same units as MeasurementUnit, in the same order. */
        @JvmStatic
        fun getNameOfUnits(units: RulerType.UNITS): String = unitSymbol(MeasurementUnit.values()[units.ordinal])

        /** The units whose symbol is the name; centimetres for a name that is none of them. */
        @JvmStatic
        fun getUnitsByName(name: String): RulerType.UNITS =
            RulerType.UNITS.values().firstOrNull { getNameOfUnits(it) == name } ?: RulerType.UNITS.CENTIMETERS
    }

    /**
     * Every step below runs once per process, on the main thread; the order matters where later
     * steps read fields or holders set earlier.
     */
    @SuppressLint("StaticFieldLeak")
    final override fun onCreate() {
        super.onCreate()

        // Contour2D's static parameters are set up before anything else in onCreate.
        Contour2D.reinit_screen_dependable_pars()
        Contour2D.calculate_scaled_paints_params(2000, 2000)


        // The ARCore availability result arrives asynchronously at ArCoreAvailabilityListener;
        // onCreate goes on without waiting.
        ArCoreApk.getInstance().checkAvailabilityAsync(
            applicationContext,
            ArCoreAvailabilityListener()
        )

        val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
        // The ID comes from UserIdProvider and is set on Firebase Analytics before the instance is
        // published to Analytics, so later Analytics calls carry the ID.
        val userId = UserIdProvider(this, UserIdSource()).getUserId()
        firebaseAnalytics.setUserId(userId)
        Analytics.firebaseAnalytics = firebaseAnalytics

        val uniqueEventsPreferences = getSharedPreferences("unique_events.prefs", MODE_PRIVATE)
        UniqueEvents.preferences = uniqueEventsPreferences
        // The stored set is copied into UniqueEvents.sentEvents with addAll, so the set instance
        // returned by SharedPreferences is never changed. With no stored value the default empty
        // set adds nothing.
        val sentEvents = uniqueEventsPreferences.getStringSet("sent_events", emptySet())
        if (sentEvents != null) {
            UniqueEvents.sentEvents.addAll(sentEvents)
        }

        val abTestPreferences = getSharedPreferences("abtest.prefs", MODE_PRIVATE)
        // Every A/B test shares the single "abtest.prefs" file.
        for (test in AbTests.tests) {
            test.preferences = abTestPreferences
        }

        val fetchLogger = RemoteConfigFetchLogger()
        // This local cm shadows the companion's centimetre symbol, so the assignment of that
        // symbol further down must be written as AppData.cm.
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        val network = cm.activeNetwork
        val capabilities = if (network != null) cm.getNetworkCapabilities(network) else null

        // The check is true only when the active network has Wi-Fi, cellular, Ethernet or
        // Bluetooth transport. A null network or null capabilities gives null, and == true turns
        // that into false. For example, a network with only a VPN transport also counts as having
        // no connection.
        val hasRealNetwork =
            capabilities?.let {
                it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                it.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)

            } == true

        if (hasRealNetwork) {
            val timer = FetchTimer()
            timer.startTime = System.currentTimeMillis()
            // Gets the remote config instance registered under the name "firebase" from the
            // Firebase app's RemoteConfigComponent.
            val firebaseRemoteConfig = StandInFirebaseApp.getInstance().get(RemoteConfigComponent::class.java).get("firebase")
            val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
            // With Long.MAX_VALUE as the minimum interval, any fetch that uses the configured
            // interval returns cached values once a fetch has succeeded.
            settingsBuilder.setMinimumFetchIntervalInSeconds(Long.MAX_VALUE)
            val configSettings = FirebaseRemoteConfigSettings(settingsBuilder)
            // The settings task runs on the remote config executor. The complete listener runs on
            // both success and failure, and the failure listener runs only on failure, so a failed
            // task reaches both listeners with the same timer and logger.
            Tasks.call(firebaseRemoteConfig.executor, SetConfigSettingsTask(firebaseRemoteConfig, configSettings))
                .addOnCompleteListener(
                    RemoteConfigCompleteListener(timer, fetchLogger, firebaseRemoteConfig)
                )
                .addOnFailureListener(
                    RemoteConfigFailureListener(fetchLogger, timer)
                )
        } else {
            // Without a real network, the result is logged at once with a duration of 0 and the
            // reason "no_connection".
            fetchLogger.logResult(0L, "no_connection")
        }

        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        AdditionalDataStore.preferences = getSharedPreferences("arplan_additional_data", MODE_PRIVATE)

        // Created before it is registered; onAppDestroyed later unregisters this exact instance.
        networkCallback = NetworkCallbackListener(this)

        connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerDefaultNetworkCallback(networkCallback)

        // Installs a new AppDelegate in the global holder that other code reads.
        AppDelegateHolder.delegate = AppDelegate()

        appStorage = AppStorage(applicationContext)

        getColor(R.color.fill_door_plan_color_new)
        getColor(R.color.fill_window_plan_color_new)

        val exitLabel = getString(R.string.exit)

        val winSymLength = (
                if(exitLabel.substring(0,1).contentEquals("-")){8} else{7}
                )
        exitLabel.substring(0, min(exitLabel.length, winSymLength) )

        // These assignments overwrite the values copied from ArPlanApplication with strings
        // resolved from this context.
        walls = getString(R.string.walls)
        windows = getString(R.string.windows)
        doors = getString(R.string.doors)
        getString(R.string.label_info)
        pdf_report = getString(R.string.pdf_report_export_title)

        // A fixed tag, not a resource, so it is the same in every locale.
        rendererTag = "P3D"
        photo = getString(R.string.photo)

        external_border_color = getColor(R.color.external_border_color)
        getColor(R.color.split_line_color)

        defaultSearchText = getString(R.string.default_search_text)
        // Copies the reference once; if either name is reassigned later, the other does not
        // follow.
        default_search_string = defaultSearchText
        // In a restricted context no font is loaded and textTypeface stays null, so readers must
        // handle null.
        textTypeface = if(isRestricted()) null else {
            ResourcesCompat.getFont(this, R.font.custom_font)
        }

        help_textured_surface = getString(R.string.help_textured_surface)

        help_change_area = getString(R.string.help_change_area)

        scale = getString(R.string.scale)

        height_bcg_color = getColor(R.color.height_bcg_color)
        pvs_bcg_color = getColor(R.color.pvs_bcg_color)
        rippleDoorsWindowsColor = getColor(R.color.ripple_doors_windows_selection)
        // The alias gets the Int value, so later changes to rippleDoorsWindowsColor do not reach
        // ripple_doors_windows_selection, and the same holds for the wall pair below.
        ripple_doors_windows_selection = rippleDoorsWindowsColor
        rippleWallColor = getColor(R.color.ripple_wall_selection)
        ripple_wall_selection = rippleWallColor
        door_plan_color = getColor(R.color.fill_door_plan_color)
        window_plan_color = getColor(R.color.fill_window_plan_color)
        getDrawable(R.drawable.roundcornersrect_small_doc_unactive)
        getDrawable(R.drawable.roundcornersrect_small_white)


        plandoc_contour_color = getColor(R.color.color_plan_doc_border)
        plandoc_values_color = getColor(R.color.color_plan_doc_values)

        // Comes from the same resource as walls, so both names hold equal strings.
        Walls = getString(R.string.walls)
        door = getString(R.string.label_door)
        window = getString(R.string.label_window)
        floor = getString(R.string.label_floor)
        advise = arrayOf(
            getString(R.string.advise_1),
            getString(R.string.advise_2),
            getString(R.string.advise_3),
            getString(R.string.advise_4),
            getString(R.string.advise_5),
        )

        //MEASUREMENT UNIT SYMBOLS:
        AppData.cm = getString(R.string.centimetres_symbol)
        // Every unit symbol is reassigned here, which is why unitSymbol and getUnitsByName return
        // localized symbols only after this point.
        m = getString(R.string.metres_symbol)
        mm = getString(R.string.millimetres_symbol)
        `in` = getString(R.string.inches_symbol)
        ft = getString(R.string.feet_symbol)
        yd = getString(R.string.yards_symbol)

        arSessionErrorMessage = getString(R.string.ar_session_creation_error)

        installArcoreMessage = getString(R.string.install_arcore)
        arNotSupportedMessage = getString(R.string.ar_not_supported)
        updateArcoreMessage = getString(R.string.update_arcore)
        updateAppMessage = getString(R.string.update_app)

        getString(R.string.error)

        // STATIC COLORS
        textColor = getColor(R.color.text_color)
        whiteColor = getColor(R.color.white)
        themeColor = getColor(R.color.arplan_theme_color)
        backgroundBlueDark = getColor(R.color.bcg_blue_dark)
        arplanThemeColor = getColor(R.color.arplan_theme_color)
        searchHighlightColor = getColor(R.color.search_highlight_color)

        // Runs after all the color fields above have been assigned.
        ArConstants.initStaticPaints()
        // color is set before alpha on purpose, because assigning a color also replaces the alpha
        // with 255. In this order the fill ends at 125 out of 255, roughly half opaque.
        OverlayPaints.fillPaint.apply {
            color = Color.WHITE
            alpha = 125
            style = Paint.Style.FILL
        }
        // The stroke paint keeps its existing width and alpha; only its color and style are
        // changed.
        OverlayPaints.strokePaint.apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
        }

        // The cast sits outside any runCatching, so a consent value that is not an AdConsent
        // throws and stops onCreate.
        val adConsent = ConsentHolder().value as AdConsent
        // Each ad SDK call has its own runCatching, so an exception in one is dropped and does not
        // skip the others.
        runCatching {
            // Pangle takes the consent flags as 1 for granted and 0 for not granted.
            PangleMediationAdapter.setGDPRConsent(if (adConsent.gdprConsent) 1 else 0)
            PangleMediationAdapter.setPAConsent(if (adConsent.personalizedAdsConsent) 1 else 0)
        }
        runCatching {
            // The non-behavioral flag is the inverse of personalized-ads consent, and the values
            // take effect only through commit().
            val metaData = MetaData(this)
            metaData.set("privacy.consent", adConsent.gdprConsent)
            metaData.set("privacy.user.nonbehavioral", !adConsent.personalizedAdsConsent)
            metaData.commit()
        }
        runCatching {
            AdSettings.setMediationService("ADMOB")
            AdSettings.setDataProcessingOptions(arrayOf(), 0, 0)
        }
        runCatching {
            // The do_not_sell flag is passed as a string: "true" when there is no personalized-ads
            // consent, "false" when there is.
            LevelPlay.setMetaData("do_not_sell", if (adConsent.personalizedAdsConsent) "false" else "true")
        }

        // These trackers are created before the package-name check, so they exist even when
        // onCreate throws below.
        analyticsTracker = AnalyticsTracker(this)
        eventTracker = EventTracker()
        featureManager = FeatureManager(this)


        // If the package name is not "com.alreno.arplan", a long centered toast is shown and
        // onCreate throws. Nothing after this block runs in that case: no auth setup, no error
        // messages, no install referrer and no Facebook user ID.
        if (!packageName.equals("com.alreno.arplan")) {
            val appContext = applicationContext
            ToastHelper.toast?.cancel()
            val toast = Toast.makeText(appContext, R.string.pirate_version_launch_message, Toast.LENGTH_LONG)
            ToastHelper.toast = toast
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
            Log.e("TEST", "show new toast")
            throw RuntimeException()
        }

        // The auth instance is set before any AuthManager call below.
        AuthManager.firebaseAuth = FirebaseAuth.getInstance()

        // A null user is only logged; a signed-in user is passed to updateUser.
        val user = AuthManager.getCurrentUser()
        if (user == null) {
            Log.d("AuthManager", "User = null")
        } else {
            AuthManager.updateUser(user)
        }

        // All ErrorMessages strings are assigned before the user refresh below starts.
        ErrorMessages.defaultErrorMessage = getString(R.string.default_error_message)
        ErrorMessages.networkErrorMessage = getString(R.string.network_error_message)
        ErrorMessages.initSyncDataFileWithProjectsListErrorMessage = getString(R.string.init_sync_data_file_with_projects_list_error_message)
        ErrorMessages.intentEmailAppChooserErrorMessage = getString(R.string.intent_email_app_chooser_error_message)
        ErrorMessages.firebaseEmailAlreadyInUseErrorMessage = getString(R.string.firebase_email_already_in_use_error_message)
        ErrorMessages.firebaseUserNotFoundErrorMessage = getString(R.string.firebase_user_not_found_error_message)
        ErrorMessages.firebaseWrongPasswordErrorMessage = getString(R.string.firebase_wrong_password_error_message)
        ErrorMessages.firebaseCollisionErrorMessage = getString(R.string.firebase_collision_error_message)
        ErrorMessages.firebaseInvalidCredentialsErrorMessage = getString(R.string.firebase_invalid_credentials_error_message)
        ErrorMessages.verifyEmailAddressErrorMessage = getString(R.string.verify_email_address_error_message)
        ErrorMessages.emptyCloudErrorMessage = getString(R.string.empty_cloud_error_message)
        ErrorMessages.facebookConnectErrorMessage = getString(R.string.facebook_connect_error_message)

        // The refresh starts only for a logged-in user, and its result reaches the two listeners
        // asynchronously.
        if (AuthManager.isLoggedIn()) AuthManager.refreshUser(UserRefreshListener(), UserRefreshFailureListener(this))

        run {
            val appContext = applicationContext
            val installReferrerTracker = InstallReferrerTracker(appContext)
            val currentUserId = UserIdProvider(appContext, UserIdSource()).getUserId()
            // the install referrer is reported only once
            if (readBlocking(appContext.installReferrerDataStore, InstallReferrerTracker.referrerSentKey) != true) {
                val client = InstallReferrerClient.newBuilder(appContext).build()
                // The listener receives the client, the user ID and the tracker, and handles the
                // connection result.
                client.startConnection(InstallReferrerListener(client, currentUserId, installReferrerTracker))
            }
        }

        try {
            // Any Exception from getting the ID or setting it on AppEventsLogger goes to
            // Crashlytics and is not rethrown, so onCreate still completes.
            val userIdentifier = UserIdProvider(this, UserIdSource()).getUserId()
            AppEventsLogger.setUserID(userIdentifier)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

    }
}
