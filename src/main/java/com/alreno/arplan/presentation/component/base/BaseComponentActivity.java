package com.alreno.arplan.presentation.component.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.activity.ComponentActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class BaseComponentActivity extends ComponentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        final Window window = getWindow();
        final View decorView = getWindow().getDecorView();
        // Pick the window controller implementation for the running API level
        final int sdkInt = Build.VERSION.SDK_INT;
        final WindowInsetsControllerCompat windowController;
        // The controller class depends on the API level: 35 and up, 30 to 34, or below 30. Each
        // receives the same window and decor view. The two calls below run whichever branch is
        // taken.
        if (sdkInt >= 35) {
            windowController = new WindowInsetsControllerCompat(window, decorView);
        } else if (sdkInt >= 30) {
            windowController = new WindowInsetsControllerCompat(window, decorView);
        } else {
            windowController = new WindowInsetsControllerCompat(window, decorView);
        }
        windowController.hide(519);
        windowController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
