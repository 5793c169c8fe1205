/*
 * Sets up the app's main screen in a fixed order. It installs the splash screen before the base
 * onCreate, initializes the global paths and settings, and launches a lifecycle-scoped coroutine.
 * It then keeps the splash screen on its condition and configures edge-to-edge system bars through
 * a strategy chosen by SDK level. That strategy is cached in a static field on WindowInsetsHelper
 * and shared by later activity instances. The Compose content is set last, after the window has
 * been configured.
 */
package com.alreno.arplan.presentation.ui.main;

import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.app_global.Paths;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.compose.ComponentActivityKt;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import unnamed.Api28Strategy;
import unnamed.Api29Strategy;
import unnamed.Api30Strategy;
import unnamed.Api35Strategy;
import unnamed.ColorTokens;
import unnamed.ColorUtils;
import unnamed.ComposableBase;
import unnamed.CoroutineUtils;
import unnamed.DarkModeDetector;
import unnamed.EdgeToEdgeProbeView;
import unnamed.EdgeToEdgeRunnable;
import unnamed.EdgeToEdgeStrategy;
import unnamed.MainActivityCoroutine;
import unnamed.SplashKeepOnScreenCondition;
import unnamed.SystemBarStyle;
import unnamed.WindowInsetsHelper;

public final class MainActivity extends Hilt_MainActivity {
    public static final int STABILITY = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Read once here; only the strategy choice below uses it.
        int sdkInt = Build.VERSION.SDK_INT;
        // The splash screen is installed before super.onCreate, so it is in place
        // before the base class creates the component manager.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);

        // Runs the base class setup, which requests the retained view model and fills its creation
        // extras.
        super.onCreate(savedInstanceState);
        // the storage root and the stored settings, which every screen reads; nothing else binds them
        Paths.init(this);
        // Both initializations run before the coroutine below is launched.
        AppSettings.init(this);

        // The lifecycle scope cancels this coroutine when the activity is destroyed.
        CoroutineUtils.launch(LifecycleOwnerKt.getLifecycleScope(this),
                null,
                null,
                new MainActivityCoroutine(this, null, (byte) 17),
                3);

        // The splash screen stays on screen for as long as this condition reports true.
        splashScreen.setKeepOnScreenCondition(new SplashKeepOnScreenCondition((byte) 0));
        // The status bar style passes zero for both of its first two values, while the navigation
        // bar style takes the helper's light and dark scrims; both styles get their own
        // DarkModeDetector.
        SystemBarStyle statusBarStyle = new SystemBarStyle(0, 0, new DarkModeDetector((byte) 19));
        SystemBarStyle navigationBarStyle = new SystemBarStyle(
                WindowInsetsHelper.lightScrim,
                WindowInsetsHelper.darkScrim,
                new DarkModeDetector((byte) 19));
        View view = getWindow().getDecorView();
        EdgeToEdgeStrategy strategy = WindowInsetsHelper.strategy;
        // The strategy is chosen only the first time and then reused from the static field; for
        // example, on SDK 33 the checks for 35 fail, the check for 30 passes, and Api30Strategy is
        // stored.
        if (strategy == null) {
            if (sdkInt >= 35) {
                strategy = new Api35Strategy();
            } else if (sdkInt >= 30) {
                strategy = new Api30Strategy();
            } else if (sdkInt >= 29) {
                strategy = new Api29Strategy();
            } else if (sdkInt >= 28) {
                strategy = new Api28Strategy();
            } else {
                // Devices below SDK 28 get the base EdgeToEdgeStrategy.
                strategy = new EdgeToEdgeStrategy();
            }
            WindowInsetsHelper.strategy = strategy;
        }
        EdgeToEdgeRunnable runnable = new EdgeToEdgeRunnable(strategy, statusBarStyle, navigationBarStyle, this, view, (byte) 1);
        // Attach a hidden probe view to the decor view unless one tagged with a strategy is already there
        ViewGroup decorGroup = (ViewGroup) view;
        // Scans the decor children for a view tagged with a strategy; for example, with two
        // untagged children the index reaches 2 and the probe is added as the third child.
        int index = 0;
        while (true) {
            if (index >= decorGroup.getChildCount()) {
                Context context = decorGroup.getContext();
                View probeView = new EdgeToEdgeProbeView(runnable, context);
                probeView.setTag(strategy);
                // The probe is GONE and does not draw, so it takes no space and paints nothing.
                probeView.setVisibility(View.GONE);
                probeView.setWillNotDraw(true);
                decorGroup.addView(probeView);
                break;
            }
            int next = index + 1;
            View child = decorGroup.getChildAt(index);
            if (child == null) {
                // getChildAt returns null only for an index out of range, which the loop bound
                // already excludes.
                throw new IndexOutOfBoundsException();
            }
            if (child.getTag() instanceof EdgeToEdgeStrategy) {
                // An existing tagged probe means one was already attached, so no second probe is
                // added.
                break;
            }
            index = next;
        }
        // Runs once immediately, whether a probe was added or one was already present.
        runnable.run();
        Window win = getWindow();
        strategy.applyTo(win);

        Window window = getWindow();
        View decor = getWindow().getDecorView();
        // Passing true asks for dark status and navigation bar icons, suited to light bar
        // backgrounds.
        WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(window, decor);
        windowInsetsController.setAppearanceLightStatusBars(true);
        windowInsetsController.setAppearanceLightNavigationBars(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Applied only from API 30 (R) upward; it lets the window lay out beyond the screen's
            // normal limits.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        int white = ColorUtils.toArgb(ColorTokens.BACKGROUND);
        // The navigation bar color comes from the BACKGROUND color token.
        getWindow().setNavigationBarColor(white);

        // Set last so the composition starts on a window that is already configured.
        ComponentActivityKt.setContent(this, null, ComposableBase.CONTENT);
    }
}
