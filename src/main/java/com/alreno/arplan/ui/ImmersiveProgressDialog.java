/*
 * ProgressDialog that keeps the screen immersive. The constructors make the window not focusable
 * and apply the flags from generate_ui_visibility_flag, make it focusable again once it is shown,
 * and reapply the flags whenever the system bars come back.
 */
package com.alreno.arplan.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

public class ImmersiveProgressDialog extends ProgressDialog {
    public ImmersiveProgressDialog(Context context) {
        super(context);
        init();
    }
    public ImmersiveProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }
    private void init(){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE ,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().getDecorView().setSystemUiVisibility(generate_ui_visibility_flag());
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Clearing the flag alone does not reach a window that is already attached;
                // updateViewLayout pushes the changed attributes to the window manager.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(getWindow().getDecorView(), getWindow().getAttributes());
            }
        });
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // A cleared FULLSCREEN bit means the system bars were revealed, for example by a
                // swipe, so the full immersive set is applied again.
                if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0){
                    getWindow().getDecorView().setSystemUiVisibility(generate_ui_visibility_flag());
                }
            }
        });
    }

    /**
     * Same combination as ImmersiveAlertDialog's helper: sticky immersive mode with hidden
     * navigation and status bars, laid out stable as if both bars were hidden.
     */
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
