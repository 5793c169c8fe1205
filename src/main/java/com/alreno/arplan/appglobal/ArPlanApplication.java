/*
 * Bootstraps the app process. onCreate first runs ensureInitialized, which takes the premium
 * activator from the component in holder. It then sets up drawing paints, a Firebase analytics
 * session and a background StartupTask on the supervisor scope. Next it copies localized strings,
 * colors and a typeface from resources into public static fields, so other classes can read them
 * without a Context. Last it checks the package name: the expected name starts error messages,
 * preferences, auth, the license check and an activator task, and any other name shows a toast and
 * throws, which ends startup.
 */
package com.alreno.arplan.appglobal;

import android.app.Application;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import com.alreno.arplan.R;
import com.alreno.arplan.cloud.utils.ErrorMessages;
import sl.AnalyticsTracker;
import sl.FeatureManager;

import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.cloud.auth.AuthManager;
import com.alreno.arplan.cloud.utils.SharedPreferencesManager;
import com.alreno.arplan.measure_ar.ar_objects.ArConstants;
import com.alreno.arplan.measure_ar.ar_objects.MeasureObject;
import unnamed.Contour2D;
import unnamed.AppComponent;
import unnamed.AppServices;
import unnamed.AppComponentImpl;
import unnamed.AppSetup;
import unnamed.AnalyticsSessionTask;
import unnamed.ComponentProvider;
import unnamed.CoroutineUtils;
import androidx.core.content.res.ResourcesCompat;
import unnamed.LabelGenerator;
import unnamed.LazyHolder;
import unnamed.LicenseChecker;
import unnamed.PaintHolder;
import unnamed.PremiumSdkActivator;
import unnamed.ResumableTask2;
import unnamed.StartupTask;
import unnamed.ToastHolder;
import unnamed.Vector2;
import unnamed.ComponentSupplier;
import unnamed.AnalyticsHolder;

public final class ArPlanApplication extends Hilt_ArPlanApplication implements ComponentProvider {

    public static final Vector2 referenceSize = new Vector2(1080.0F, 2148.0F);

    /**
     * These static fields are filled by onCreate from resources. Until then each int reads 0,
     * which as an ARGB color is fully transparent.
     */
    public static int themeWhite, themeColor, textColor;
    public static int externalBorderColor, room3dFloorColor;
    public static int heightBcgColor, pvsBcgColor;
    public static int planDocBorderColor, planDocValuesColor;
    public static int fillDoorPlanColor, fillWindowPlanColor;
    public static int rippleDoorsWindowsSelection, rippleWallSelection;
    public static int ceilingColor, ceilingContourColor;
    /**
     * Null when the context is restricted, so any reader must accept a missing typeface.
     */
    public static Typeface customTypeface;

    public static String walls = "", windows = "", doors = "",
            labelDoor = "", labelWindow = "", labelFloor = "", scale = "",
            centimetresSymbol = "", metresSymbol = "", millimetresSymbol = "",
            inchesSymbol = "", feetSymbol = "", yardsSymbol = "";

    /**
     * Set on the first ensureInitialized call, so the activator is fetched from the component
     * once.
     */
    public boolean initialized = false;
    /**
     * Assigned in ensureInitialized. onCreate later launches a task on this activator's scope, so
     * it must be non-null by then.
     */
    public PremiumSdkActivator premiumSdkActivator;
    public AppServices services;
    public AnalyticsTracker analyticsTracker;
    public FeatureManager featureManager;

    /**
     * ensureInitialized and getComponent both read the component through this holder.
     */
    public final LazyHolder holder = new LazyHolder(new ComponentSupplier(this, (byte) 11));

    public final void ensureInitialized(){
        if(!initialized){
            initialized = true;
            // The component is cast to AppComponentImpl to reach its activator provider. This
            // throws ClassCastException if the holder yields any other AppComponent type.
            premiumSdkActivator = ((AppComponentImpl) ((AppComponent) holder.get())).premiumSdkActivatorProvider.get();
        }
        // This is outside the if, so super.onCreate runs on every call to ensureInitialized, not
        // only the first.
        super.onCreate();
    }

    @Override
    public final Object getComponent() {
        return holder.get();
    }


    /**
     * Built on a SupervisorJob, so one failing child coroutine does not cancel the scope or its
     * other children.
     */
    public final CoroutineScope scope;

    /**
     * The scope is built in the constructor, so it is non-null when onCreate launches StartupTask
     * on it. Its work runs on Dispatchers.IO.
     */
    public ArPlanApplication(){
        super();
        // A null parent makes this a root job, with no parent job that could cancel it.
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        // the default dispatcher is only read here, its value is not used
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // plus merges the job and the IO dispatcher into one context, so coroutines launched on
        // scope default to IO threads.
        scope = CoroutineScopeKt.CoroutineScope(
            job.plus(Dispatchers.getIO()));
    }

    @Override
    public final void onCreate() {
        // This must come first, because it sets premiumSdkActivator, which the package-check
        // branch below uses.
        ensureInitialized();

        Contour2D.ensurePaintsInitialized();
        Contour2D.initPaints();

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getApplicationContext());
        new AppSetup(this, new LabelGenerator());

        // ✅ Generate session_id for this app launch
        String sessionId = java.util.UUID.randomUUID().toString();

        analytics.a.execute(new AnalyticsSessionTask(analytics.a, sessionId, (byte) 0));

        // Kept in a static so the analytics instance can be reached without a Context.
        AnalyticsHolder.analytics = analytics;

        // The task runs on IO threads, so it can overlap the rest of onCreate instead of waiting
        // for it to finish.
        CoroutineUtils.launch(scope, null, null, new StartupTask(this, null), 3);


        // SharedHelpers3 and TypedHolder are not in the build yet (README, unbuilt/):
        // SharedHelpers3.activeState = new TypedHolder((byte) 13);

        walls = getString(R.string.walls);
        windows = getString(R.string.windows);
        doors = getString(R.string.doors);

        externalBorderColor = getColor(R.color.external_border_color);
        room3dFloorColor = getColor(R.color.room_3d_floor_color);
        // isRestricted() is true for a restricted Context. In that case no font is loaded and the
        // field is set to null.
        customTypeface = isRestricted() ? null : ResourcesCompat.getFont(this, R.font.custom_font);
        scale = getString(R.string.scale);
        heightBcgColor = getColor(R.color.height_bcg_color);
        ArPlanApplication.pvsBcgColor = getColor(R.color.pvs_bcg_color);
        rippleDoorsWindowsSelection = getColor(R.color.ripple_doors_windows_selection);
        rippleWallSelection = getColor(R.color.ripple_wall_selection);
        fillDoorPlanColor = getColor(R.color.fill_door_plan_color);
        fillWindowPlanColor = getColor(R.color.fill_window_plan_color);
        ceilingColor = getColor(R.color.ceiling_color);
        ceilingContourColor = getColor(R.color.ceiling_contour_color);
        planDocBorderColor = getColor(R.color.color_plan_doc_border);
        planDocValuesColor = getColor(R.color.color_plan_doc_values);
        labelDoor = getString(R.string.label_door);
        labelWindow = getString(R.string.label_window);
        labelFloor = getString(R.string.label_floor);

        centimetresSymbol = getString(R.string.centimetres_symbol);
        metresSymbol = getString(R.string.metres_symbol);
        millimetresSymbol = getString(R.string.millimetres_symbol);
        inchesSymbol = getString(R.string.inches_symbol);
        feetSymbol = getString(R.string.feet_symbol);
        yardsSymbol = getString(R.string.yards_symbol);

        textColor = getColor(R.color.text_color);
        themeWhite = getColor(R.color.theme_white);
        themeColor = getColor(R.color.arplan_theme_color);
        AppData.pdf_report = getString(R.string.pdf_report_export_title);
        AppData.photo = getString(R.string.photo);
        // (after the values above: this first use of AppData copies them) read by the archive's search and the consent screen, as the older Application set them
        AppData.defaultSearchText = AppData.default_search_string = getString(R.string.default_search_text);
        AppData.backgroundBlueDark = getColor(R.color.bcg_blue_dark);
        AppData.searchHighlightColor = getColor(R.color.search_highlight_color);
        // the plan documents' paints (room.data_format.Contour2D), as the older Application made them
        com.alreno.arplan.room.data_format.Contour2D.reinit_screen_dependable_pars();
        com.alreno.arplan.room.data_format.Contour2D.calculate_scaled_paints_params(2000, 2000);
        getColor(R.color.arplan_theme_color);
        MeasureObject.initStaticPaints();
        // the ruler's paints, which the older Application made (the walls page and DXF draw with them)
        ArConstants.initStaticPaints();
        // the ad features that ConsentActivity switches on, as the older Application made them
        analyticsTracker = new AnalyticsTracker(this);
        featureManager = new FeatureManager(this);
        // Color.WHITE is opaque. setAlpha must follow setColor, because setColor also
        // replaces the alpha. 125 of 255 leaves the fill about 49% opaque.
        PaintHolder.fillPaint.setColor(Color.WHITE);
        PaintHolder.fillPaint.setAlpha(125);
        PaintHolder.fillPaint.setStyle(Paint.Style.FILL);
        PaintHolder.strokePaint.setColor(Color.WHITE);
        // setColor(Color.WHITE) also sets alpha to 255 and no setAlpha follows, so the stroke
        // stays fully opaque while the fill stays at 125.
        PaintHolder.strokePaint.setStyle(Paint.Style.STROKE);

        //get messages from resources
        if (getPackageName().contentEquals("com.alreno.arplan")) {
            getString(R.string.default_error_message);
            getString(R.string.network_error_message);
            getString(R.string.init_sync_data_file_with_projects_list_error_message);
            getString(R.string.intent_email_app_chooser_error_message);
            getString(R.string.firebase_email_already_in_use_error_message);
            getString(R.string.firebase_user_not_found_error_message);
            getString(R.string.firebase_wrong_password_error_message);
            getString(R.string.firebase_collision_error_message);
            getString(R.string.firebase_invalid_credentials_error_message);
            getString(R.string.verify_email_address_error_message);
            getString(R.string.empty_cloud_error_message);
            getString(R.string.facebook_connect_error_message);
            // the messages above are kept where the cloud code reads them
            ErrorMessages.INSTANCE.init(this);
            // the cloud account and its preferences, as the older Application started them
            SharedPreferencesManager.INSTANCE.init(this);
            AuthManager.INSTANCE.init();

            new LicenseChecker(this).check();
            // This runs on the activator's own scope, not on this application's scope, so its
            // lifetime follows that scope.
            CoroutineUtils.launch(premiumSdkActivator.scope, null, null, new ResumableTask2(premiumSdkActivator, null, (byte) 24), 3);
        } else {
            // not the official package: show a warning and stop the app
            if (ToastHolder.toast != null)
                ToastHolder.toast.cancel();
            // The earlier toast was cancelled first, so only one is shown at a time. The new one
            // is stored for the next cancel.
            ToastHolder.toast = Toast.makeText(this, R.string.pirate_version_launch_message, Toast.LENGTH_LONG);
            ToastHolder.toast.setGravity(Gravity.CENTER, 0, 0);
            ToastHolder.toast.show();
            Log.e("TEST", "show new toast");
            // An exception thrown from onCreate stops the process from starting, so none of the
            // cloud setup runs under this package name.
            throw new RuntimeException();
        }
    }
}
