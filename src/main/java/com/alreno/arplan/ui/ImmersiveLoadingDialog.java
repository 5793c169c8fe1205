/*
 * Shows a loading dialog with a single message line while keeping the system bars hidden. All
 * three constructors go through init. It inflates the layout and ties background-tap dismissal and
 * the cancelable state to one flag. It also sets up the window the same way as the progress
 * dialog: not focusable when created, made focusable in onShow, and the hiding flags restored
 * whenever the status bar returns.
 */
package com.alreno.arplan.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alreno.arplan.R;

public class ImmersiveLoadingDialog extends Dialog {
    public TextView message_tv;

    public ImmersiveLoadingDialog(Context context) {
        super(context);
        // The one- and two-argument constructors pass true, so only the three-argument form can
        // make the dialog non-cancelable.
        init(true);
    }

    public ImmersiveLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(true);
    }

    public ImmersiveLoadingDialog(Context context, int themeResId, boolean is_cancelable) {
        super(context, themeResId);
        init(is_cancelable);
    }

    public static int generate_ui_visibility_flag(){
        return View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }
    private void init(boolean is_cancelable) {
        View contentView = getLayoutInflater().inflate(R.layout.custom_progress_dialog, null);
        message_tv = contentView.findViewById(R.id.message_tv);

        contentView.findViewById(R.id.background_rl).setOnClickListener(v->{
            // The flag is captured from the init argument, so a later setCancelable call changes
            // the dialog's own cancel handling but not this tap rule.
            if(is_cancelable && this.isShowing()){
                this.dismiss();
            }
        });

        setContentView(contentView);
        setCancelable(is_cancelable);

        // The window is not focusable when created, so adding it does not take focus before the
        // decor flags apply; onShow clears this flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().getDecorView().setSystemUiVisibility(generate_ui_visibility_flag());
        // Make sure it has all the hiding flags in the newly opened dialog
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //Clear the not focusable flag from the window
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                //Update the WindowManager with the new attributes
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                try {
                    // Exceptions here, such as a decor view not attached to this window manager,
                    // are printed and ignored.
                    wm.updateViewLayout(getWindow().getDecorView(), getWindow().getAttributes());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Re-apply all the hiding flags whenever the fullscreen flag gets cleared
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Only a cleared fullscreen bit triggers a reapply, so changes that keep the
                // status bar hidden are left alone.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    getWindow().getDecorView().setSystemUiVisibility(generate_ui_visibility_flag());
                }
            }
        });
    }

    public void setMessage(String message) {
        message_tv.setText(message);
    }
}
