package com.alreno.arplan.presentation.component.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.activity.ComponentActivity;

import g5.c3_2;
import g5.d3_2;
import g5.e3_2;
import g5.i0_2;
import g5.i1_2;
import g5.t2_2;

public class BaseComponentActivity extends ComponentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        i1_2.a(getWindow(), false);
        final Window window = getWindow();
        final View decorView = getWindow().getDecorView();
        final i0_2 decorHelper = new i0_2(decorView);
        // Pick the window controller implementation for the running API level
        final int sdkInt = Build.VERSION.SDK_INT;
        final e3_2 windowController;
        // The controller class depends on the API level: 35 and up, 30 to 34, or below 30. Each
        // receives the same window and decor helper. The two calls below run whichever branch is
        // taken.
        if (sdkInt >= 35) {
            windowController = new d3_2(window, decorHelper);
        } else if (sdkInt >= 30) {
            windowController = new c3_2(window, decorHelper);
        } else {
            windowController = new t2_2(window, decorHelper);
        }
        windowController.a(519);
        windowController.e(2);
    }
}
