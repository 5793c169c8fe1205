/*
 * Shows a modal progress dialog with a title, a message, a progress bar, a "current/max" counter
 * and a percentage, while keeping the system bars hidden. Both constructors go through init, which
 * wires the views, lets a background tap dismiss the dialog, and installs window listeners that
 * keep the immersive flags in place. Call setMax before setProgress, because setProgress divides
 * by the stored maximum; getProgress reads the value back by parsing the counter text that
 * setProgress writes.
 */
package com.alreno.arplan.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alreno.arplan.R;

public class ImmersiveCustomProgressDialog extends Dialog {
    private TextView title_tv, progress_tv, percentage_tv, message_tv;
    private int max_progress;
    private ProgressBar progressBar;
    private View background_rl;

    public ImmersiveCustomProgressDialog(Context context) {
        super(context);
        init();
    }

    public ImmersiveCustomProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public static int generate_ui_visibility_flag() {
        return View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    private void init() {
        View contentView = getLayoutInflater().inflate(R.layout.progress_dialog_custom_layout, null);
        message_tv = contentView.findViewById(R.id.message_tv);
        title_tv = contentView.findViewById(R.id.title_tv);
        progress_tv = contentView.findViewById(R.id.progress_tv);
        percentage_tv = contentView.findViewById(R.id.percentage_tv);

        progressBar = contentView.findViewById(R.id.progress_pb);

        background_rl = contentView.findViewById(R.id.background_rl);
        // The setCancelable(true) call below replaces this listener, so the flag passed there
        // decides whether a background tap dismisses.
        background_rl.setOnClickListener(v->{
            if(this.isShowing()){
                this.dismiss();
            }
        });

        setContentView(contentView);
        setCancelable(true);
        // The window starts not focusable, so adding it does not take input focus before the decor
        // flags apply; onShow lifts this so the dialog can receive input.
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
                // updateViewLayout throws if the decor view is not attached to this window
                // manager; any exception is only printed.
                try {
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
                // Only a cleared fullscreen bit triggers a reapply.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    getWindow().getDecorView().setSystemUiVisibility(generate_ui_visibility_flag());
                }
            }
        });
    }

    public int getProgress() {
        // Takes the text before the slash, so "3/8" gives 3; parseInt throws NumberFormatException
        // if the counter still holds non-numeric layout text.
        return Integer.parseInt(progress_tv.getText().toString().split("/")[0]);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void hideMessage() {
        message_tv.setVisibility(View.GONE);
    }

    public void hideRightProgressIndicator() {
        progress_tv.setVisibility(View.GONE);
    }

    public void hideTitle() {
        title_tv.setVisibility(View.GONE);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        boolean finalFlag = flag;
        // The lambda keeps the value given at this call; each call replaces the previous
        // background listener.
        background_rl.setOnClickListener(v->{
            if(finalFlag &&this.isShowing()){
                this.dismiss();
            }
        });
    }

    public void setMax(int max) {
        max_progress = max;
        progressBar.setMax(max);
    }

    public void setMessage(String message) {
        message_tv.setText(message);
    }

    public void setOnCancelBtnListener(View.OnClickListener onClickListener) {
        findViewById(R.id.cancel_btn).setOnClickListener(onClickListener);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // Uses float division, then truncates: progress 3 with max 8 gives 37.5, shown as "37%".
        // With max still 0, 3/0f is infinity and the cast gives Integer.MAX_VALUE, while 0/0f is
        // NaN and gives 0.
        percentage_tv.setText((int) ((float) progress / max_progress * 100f) + "%");
        progress_tv.setText(progress + "/" + max_progress);
    }

    public void setTitle(String title) {
        title_tv.setText(title);
    }
}
