/*
 * AlertDialog that opens without bringing back the system bars: show() applies the immersive flags
 * built by generate_ui_visibility_flag while the window cannot take focus.
 */
package com.alreno.arplan.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public class ImmersiveAlertDialog extends AlertDialog{
    public ImmersiveAlertDialog(Context context) {
        super(context);
    }
    public ImmersiveAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        // super.show() adds the window while it is still not focusable, so the sticky immersive
        // flags are in place before it gets focus. The flag is cleared afterwards so that buttons
        // and input work.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE ,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().getDecorView().setSystemUiVisibility(generate_ui_visibility_flag());
        super.show();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public static int generate_ui_visibility_flag(){
        return View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
                View.SYSTEM_UI_FLAG_FULLSCREEN|
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                ;
    }
}
