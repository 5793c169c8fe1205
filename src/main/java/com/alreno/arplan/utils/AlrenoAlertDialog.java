/*
 * Builds, shows and dismisses the app's dialogs: a builder-made alert dialog kept in a shared
 * field, themed yes/cancel and rename dialogs built from inflated layouts, and a rating flow made
 * of several steps. Most show paths go through show_with_prevention_of_navigation_bar, which opens
 * the window while it is unfocusable, applies immersive system UI flags and then restores focus.
 * The rating flow runs in order: showRateNewDialog collects stars and a note, registerRateEvent
 * records them and picks a follow-up, and showThanksForRatingDialog hands the count to the
 * caller's OnRateClickListener when it is dismissed. The alertDialog field holds only the most
 * recent builder dialog, so closeCurrentDialog and is_alert_shown see only that one.
 */
package com.alreno.arplan.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alreno.arplan.R;
import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.app_global.Paths;
import com.alreno.arplan.help_activities.ActivityContextUtils;
import com.alreno.arplan.help_activities.BaseAppCompatActivity;
import com.alreno.arplan.help_activities.FullScreenActivity;
import com.alreno.arplan.help_activities.FullScreenFragmentActivity;
import com.alreno.arplan.document.info_section.CustomEditText;
import com.alreno.arplan.ui.CustomVideoView;
import com.alreno.arplan.ui.ImmersiveDialog;
import com.alreno.arplan.utils.interfaces.OnEventListener;
import com.alreno.arplan.utils.interfaces.OnNewNameListener;

import java.util.Random;

/**
 * Every member is static, so the class is used without instances; alertDialog is its only shared
 * state.
 */
public class AlrenoAlertDialog {
    
    /**
     * Set by showDialog and the four-argument showNewARPlanDialog, and each call overwrites it.
     * The private show_with_prevention_of_navigation_bar(Activity) reads it, so that method works
     * only after one of these has assigned it.
     */
    private static android.app.AlertDialog alertDialog;
    
    /**
     * Calls cancel rather than dismiss, so any cancel listener on the dialog runs. A null or
     * hidden dialog is ignored, and an exception from cancel is printed instead of thrown.
     */
    public static void cancel_dialog_safely(Dialog dialog){
        if(dialog != null && dialog.isShowing())
            try{ dialog.cancel(); }catch (Exception e){ e.printStackTrace(); }
    }

    public static void closeCurrentDialog(Activity context){
        // Posted to the activity's UI thread so callers on worker threads can close the dialog.
        // Only the dialog in alertDialog is affected, not the custom Dialog instances built
        // elsewhere in this class.
        context.runOnUiThread(() -> {
            try {
                if (alertDialog != null && alertDialog.isShowing())
                    alertDialog.dismiss();
            }catch (Throwable th) {   th.printStackTrace();    }
        });
    }

    /**
     * Divides by the system scaled density: at scaledDensity 3.0, a text size of 48 px becomes 16
     * sp. The result suits TextView.setTextSize(float), which reads its argument as sp.
     */
    private static float convertFromPXtoSP(float px){
        return px / Resources.getSystem().getDisplayMetrics().scaledDensity;
    }
    /**
     * Inverse of convertFromPXtoSP, done through TypedValue: 16 sp at scaledDensity 3.0 gives 48
     * px.
     */
    private static float convertFromSPtoPX(float sp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Builds the themed yes/cancel dialog but does not show it, so the caller chooses when and how
     * to show it. Both callbacks may be null. A tap on background_rl dismisses the dialog even
     * when cancelable is false, and that path runs neither callback.
     */
    public static Dialog create_custom_simple_dialog(Context context, OnEventListener yes_runnable, OnEventListener cancel_runnable, String text, boolean cancelable){
        final Dialog dialog;
        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.simple_dialog_layout, null);
        dialog = new ImmersiveDialog(context, R.style.AlertDialogFlamingo);
        dialog.setContentView(dialogLayout);
        dialog.setCancelable(cancelable);
        ((TextView)dialogLayout.findViewById(R.id.title_tv)).setText(text);
        dialogLayout.findViewById(R.id.cancel_btn).setOnClickListener(new DelayedClickListener(v -> {
            // The dialog is dismissed before the callback runs, so the callback always finds it
            // already closed.
            dialog.dismiss();
            if(cancel_runnable!=null)
                cancel_runnable.event();
        }));
        dialogLayout.findViewById(R.id.yes_btn).setOnClickListener(new DelayedClickListener(v -> {
            dialog.dismiss();
            if(yes_runnable!=null)
                yes_runnable.event();
        }));
        dialogLayout.findViewById(R.id.background_rl).setOnClickListener(view -> dialog.dismiss());
        return dialog;
    }

    /**
     * Skips dismissal when the dialog's owning activity is finishing or destroyed, because
     * dismissing a window whose activity has gone can throw. A dialog whose base context is not an
     * Activity is dismissed directly.
     */
    public static void dismissDialog(final Dialog dialog) {
        if (dialog == null || ! dialog.isShowing()) {
            return;
        }

        // The cast requires the dialog's context to be a ContextWrapper; its base context is the
        // one tested for being an Activity.
        final Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                dismissWithExceptionHandling(dialog);
            }
        } else {
            dismissWithExceptionHandling(dialog);
        }
    }
    /**
     * Uses the same guard as the Dialog overload, but keys it on the fragment being visible rather
     * than on a window being shown.
     */
    public static void dismissDialog(final DialogFragment dialog) {
        if (dialog == null || ! dialog.isVisible()) {
            return;
        }

        final Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                dismissWithExceptionHandling(dialog);
            }
        } else {
            dismissWithExceptionHandling(dialog);
        }
    }
    /**
     * Wraps dismiss so that any exception it throws is printed and swallowed rather than reaching
     * the caller.
     */
    public static void dismissWithExceptionHandling(final Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void dismissWithExceptionHandling(final DialogFragment dialog) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Combines layout flags that let content draw behind the system bars with flags that hide the
     * navigation and status bars. IMMERSIVE_STICKY makes a swipe reveal the bars only briefly
     * before they hide again.
     */
    public static int generate_ui_visibility_flag(){
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    public static boolean is_alert_showing(Dialog dialog){
        return dialog!=null && dialog.isShowing();
    }
    /**
     * Unlike is_alert_showing, this checks the shared alertDialog field rather than a dialog
     * passed in.
     */
    public static boolean is_alert_shown(){
        return alertDialog!=null && alertDialog.isShowing();
    }

    /**
     * Re-applies the immersive flags to the dialog's window each time the activity resumes, so the
     * bars stay hidden after the activity returns to the foreground. Only BaseAppCompatActivity
     * and FullScreenFragmentActivity get the resume hook, and the hook is removed on dismiss so it
     * does not outlive the dialog.
     */
    public static void navigation_bar_prevention_resume(Activity activity, Dialog dialog){
        final OnEventListener onResumeListener = new OnEventListener() {
            @Override
            public void event() {
                try {
                    dialog.getWindow().getDecorView().setSystemUiVisibility(generate_ui_visibility_flag());
                    // Makes sure the window takes focus and input again after the resume.
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }catch (Exception e){   e.printStackTrace();    }
            }
        };
        if(activity instanceof BaseAppCompatActivity)
            ((BaseAppCompatActivity)activity).addOnResumeListener(onResumeListener);
        else if(activity instanceof FullScreenFragmentActivity)
            ((FullScreenFragmentActivity)activity).addOnResumeListener(onResumeListener);
        
        // setOnDismissListener replaces any dismiss listener already set on the dialog. A later
        // call to it replaces this one, and the resume listener then stays attached.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(activity instanceof BaseAppCompatActivity)
                    ((BaseAppCompatActivity)activity).detachResumeListener(onResumeListener);
                else if(activity instanceof FullScreenFragmentActivity)
                    ((FullScreenFragmentActivity)activity).detachResumeListener(onResumeListener);
            }
        });
    }

    /**
     * Receives a star count. OnRateExtendedClickListener passes 1 to 5, and
     * showThanksForRatingDialog passes the count that was submitted.
     */
    public interface OnRateClickListener{
        void onClicked(int star_numbers);
    }
    /**
     * Binds a fixed star number to one star view, so one shared OnRateClickListener can serve all
     * five stars; rateClickListener must not be null.
     */
    private static class OnRateExtendedClickListener implements View.OnClickListener{
        private final int star_number;
        private final OnRateClickListener rateClickListener;

        public OnRateExtendedClickListener(int star_number, OnRateClickListener rateClickListener){
            this.star_number = star_number;
            this.rateClickListener = rateClickListener;
        }

        @Override
        public void onClick(View v) {
            rateClickListener.onClicked(star_number);
        }
    }
    /**
     * Records the rating and marks the app as rated in three places: in memory, in settings and in
     * a file. It then picks a follow-up from the star count and the note. The fifth event name
     * embeds whether the note is empty: three stars, no note and context name X give
     * "rate_3_msgnull_true_X". Every branch ends in showThanksForRatingDialog, either at once or
     * on the next resume.
     */
    private static void registerRateEvent(Activity context, OnRateClickListener rateClickListener, int star_numbers, String note_str){
        final String context_name = ActivityContextUtils.getContextName(context);
        ActivityContextUtils.firebase_event(context, "rate_btn");
        ActivityContextUtils.firebase_event(context, "rate_"+star_numbers);
        ActivityContextUtils.firebase_event(context,"rate_btn_"+context_name);
        ActivityContextUtils.firebase_event(context,"rate_"+star_numbers+"_"+context_name);
        ActivityContextUtils.firebase_event(context,"rate_"+star_numbers+"_msgnull_"+note_str.contentEquals("")+"_"+context_name);
        AppSettings.is_app_rated = true;
        AppSettings.writeBoolean("rate app",true);
        TxtUtils.writeStringToFile(Paths.path_to_rate_file,"was rated");
        
        // Five stars ignore note_str in this branch and call AppRatingUtils.openGooglePlayFor. The
        // thanks dialog waits until the activity resumes.
        if(star_numbers==5){
            AppRatingUtils.openGooglePlayFor(context, false, "com.alreno.arplan");
            ActivityContextUtils.addOnResumeListener(context, new OnEventListener() {
                @Override
                public void event() {
                    ActivityContextUtils.firebase_event(context, "resumed_after_rate_on_google_play");
                    // The listener detaches itself before showing the dialog, so later resumes do
                    // not show it again.
                    ActivityContextUtils.detachResumeListener(context, this);
                    showThanksForRatingDialog(context, rateClickListener, star_numbers);
                }
            });
        }else if(note_str.contentEquals(""))
            showThanksForRatingDialog(context, rateClickListener, star_numbers);
        else {
            // A non-empty note with fewer than five stars goes into a mail draft. ACTION_SENDTO
            // with a bare mailto: URI limits the handlers to mail apps, and the subject ends with
            // the star count.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{
                            "rating@feedback.example",
                            "rating"+star_numbers+"@feedback.example"
                    });
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.aprlan_rating_mail_subject) + " " + star_numbers);
            intent.putExtra(Intent.EXTRA_TEXT, note_str);

            // A null result from resolveActivity means no app can handle the draft, and
            // startActivity would then throw. In that case the thanks dialog is shown directly.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                // The resume listener is registered before startActivity, so coming back from the
                // mail app shows the thanks dialog once.
                ActivityContextUtils.addOnResumeListener(context, new OnEventListener() {
                    @Override
                    public void event() {
                        showThanksForRatingDialog(context, rateClickListener, star_numbers);
                        ActivityContextUtils.detachResumeListener(context, this);
                    }
                });
                context.startActivity(intent);
            }
            else
                showThanksForRatingDialog(context, rateClickListener, star_numbers);
        }
    }

    /**
     * Returns true for every key, so the dialog consumes all key events. Only the back key invokes
     * key_back_listener, and the dialog closes only if that listener closes it.
     */
    public static void setOnKeyBackDismisser(Dialog dialog, OnEventListener key_back_listener){
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    key_back_listener.event();
                }
                return true;
            }
        });
    }

    /**
     * Builds a plain message dialog with one Cancel button, stores it in alertDialog and shows it
     * with the activity's current system UI flags copied onto it. The empty click handler is
     * enough because builder buttons dismiss the dialog on their own.
     */
    public static void showDialog(Activity mContext, int themeID, int messageID){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext, themeID);
        builder.setMessage(messageID);
        builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        
        alertDialog = builder.create();
        show_with_prevention_of_navigation_bar(mContext);
    }

    /**
     * Same as showDialog, but the title and message are given as strings instead of a resource ID.
     */
    public static void showNewARPlanDialog(Activity mContext, int themeID, String title, String text){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext, themeID);
        builder.setTitle(title);
        builder.setMessage(text);
        builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        
        alertDialog = builder.create();
        show_with_prevention_of_navigation_bar(mContext);
    }
    
    /**
     * Unlike the other dialog builders, it takes a theme and shows the dialog with a plain show(),
     * without the immersive flag sequence. info fills title_tv. Both click listeners must be
     * non-null; each receives a null dialog and which set to 0.
     */
    public static void showNewARPlanDialog(Context mContext, int themeID, String action, String info, int PositiveButton, int NegativeButton, DialogInterface.OnClickListener onPositiveListener, DialogInterface.OnClickListener onNegativeListener, DialogInterface.OnDismissListener onDismissListener){
        final Dialog dialog;
        View dialogLayout = LayoutInflater.from(mContext).inflate(R.layout.simple_dialog_layout, null);
        dialog = new ImmersiveDialog(mContext, themeID);
        dialog.setContentView(dialogLayout);
        dialog.setCancelable(true);
        // Every way of closing, whether a button or the background tap, goes through dismiss and
        // therefore reaches onDismissListener.
        dialog.setOnDismissListener(onDismissListener);
        ((TextView)dialogLayout.findViewById(R.id.title_tv)).setText(info);
        dialogLayout.findViewById(R.id.cancel_btn).setOnClickListener(v -> {
            dialog.dismiss();
            onNegativeListener.onClick(null,0);
        });
        dialogLayout.findViewById(R.id.yes_btn).setOnClickListener(v -> {
            dialog.dismiss();
            onPositiveListener.onClick(null,0);
        });
        dialogLayout.findViewById(R.id.background_rl).setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }
    
    /**
     * Shows a non-cancelable rating dialog. Tapping one to five stars changes the video, the
     * message and the buttons, and the rate button hands the choice to registerRateEvent. The
     * context must be a BaseAppCompatActivity or a FullScreenFragmentActivity, because any other
     * type reaches the cast in the else branch.
     */
    public static void showRateNewDialog(Activity context, OnRateClickListener rateClickListener){
        ActivityContextUtils.firebase_event(context, "showRateNewDialog");
        // A one-element array lets the lambdas below update the selected count; 0 means no star
        // has been chosen yet.
        final Integer[] star_numbers = {0};
        final Dialog dialog;
        
        dialog = new Dialog(context, R.style.AlertDialogLight);
        View dialogLayout = context.getLayoutInflater().inflate(R.layout.rate_dialog_new_layout, null);
        dialog.setContentView(dialogLayout);
        dialog.setCancelable(false);
        
        final CustomVideoView rate_vv              = (CustomVideoView)dialogLayout.findViewById(R.id.rate_vv         );
        final TextView message_tv                  = (TextView)dialogLayout.findViewById(R.id.reviewText            );
        final TextView default_rate_string_tv      = (TextView)dialogLayout.findViewById(R.id.default_rate_string_tv);
        
        final RelativeLayout rateButton            = (RelativeLayout)dialogLayout.findViewById(R.id.rateButton          );
        final TextView rateButton_text             = (TextView)dialogLayout.findViewById(R.id.rate_btn_tv            );
        final CustomEditText note_et_review         = dialogLayout.findViewById(R.id.note_et               );
        final CardView feedback_cv                 = dialogLayout.findViewById(R.id.feedback_cv           );
        final ScrollView feedback_sv               = dialogLayout.findViewById(R.id.feedback_sv           );
        final View background_rl                   = dialogLayout.findViewById(R.id.background_rl         );
        final LinearLayout rate_on_google_play_ll  = dialogLayout.findViewById(R.id.rate_on_google_play_ll);
        
        final ImageView rate_iv = dialogLayout.findViewById(R.id.rate_iv);
        
        // The field's initial text serves as a placeholder. A note equal to it counts as empty
        // both when submitting and when collapsing the card.
        final String default_review_str = note_et_review.getText().toString();
        
        // Converting the pixel size back to sp and setting it leaves the size unchanged, but gives
        // a base for later scaling. With 48 px at scaledDensity 3.0 the base is 16 sp, and five
        // stars shrink it to 13.6 sp.
        final float default_message_tv_size_sp = convertFromPXtoSP(message_tv.getTextSize());
        message_tv.setTextSize(default_message_tv_size_sp);
        //=======================================================================================================

        if(context instanceof BaseAppCompatActivity) {
            final BaseAppCompatActivity activity = (BaseAppCompatActivity) context;
            // Pauses and restarts the video along with the activity's pause and resume.
            activity.addOnPauseListener(() -> rate_vv.pause());
            activity.addOnResumeListener(() -> rate_vv.start());
        }else{
            final FullScreenFragmentActivity activity = (FullScreenFragmentActivity) context;
            activity.addOnPauseListener(() -> rate_vv.pause());
            activity.addOnResumeListener(() -> rate_vv.start());
        }
        // After 800 ms the video is revealed and the still image fades out if it is visible. start
        // is wrapped so a playback failure is printed instead of thrown.
        TasksUtils.delayed_run(()->{
            rate_vv.setVisibility(View.VISIBLE);
            if(rate_iv.getVisibility()==View.VISIBLE)
                Animations.fadeOutAnimation(rate_iv, 500, 500, ()->{});
            try { rate_vv.start(); }catch (Exception e){ e.printStackTrace(); }
        }, 800);
        
        // Pulses the rate button between its normal size and 1.1 times that size, one second each
        // way, with no end. It runs only while five stars are selected.
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(rateButton,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.1f)
        );
        animator.setDuration(1000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);

        final ImageView[] rate_stars = new ImageView[5];
        final ObjectAnimator[] rate_star_animators = new ObjectAnimator[rate_stars.length];
        rate_stars[0] = dialogLayout.findViewById(R.id.one_star);
        rate_stars[1] = dialogLayout.findViewById(R.id.two_star);
        rate_stars[2] = dialogLayout.findViewById(R.id.three_star);
        rate_stars[3] = dialogLayout.findViewById(R.id.four_star);
        rate_stars[4] = dialogLayout.findViewById(R.id.five_star);

        // Each star starts its wobble at a random point in the cycle, so the five stars rock out
        // of step with each other.
        final Random random = new Random();
        for(int i=0; i<rate_star_animators.length; i++){
            final float start_fraction = random.nextFloat();
            rate_star_animators[i] = startRotateWaveAnimation(rate_stars[i], start_fraction);
        }
        // Stops every star's wobble and straightens the star. It runs on every star tap, so the
        // first tap ends the wobbling for good.
        final Runnable cancel_trembling = ()->{
            for (ObjectAnimator rate_star_animator : rate_star_animators)
                if(rate_star_animator.isRunning())
                    rate_star_animator.cancel();
            for (ImageView rate_star : rate_stars)
                rate_star.setRotation(0);
        };
        // Resets all five stars to the passive image before the chosen number of stars are lit.
        final Runnable reset_icons = ()->{
            Drawable d_passive_star = AppCompatResources.getDrawable(context, R.drawable.star_passive_120);
            for (ImageView rate_star_passive : rate_stars)
                rate_star_passive.setImageDrawable(d_passive_star);
        };

        OnRateClickListener o = new OnRateClickListener() {
            @Override
            public void onClicked(int star_numbers_selected) {
                cancel_trembling.run();
                // Tapping the count that is already selected stops the wobble and nothing more, so
                // the video is not restarted.
                if(star_numbers_selected == star_numbers[0]) return;

                rate_vv.pause();

                reset_icons.run();

                //select necessary amount of stars manually
                for(int i=0; i<star_numbers_selected; i++) {
                    // Lights stars 0 to n-1: for three stars, indices 0, 1 and 2 get the active
                    // drawable.
                    Drawable d_active_star = AppCompatResources.getDrawable(context, R.drawable.star_active_120);
                    rate_stars[i].setImageDrawable(d_active_star);
                }

                rateButton.setVisibility(View.VISIBLE);

                // Five stars hide the feedback card and show the store row in place of the button
                // text, matching registerRateEvent ignoring the note for five stars. Any lower
                // count shows the card so a note can be written and sent by mail.
                if(star_numbers_selected == 5) {

                    Animations.toggle_view_visibility_with_checking(feedback_cv, View.GONE);

                    rateButton_text.setVisibility(View.GONE);
                    rate_on_google_play_ll.setVisibility(View.VISIBLE);

                    message_tv.setTextSize(default_message_tv_size_sp * 0.85f);

                    animator.start();
                }else{

                    Animations.toggle_view_visibility_with_checking(feedback_cv, View.VISIBLE);

                    rateButton_text.setVisibility(View.VISIBLE);
                    rate_on_google_play_ll.setVisibility(View.GONE);

                    message_tv.setTextSize(default_message_tv_size_sp);
                    
                    animator.cancel();
                }

                ActivityContextUtils.firebase_event(context, "click_stars_"+star_numbers_selected);
                // Picks the message and video for the count. One to three stars play once, while
                // four and five loop.
                switch (star_numbers_selected){
                    case 1:
                        rate_vv.setLoopingFlag(false);
                        message_tv.setText(R.string.rate_one_star);
                        rate_vv.setVideoResource(R.raw.rate_stars_1_1024);
                        break;
                    case 2:
                        rate_vv.setLoopingFlag(false);
                        message_tv.setText(R.string.rate_two_star);
                        rate_vv.setVideoResource(R.raw.rate_stars_2_1024);
                        break;
                    case 3:
                        rate_vv.setLoopingFlag(false);
                        message_tv.setText(R.string.rate_three_star);
                        rate_vv.setVideoResource(R.raw.rate_stars_3_1024);
                        break;
                    case 4:
                        rate_vv.setLoopingFlag(true);
                        message_tv.setText(R.string.rate_four_star);
                        rate_vv.setVideoResource(R.raw.rate_stars_4_1024);
                        break;
                    case 5:
                        rate_vv.setLoopingFlag(true);
                        message_tv.setText(R.string.rate_five_star);
                        rate_vv.setVideoResource(R.raw.rate_stars_5_1024);
                        break;
                }
                rate_vv.resume();

                // Stored last, because the early-return check above needs the previous value.
                star_numbers[0] = star_numbers_selected;
            }
        };
        // The star at index i reports i+1, so the first star means one and the last star means
        // five.
        for(int i=0; i<rate_stars.length; i++)
            rate_stars[i].setOnClickListener(new OnRateExtendedClickListener(i+1, o));

        // Treats the placeholder text as empty, so registerRateEvent receives "" unless the user
        // typed something new. The dialog is dismissed after registerRateEvent, which may already
        // have started another activity.
        rateButton.setOnClickListener(v -> {
            String note_str = note_et_review.getText().toString();
            if(note_str.contentEquals(""))
                note_str = "";
            else if(note_str.contentEquals(default_review_str))
                note_str = "";

            registerRateEvent(context, rateClickListener, star_numbers[0], note_str);
            dialog.dismiss();
        });
        
        //====================================================================================================================
        final View.OnClickListener expand_review_cardview_listener = v -> {
            // Fades in the scroll view that holds the note field, focuses the field once the fade
            // ends and hides the default rating text. It also removes the card's click listener so
            // further taps do not repeat this; collapse_cardview puts the listener back.
            Animations.fadeInAnimation(feedback_sv, 300, 0, note_et_review::requestFocus);
            Animations.fadeOutAnimation(default_rate_string_tv, 300);
            feedback_cv.setOnClickListener(null);
            ActivityContextUtils.firebase_event(context, "review_cardview_click");
        };
        // Collapses only when the note is empty or still the placeholder, so typed text keeps the
        // card open. An emptied field gets the placeholder back after the fade, and focus is
        // cleared 300 ms later.
        final Runnable collapse_cardview =
                ()->{
                    final String note_str = note_et_review.getText().toString();
                    if(note_str.contentEquals("") || note_str.contentEquals(default_review_str)){
                        Animations.fadeInAnimation(default_rate_string_tv, 300);
                        Animations.fadeOutAnimation(feedback_sv, 300, 0, ()->{
                            if(note_str.contentEquals("")) note_et_review.setText(default_review_str);
                            new Handler().postDelayed(note_et_review::clearFocus, 300);
                        });
                        feedback_cv.setOnClickListener(expand_review_cardview_listener);
                        // prevent background touch
                        feedback_sv.setOnClickListener(null);
                    }
                };
        // Done on the keyboard, or an Enter key event, hides the keyboard and clears focus 300 ms
        // later. Clearing focus runs the collapse branch of the focus listener.
        final TextView.OnEditorActionListener onEditorActionListener = (v, actionId, event) -> {
            boolean handled = false;
            if((actionId == EditorInfo.IME_ACTION_DONE) ||
                    ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {

                final InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                new Handler().postDelayed(v::clearFocus, 300);
                handled = true;
            }
            return handled;
        };
        // Losing focus hides the keyboard, tries to collapse the card and calls
        // set_fullscreen_mode again. Gaining focus makes background_rl focusable in touch mode, so
        // a tap there can take focus from the field, and then asks for the keyboard.
        final View.OnFocusChangeListener custom_edittext_focuschange_listener = (v, hasFocus) -> {
            if(!hasFocus) {
                final InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(note_et_review.getWindowToken(), 0);

                collapse_cardview.run();

                ActivityContextUtils.set_fullscreen_mode(context);
            }else{
                background_rl.setFocusableInTouchMode(true);

                final InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(note_et_review,InputMethodManager.SHOW_IMPLICIT);
            }
        };

        note_et_review.setOnFocusChangeListener(custom_edittext_focuschange_listener);
        note_et_review.setOnEditorActionListener(onEditorActionListener);
        // The field's back-key callback collapses the card and restores fullscreen, like losing
        // focus does, but does not hide the keyboard itself.
        note_et_review.setOnKeyBackListener(v -> {
            collapse_cardview.run();

            ActivityContextUtils.set_fullscreen_mode(context);
        });
        note_et_review.setFocusable(true);
        note_et_review.setFocusableInTouchMode(true);
        note_et_review.setCursorVisible(true);

        feedback_cv.setOnClickListener(expand_review_cardview_listener);
        //====================================================================================================================

        show_with_prevention_of_navigation_bar(dialog);
    }
    /**
     * Shows a cancelable thanks dialog. However it closes, by the close button or by back, its
     * dismiss listener hands star_numbers to rateClickListener, so the caller gets the result only
     * after this dialog is gone. rateClickListener must not be null.
     */
    private static void showThanksForRatingDialog(Context context, OnRateClickListener rateClickListener, int star_numbers){
        final Dialog dialog;
        dialog = new Dialog(context, R.style.AlertDialogLight);
        final View dialogLayout = LayoutInflater.from(context).inflate(R.layout.thanks_for_rating_dialog_layout, null);
        dialog.setContentView(dialogLayout);
        dialog.setCancelable(true);
        
        dialogLayout.findViewById(R.id.close_btn).setOnClickListener(new DelayedClickListener((View.OnClickListener) view -> dialog.dismiss()));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                rateClickListener.onClicked(star_numbers);
            }
        });
        show_with_prevention_of_navigation_bar(dialog);
    }
    
    /**
     * Resolves the string resource, then shows a cancelable dialog with the default yes title.
     */
    public static void show_custom_simple_dialog(Context context, OnEventListener yes_runnable, OnEventListener cancel_runnable, int text_id){
        show_custom_simple_dialog(context, yes_runnable, cancel_runnable, context.getString(text_id));
    }
    public static void show_custom_simple_dialog(Context context, OnEventListener yes_runnable, OnEventListener cancel_runnable, String text){
        show_custom_simple_dialog(context, yes_runnable, cancel_runnable, text, true, null);
    }
    /**
     * Uses the same layout and callbacks as create_custom_simple_dialog, but shows the dialog
     * itself and can relabel the yes button. Background taps dismiss it only when cancelable is
     * true.
     */
    public static void show_custom_simple_dialog(Context context, OnEventListener yes_runnable, OnEventListener cancel_runnable, String text, boolean cancelable, String yes_title){
        final Dialog dialog;
        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.simple_dialog_layout, null);
        dialog = new ImmersiveDialog(context, R.style.AlertDialogFlamingo);
        dialog.setContentView(dialogLayout);
        dialog.setCancelable(cancelable);
        ((TextView)dialogLayout.findViewById(R.id.title_tv)).setText(text);
        if(yes_title!=null)
            ((TextView)dialogLayout.findViewById(R.id.yes_btn_title)).setText(yes_title);
        dialogLayout.findViewById(R.id.cancel_btn).setOnClickListener(new DelayedClickListener(v -> {
            dialog.dismiss();
            if(cancel_runnable!=null)
                cancel_runnable.event();
        }));
        dialogLayout.findViewById(R.id.yes_btn).setOnClickListener(new DelayedClickListener(v -> {
            dialog.dismiss();
            if(yes_runnable!=null)
                yes_runnable.event();
        }));
        if(cancelable) dialogLayout.findViewById(R.id.background_rl).setOnClickListener((view) -> dialog.dismiss());
        show_with_prevention_of_navigation_bar(dialog);
    }
    /**
     * Differs from the String overload only in putting cancelable before text.
     */
    public static void show_custom_simple_dialog(Context context, OnEventListener yes_runnable, OnEventListener cancel_runnable, boolean cancelable, String text){
        show_custom_simple_dialog(context, yes_runnable, cancel_runnable, text, cancelable, null);
    }

    /**
     * Each overload fills in defaults and delegates toward the six-argument form: no rename text
     * and no extra dismiss listener. The three-argument form also supplies R.string.enter_new_name
     * as the title.
     */
    public static void show_new_name_dialog(Activity context, int title_id, String name_default, OnNewNameListener onNewNameListener){
        show_new_name_dialog(context, title_id, name_default, null, onNewNameListener);
    }
    public static void show_new_name_dialog(Activity context, int title_id, String name_default, String rename_txt, OnNewNameListener onNewNameListener){
        show_new_name_dialog(context, title_id, name_default, rename_txt, onNewNameListener, null);
    }
    /**
     * Shows a rename dialog with name_default prefilled; confirming passes the new name and the
     * old name to onNewNameListener.onFinish. rename_txt, when given, replaces the text of
     * rename_tv.
     */
    public static void show_new_name_dialog(Activity context, int title_id, String name_default, String rename_txt, OnNewNameListener onNewNameListener, DialogInterface.OnDismissListener onDismissListener){
        final Dialog dialog;
        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.projectname_themed_dialog_layout, null);
        dialog = new Dialog(context, R.style.AlertDialogFlamingo);
        dialog.setContentView(dialogLayout);
        dialog.setCancelable(true);
        
        if(rename_txt!=null)
            ((TextView) dialogLayout.findViewById(R.id.rename_tv)).setText(rename_txt);
        ((TextView) dialogLayout.findViewById(R.id.title_tv)).setText(title_id);
        EditText editText = dialogLayout.findViewById(R.id.projectname_et);
        editText.setText(name_default);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setCursorVisible(true);
        // Focus is requested up front so the field is ready for typing when the dialog opens.
        editText.requestFocus();
        // Dismisses first, then checks the name. An empty name shows the bad_name toast and
        // reopens through the three-argument overload, so the retry has enter_new_name as its
        // title, no rename text and no onDismissListener. Any name of at least one character, even
        // just spaces, goes to onFinish with name_default as the old name.
        final Runnable done_runnable = ()->{
            dialog.dismiss();
            final String new_name = editText.getText().toString();
            if(new_name.length()<1){
                AlrenoToast.showNewToast(context, R.string.bad_name);
                show_new_name_dialog(context, name_default, onNewNameListener);
            }
            else
                onNewNameListener.onFinish(new_name, name_default);
        };

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;
                // Only IME_ACTION_DONE confirms; an Enter key event on its own is not handled
                // here.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    final InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    v.clearFocus();

                    done_runnable.run();

                    handled = true;
                }
                return handled;
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the field gains focus, a FullScreenActivity re-enters fullscreen mode;
                // other activities are left as they are.
                if(hasFocus)
                    if(context instanceof FullScreenActivity)
                        ((FullScreenActivity)context).set_fullscreen_mode();
            }
        });
        // Clears focus and then forwards to the optional caller listener. This runs on every
        // dismissal, including the one inside done_runnable.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                editText.clearFocus();
                if(onDismissListener!=null) onDismissListener.onDismiss(dialogInterface);
            }
        });

        // Cancel closes without calling onNewNameListener and hides the keyboard explicitly.
        dialogLayout.findViewById(R.id.cancel_btn).setOnClickListener(new DelayedClickListener(view -> {
            dialog.dismiss();
            KeyboardUtils.hideKeyboard(context);
        }));
        // The yes button confirms the same way as the keyboard's Done action.
        dialogLayout.findViewById(R.id.yes_btn).setOnClickListener(new DelayedClickListener(view -> {
            done_runnable.run();
        }));
        dialogLayout.findViewById(R.id.yes_btn).setOnClickListener(new DelayedClickListener(v -> {
            done_runnable.run();
        }));
        // A background tap dismisses without calling onNewNameListener, but the dismiss listener
        // above still runs.
        dialogLayout.findViewById(R.id.background_rl).setOnClickListener((view) -> dialog.dismiss());
        // ADJUST_RESIZE resizes the dialog window when the keyboard opens, so the field and
        // buttons stay visible.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.show();
    }
    public static void show_new_name_dialog(Activity context, String name_default, OnNewNameListener onNewNameListener){
        show_new_name_dialog(context, R.string.enter_new_name, name_default, onNewNameListener);
    }
    /**
     * Works on the shared alertDialog, which must already be set. The window is shown while it is
     * not focusable, so showing it does not bring the system bars back. The activity's current
     * system UI flags are then copied onto it, and focus is restored so the dialog takes input.
     */
    private static void show_with_prevention_of_navigation_bar(Activity activity){
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        alertDialog.show();
        alertDialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
    /**
     * Same sequence as the Activity overload, but it applies generate_ui_visibility_flag instead
     * of copying an activity's flags, so it needs no activity.
     */
    public static void show_with_prevention_of_navigation_bar(Dialog dialog){
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.show();
        dialog.getWindow().getDecorView().setSystemUiVisibility(generate_ui_visibility_flag());
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
    /**
     * Shows the fragment under a fixed tag; unlike the Dialog overloads, it sets no window flags.
     */
    public static void show_with_prevention_of_navigation_bar(DialogFragment dialog, FragmentManager fm){
        dialog.show(fm, "dialog_fragment_tag");
    }
    /**
     * Rocks the view between -5 and 5 degrees, 200 ms each way, with no end. Setting the fraction
     * before start makes the animation begin from that point: a fraction of 0.5 starts at 0
     * degrees, halfway through a swing. The running animator is returned so the caller can cancel
     * it.
     */
    private static ObjectAnimator startRotateWaveAnimation(View view, float start_fraction) {
        final String PROPERTY_NAME = "rotation";
        
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(PROPERTY_NAME, -5, 5)
        );
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setCurrentFraction(start_fraction);
        animator.start();
        
        return animator;
    }
}
