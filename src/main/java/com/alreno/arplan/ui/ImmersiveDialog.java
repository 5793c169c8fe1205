/*
 * Keeps a dialog, and any window opened on top of it, in immersive fullscreen mode. When the
 * dialog gains focus it sets hiding flags on its own decor view and window. When it loses focus,
 * for example because another window took it, setFlagsOnThePeekView uses reflection to read the
 * platform's internal WindowManagerGlobal list of root views and applies FLAGS to the newest one.
 */
package com.alreno.arplan.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ImmersiveDialog extends Dialog {
    /**
     * Unlike the set in set_fullscreen_mode, this one adds low-profile and leaves out
     * layout-stable.
     */
    private static final int FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;

    public ImmersiveDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    // Applies the immersive flags to the most recently added window view
    private void setFlagsOnThePeekView(){
        try {
            Class<?> windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerMethod = windowManagerGlobalClass.getMethod("getInstance");
            Object windowManagerGlobalObj = getWindowManagerMethod.invoke(null);
            Field viewsField = windowManagerGlobalClass.getDeclaredField("mViews");
            viewsField.setAccessible(true);
            // If the class or the mViews field cannot be reached, or the list is empty so get(-1)
            // throws, the catch prints the error and nothing changes.
            ArrayList<View> views = (ArrayList<View>) viewsField.get(windowManagerGlobalObj);
            final View last = views.get(views.size() - 1);
            last.setSystemUiVisibility(FLAGS);
            last.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Reapplies on every change, without checking which bits were cleared.
                    last.setSystemUiVisibility(FLAGS);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            set_fullscreen_mode();
        }
        else {
            setFlagsOnThePeekView();
        }
    }

    public void set_fullscreen_mode(){
        View rootView = getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        rootView.setSystemUiVisibility(flags);
        // FLAG_KEEP_SCREEN_ON stops the display timing out while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
