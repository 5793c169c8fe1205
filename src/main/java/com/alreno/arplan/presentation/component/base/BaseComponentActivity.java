/*
 * Base activity that, in onCreate, lets content draw edge to edge and hides system bars through
 * WindowInsetsControllerCompat, with a swipe showing them again for a short time. Subclasses get
 * this by calling super.onCreate.
 */
package com.alreno.arplan.presentation.component.base;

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
        // With decor fitting turned off, layouts extend behind the system bars and must handle
        // insets themselves.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        final Window window = getWindow();
        final View decorView = getWindow().getDecorView();
        final WindowInsetsControllerCompat windowController = new WindowInsetsControllerCompat(window, decorView);
        windowController.hide(519);
        windowController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
