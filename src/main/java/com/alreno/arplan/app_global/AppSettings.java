/*
 * Holds app-wide settings as public static fields backed by one private SharedPreferences file,
 * plus the key strings used to store them. init binds the preferences and then loads the stored
 * fields through initStoredSettings, so it must run before any getter, writer or dialog touches
 * storage; update_context can rebind the file later. Callers change a field and persist it through
 * writeBoolean, writeInteger, writeString or writeValuesSystemType. check_rate_dialog and
 * show_settings_dialog read and toggle these same static flags and show dialogs on the given
 * activity.
 */
package com.alreno.arplan.app_global;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alreno.arplan.ARBaseActivity;
import com.alreno.arplan.R;
import com.alreno.arplan.help_activities.ActivityContextUtils;
import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.ui.ImmersiveDialog;
import com.alreno.arplan.utils.DelayedClickListener;
import com.alreno.arplan.utils.AlrenoAlertDialog;
import com.alreno.arplan.utils.AlrenoToast;
import com.alreno.arplan.utils.TxtUtils;
import com.alreno.arplan.utils.VibrationUtil;

import java.util.Locale;

/**
 * All fields and methods are static, so there is one shared copy per process; it is lost with the
 * process and has to be reloaded from storage.
 */
public class AppSettings {
    /**
     * Name of the preferences file opened in private mode by init and update_context; with another
     * name the file would hold no values, so every loaded field would take its default.
     */
    public static final String APP_PREFERENCES = "mysettings arplan";
    public static final String APP_FOLDER_NAME = "ARPlan 3D";

    /**
     * Each key string is the stored name of one value; changing a string leaves the old value
     * unread, and the field falls back to its default on the next load.
     */
    public static final String APP_PREFERENCES_SELECT_UNITS_ACTIVITY = "Select units activity";

    public static final String APP_SHARING_FLOOR_SELECTED = "share floor selected";
    public static final String APP_SHARING_WALLS_SELECTED = "share walls selected";
    public static final String APP_SHARING_FORMAT_JPG_SELECTED = "share JPG selected";
    public static final String APP_SHARING_FORMAT_DXF_SELECTED = "share DXF selected";
    public static final String APP_SHARING_FORMAT_PDF_SELECTED = "share PDF selected";
    public static final String APP_SHARING_INFO_SELECTED = "share info selected";
    public static final String APP_SHARING_PHOTOS_SELECTED = "share photos selected";

    public static final String APP_CHECK_90 = "check 90";

    public static final String APP_SHOW_MAGNIFIER = "show magnifier";
    public static final String APP_SHOW_PLANVIEW = "show planview";
    public static final String APP_RULER_TYPE = "ARPlan 3D type";
    public static final String APP_LAST_RULER_TYPE = "last ARPlan type";
    public static final String APP_VALUES_SYSTEM = "values system";
    public static final String APP_ANGLES_DRAWING_TYPE = "angles drawing type";
    public static final String APP_VERSION = "ARPlan version";

    public static final String APP_HINTS_THREED_FLAT = "hint threed flat activity";
    public static final String APP_HINTS_INFO_FLAT = "hint info flat activity";
    public static final String APP_HINTS_ADD_DOOR = "hint add door measure activity";
    public static final String APP_HINTS_ADD_WINDOW = "hint add window measure activity";
    public static final String APP_HINTS_ADD_ROOM = "hint add room flat activity";
    public static final String APP_HINTS_CHECKING_MARKUP = "hint checking markup plan editor";
    public static final String APP_HINTS_EDIT_FLAT = "hint edit flat activity";
    public static final String APP_HINTS_GENERATE_PLAN = "hint generate plan measure activity";
    public static final String APP_HINTS_JOIN_ROOMS = "hint join merge activity";
    public static final String APP_HINTS_SHARE_FLAT = "hint share flat activity";
    public static final String APP_HINTS_SELECT_ROOM = "hint select room flat activity";
    public static final String APP_HINTS_MOVE_PLAN = "hint move plan flat activity";
    public static final String APP_HINTS_EVOLVENT_SELECTION = "hint select on evolvent";
    public static final String APP_HINTS_CLICK_ROOM = "hint click room flat activity";
    public static final String APP_HINTS_CLICKABLE_ZONES = "hint clickable zones";

    public static final String APP_RATE = "rate app";
    public static final String APP_RATE_PRIME_RULER = "prime ruler rated";
    public static final String APP_PREFERENCES_VIDEO_SIZE = "Video resolution";
    public static final String APP_VIDEO_TIMER = "Video max time";
    public static final String APP_PREFERENCES_RECORD_AUDIO = "Record audio";
    public static final String APP_PREFERENCES_SORTING_METHOD = "Sorting Method";
    public static final String APP_POLY_MODE = "polygon mode";

    public static final String APP_START_DRAWING_HELP = "start draw help";
    public static final String APP_TAKE_SNAPSHOT = "take snapshot help";
    public static final String APP_MORE_ELEMENTS = "more elements help";
    public static final String APP_STOP_POLY = "stop poly help";
    public static final String APP_SWITCH_UNITS = "switch units help";
    public static final String APP_DELETE_ALL = "delete all help";
    public static final String APP_SCREEN_RULER_HELP = "screen ruler help";
    public static final String APP_SHOW_PLAN_HELP = "show plan help";
    public static final String APP_TAP_TO_GENERATE_PLAN_HELP = "tap to generate_plan_2D_adxf plan help";
    public static final String APP_SELECT_PLANE_HELP = "show select plane help";
    public static final String APP_CANCEL_SELECTED_PLANE_HELP = "cancel selected plane help";
    public static final String APP_HOW_TO_IMPROVE_PLANES_DETECION = "improve planes detection help";
    public static final String APP_PLANES_DETECION_NOTE = "planes detection note";
    public static final String APP_WAVE_ANIMATION_SHOWED = "wav animation showed";

    public static final String APP_PREFERENCES_FIRST_LAUNCH_TIME = "ARPlan 3D first launch time";
    public static final String APP_PREFERENCES_LAUNCH_COUNTER = "ARPlan 3D launch counter";
    public static final String APP_SAVED_PLANES_COUNTER = "nubmer of saved planes";
    public static final String APP_SAVED_IMAGES_COUNTER = "number of saved images";
    public static final String APP_SAVED_VIDEO_COUNTER = "number of saved video";

    public static final String APP_NODES_EDIT_HELP_SHOWED = "nodes edit help showed";

    public static final String APP_LAST_PROJECT_NAME = "last projectname";

    public static final String APP_READ_WRITE_PERMISSION_ASK_ARULER = "read write permission ask";
    public static final String APP_VALEUS_SCROLL_ANIM_SHOWED = "values scrolling showed";
    public static final String APP_VALEUS_SCROLL_INFO_ANIM_SHOWED = "info scrolling showed";
    public static final String APP_TAP_TO_SCREEN_HELP = "tap to screen help";

    public static final String APP_IS_FACEBOOK_AD_INSTALL = "is_facebook_ad_install";

    /**
     * Bound by init or update_context; until then it is null, and every getter, writer and restore
     * call throws NullPointerException.
     */
    static SharedPreferences mSettings;
    /**
     * Volatile, like is_pro and draw_time_log, so a write on one thread is seen by reads on other
     * threads without locking.
     */
    public static volatile ADS_MODE ads_mode;

    public enum ADS_MODE {
        ADFREE,
        NONPERSONALADS,
        PERSONALADS
    }

    public static String first_launch_time;
    /**
     * Loaded in initStoredSettings, starting at 0 when no count was stored.
     */
    public static int launch_counter = 0;

    /**
     * Loaded with floor, walls, PDF and info selected and JPG, DXF and photos not selected when
     * nothing was stored; the initializers here only hold until initStoredSettings runs.
     */
    public static boolean sharing_floor_selected;
    public static boolean sharing_walls_selected;
    public static boolean sharing_dxf_selected = false;
    public static boolean sharing_jpg_selected = false;
    public static boolean sharing_pdf_selected;
    public static boolean sharing_info_selected;
    public static boolean sharing_photos_selected = false;

    /**
     * Loads as true when not stored; the settings dialog flips it and writes it back under
     * APP_CHECK_90.
     */
    public static boolean check_90;

    /**
     * Both load as true when not stored and are flipped and saved by the settings dialog.
     */
    public static boolean show_magnifier;
    public static boolean show_planview;
    public static boolean show_nodes_edit_help;
    public static String recent_projectname;

    public static int screenRulerMode = 0;
    public static boolean tap_to_screen_help_showed = false;
    public static boolean is_scrolling_help_showed = false;
    public static boolean is_wave_animation_showed = false;
    /**
     * is_app_rated comes from storage at load time, while has_rate_dialog_already_shown lives only
     * in memory: it is set when the rate dialog appears and cleared by clear_static_session_data.
     */
    public static boolean is_app_rated = false;
    public static boolean is_prime_ruler_was_rated = false;
    public static boolean has_rate_dialog_already_shown = false;

    public static boolean is_scrolling_info_help_showed = false;
    public static boolean is_already_asked_about_rw_permission = false;
    public static volatile boolean is_pro = true;
    public static boolean came_from_another_app = false;
    public static boolean is_facebook_ad_install = false;

    /**
     * Load with the take-snapshot, screen-ruler and improve-recognition help on, and the other
     * help flags off, when nothing was stored.
     */
    public static boolean show_start_drawing_help = false;
    public static boolean show_take_snapshot_help;
    public static boolean show_more_elements_help = false;
    public static boolean show_stop_poly_help = false;
    public static boolean show_switch_units_help = false;
    public static boolean show_delete_all_help = false;
    public static boolean show_screen_ruler_help;
    public static boolean show_plan_help = false;
    public static boolean show_select_plan_help = false;
    public static boolean show_cancel_selected_plane_help = false;
    public static boolean show_tap_to_generate_plan_help = false;
    public static boolean is_show_improve_recognition_help;
    public static boolean is_planes_detection_note_showed = false;

    public static boolean is_select_units_showed = false;

    /**
     * Counters read from storage with 0 as the default.
     */
    public static int saved_planes_counter = 0;
    public static int saved_images_counter = 0;
    public static int saved_videos_counter = 0;
    public static boolean delete_incomplete_projects = false;
    /**
     * Loads as 30 when no value was stored.
     */
    public static int max_video_time;

    /**
     * video_w defaults to the screen width, and video_h is derived from it with the screen's
     * aspect ratio.
     */
    public static int video_w, video_h;
    public static boolean is_special_landscape_version = false;

    /**
     * Stays -1 when no version was ever stored.
     */
    public static int app_version_code;

    /**
     * Hint flags all load as false when not stored.
     */
    public static boolean hint_threed_flat = false;
    public static boolean hint_info_flat = false;
    public static boolean hint_add_door = false;
    public static boolean hint_add_window = false;
    public static boolean hint_add_room = false;
    public static boolean hint_checking_markup = false;
    public static boolean hint_edit_flat = false;
    public static boolean hint_generate_plan = false;
    public static boolean hint_join_rooms = false;
    public static boolean hint_share_flat = false;
    public static boolean hint_select_room = false;
    public static boolean hint_move_plan = false;
    public static boolean hint_evolvent_selection = false;
    public static boolean hint_click_room = false;
    public static boolean hint_clickable_zones = false;
    public static boolean is_record_audio = false;
    private static final int[] video_max_times = {120, 60, 30, 20, 10};

    /**
     * Loads as 1 when no method was stored.
     */
    public static int sortingMethod = 1;

    /**
     * Gates both AlrenoLog overloads; while false, nothing is logged.
     */
    public static boolean draw_logs_permission = false;
    public static boolean is_poly_auto_mode = false;
    public static volatile boolean draw_time_log = false;

    /**
     * The default is returned when the key is absent; a stored value of another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static boolean getBoolean(String key, boolean default_value) {
        return mSettings.getBoolean(key, default_value);
    }

    public static int getInteger(String key, int default_value) {
        return mSettings.getInt(key, default_value);
    }

    public static String getString(String key, String default_value) {
        return mSettings.getString(key, default_value);
    }

    /**
     * Logs at error level, and only while draw_logs_permission is set.
     */
    public static void AlrenoLog(String tag, String msg) {
        if (draw_logs_permission)
            Log.e(tag, msg);
    }

    /**
     * The exception's message is appended straight after msg, with no separator.
     */
    public static void AlrenoLog(String tag, String msg, Exception e) {
        if (draw_logs_permission)
            Log.e(tag, msg + e.getMessage());
    }

    /**
     * The default enum is turned into its int with fromValuesToInt so it can serve as getInt's
     * default, and the stored or default int is mapped back with fromIntToValues.
     */
    public static RulerType.UNITS getValuesSystem(String preference_name, RulerType.UNITS default_value) {
        return RulerType.fromIntToValues(mSettings.getInt(preference_name, RulerType.fromValuesToInt(default_value)));
    }

    // maps a video size option index to the video width (-1 for an unknown index)
    private static int from_id_to_video_size(int id) {
        // Option 0 has no fixed width: it returns whatever video_w currently holds.
        switch (id) {
            case 0:
                return video_w;
            case 1:
                return 1080;
            case 2:
                return 720;
            case 3:
                return 480;
            case 4:
                return 360;
            default:
                return -1;
        }
    }

    // maps a video width to its option index (-1 for an unknown width)
    private static int from_videosize_to_id(int size) {
        // Checked before the fixed widths, so when video_w is 720, a width of 720 maps to 0 rather
        // than 2.
        if (size == video_w)
            return 0;
        switch (size) {
            case 1080:
                return 1;
            case 720:
                return 2;
            case 480:
                return 3;
            case 360:
                return 4;
            default:
                return -1;
        }
    }

    // returns the next shorter video time limit, wrapping from 10 back to 120 (-1 for an unknown value)
    private static int to_next_video_timer(int time) {
        switch (time) {
            case 120:
                return 60;
            case 60:
                return 30;
            case 30:
                return 20;
            case 20:
                return 10;
            case 10:
                return 120;
            default:
                return -1;
        }
    }

    /**
     * Binds mSettings before loading because initStoredSettings reads through it; the package
     * check runs afterwards, so the fields are loaded even when the activity is then finished.
     */
    public static void init(Activity activity) {
        mSettings = activity.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

        initStoredSettings(activity);

        // When the running package name is not the expected application id, that string resource
        // is shown as a long, centered toast and the activity is finished.
        if (!activity.getPackageName().contentEquals("com.alreno.arplan")) {
            AlrenoToast.showNewToastWithGravity(activity, R.string.pirate_version_launch_message, Toast.LENGTH_LONG, Gravity.CENTER);
            activity.finish();
        }
    }

    /**
     * The screen size is read first because the default for video_w and the value of video_h
     * depend on it.
     */
    private static void initStoredSettings(Activity activity){
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        w_screen = displaymetrics.widthPixels;
        h_screen = displaymetrics.heightPixels;

        // Runs before the other reads, so RulerType.meas_units is set from storage or from the
        // locale.
        restore_units();//restore values system
        // Any exception from the file read or from the comparison is caught and printed, so
        // loading continues with the remaining fields.
        try {
            String _tmp_tmp = TxtUtils.readStringFromFile(Paths.path_to_rate_file, false);
            is_app_rated = AppSettings.getBoolean(APP_RATE, false) || _tmp_tmp.contentEquals("was rated");
        } catch (Exception e) {
            e.printStackTrace();
        }

        app_version_code = mSettings.getInt(APP_VERSION, -1);

        //restore hints
        hint_threed_flat = mSettings.getBoolean(APP_HINTS_THREED_FLAT, false);
        hint_info_flat = mSettings.getBoolean(APP_HINTS_INFO_FLAT, false);
        hint_add_door = mSettings.getBoolean(APP_HINTS_ADD_DOOR, false);
        hint_add_window = mSettings.getBoolean(APP_HINTS_ADD_WINDOW, false);
        hint_add_room = mSettings.getBoolean(APP_HINTS_ADD_ROOM, false);
        hint_checking_markup = mSettings.getBoolean(APP_HINTS_CHECKING_MARKUP, false);
        hint_edit_flat = mSettings.getBoolean(APP_HINTS_EDIT_FLAT, false);
        hint_generate_plan = mSettings.getBoolean(APP_HINTS_GENERATE_PLAN, false);
        hint_join_rooms = mSettings.getBoolean(APP_HINTS_JOIN_ROOMS, false);
        hint_share_flat = mSettings.getBoolean(APP_HINTS_SHARE_FLAT, false);
        hint_select_room = mSettings.getBoolean(APP_HINTS_SELECT_ROOM, false);
        hint_move_plan = mSettings.getBoolean(APP_HINTS_MOVE_PLAN, false);
        hint_evolvent_selection = mSettings.getBoolean(APP_HINTS_EVOLVENT_SELECTION, false);
        hint_click_room = mSettings.getBoolean(APP_HINTS_CLICK_ROOM, false);
        hint_clickable_zones = mSettings.getBoolean(APP_HINTS_CLICKABLE_ZONES, false);

        //restore time and counter of launches
        first_launch_time = mSettings.getString(APP_PREFERENCES_FIRST_LAUNCH_TIME, "");
        launch_counter = mSettings.getInt(APP_PREFERENCES_LAUNCH_COUNTER, 0);

        //restore sharing settings
        sharing_floor_selected = mSettings.getBoolean(APP_SHARING_FLOOR_SELECTED, true);
        sharing_walls_selected = mSettings.getBoolean(APP_SHARING_WALLS_SELECTED, true);
        sharing_jpg_selected = mSettings.getBoolean(APP_SHARING_FORMAT_JPG_SELECTED, false);
        sharing_dxf_selected = mSettings.getBoolean(APP_SHARING_FORMAT_DXF_SELECTED, false);
        sharing_pdf_selected = mSettings.getBoolean(APP_SHARING_FORMAT_PDF_SELECTED, true);
        sharing_info_selected = mSettings.getBoolean(APP_SHARING_INFO_SELECTED, true);
        sharing_photos_selected = mSettings.getBoolean(APP_SHARING_PHOTOS_SELECTED, false);

        tap_to_screen_help_showed = mSettings.getBoolean(APP_TAP_TO_SCREEN_HELP, false);
        is_scrolling_help_showed = mSettings.getBoolean(APP_VALEUS_SCROLL_ANIM_SHOWED, false);
        is_scrolling_info_help_showed = mSettings.getBoolean(APP_VALEUS_SCROLL_INFO_ANIM_SHOWED, false);

        is_already_asked_about_rw_permission = mSettings.getBoolean(APP_READ_WRITE_PERMISSION_ASK_ARULER, false);

        check_90 = mSettings.getBoolean(APP_CHECK_90, true);

        show_magnifier = mSettings.getBoolean(APP_SHOW_MAGNIFIER, true);
        show_planview = mSettings.getBoolean(APP_SHOW_PLANVIEW, true);
        show_nodes_edit_help = mSettings.getBoolean(APP_NODES_EDIT_HELP_SHOWED, true);

        // Falls back to "Recent" when no project name was stored.
        recent_projectname = getString(APP_LAST_PROJECT_NAME, "Recent");

        is_select_units_showed = getBoolean(APP_PREFERENCES_SELECT_UNITS_ACTIVITY, false);
        saved_planes_counter = mSettings.getInt(APP_SAVED_PLANES_COUNTER, 0);
        saved_images_counter = mSettings.getInt(APP_SAVED_IMAGES_COUNTER, 0);
        saved_videos_counter = mSettings.getInt(APP_SAVED_VIDEO_COUNTER, 0);

        max_video_time = mSettings.getInt(APP_VIDEO_TIMER, 30);

        // The screen width is the default, so video_w equals w_screen until a size is stored.
        video_w = mSettings.getInt(APP_PREFERENCES_VIDEO_SIZE, w_screen);
        // Scales the width by the screen's height-to-width ratio in float, then truncates; for
        // example, a 1080x2340 screen with video_w 720 gives 2340/1080*720 = 1560.
        video_h = (int) (1.f * h_screen / w_screen * video_w);

        is_prime_ruler_was_rated = mSettings.getBoolean(APP_RATE_PRIME_RULER, false);

        is_record_audio = mSettings.getBoolean(APP_PREFERENCES_RECORD_AUDIO, false);

        sortingMethod = mSettings.getInt(APP_PREFERENCES_SORTING_METHOD, 1);

        is_poly_auto_mode = getBoolean(APP_POLY_MODE, false);
        is_wave_animation_showed = getBoolean(APP_WAVE_ANIMATION_SHOWED, false);

        is_app_rated = getBoolean(APP_RATE, false);

        is_facebook_ad_install = AppSettings.getBoolean(APP_IS_FACEBOOK_AD_INSTALL, false);

        show_start_drawing_help = getBoolean(APP_START_DRAWING_HELP, false);
        show_take_snapshot_help = getBoolean(APP_TAKE_SNAPSHOT, true);
        show_more_elements_help = getBoolean(APP_MORE_ELEMENTS, false);
        show_stop_poly_help = getBoolean(APP_STOP_POLY, false);
        show_switch_units_help = getBoolean(APP_SWITCH_UNITS, false);
        show_delete_all_help = getBoolean(APP_DELETE_ALL, false);
        show_screen_ruler_help = getBoolean(APP_SCREEN_RULER_HELP, true);
        show_plan_help = getBoolean(APP_SHOW_PLAN_HELP, false);
        show_select_plan_help = getBoolean(APP_SELECT_PLANE_HELP, false);
        show_cancel_selected_plane_help = getBoolean(APP_CANCEL_SELECTED_PLANE_HELP, false);
        show_tap_to_generate_plan_help = getBoolean(APP_TAP_TO_GENERATE_PLAN_HELP, false);
        is_show_improve_recognition_help = getBoolean(APP_HOW_TO_IMPROVE_PLANES_DETECION, true);
        is_planes_detection_note_showed = getBoolean(APP_PLANES_DETECION_NOTE, false);
    }

    /**
     * Reloads the screen size and the stored fields through the mSettings already bound; it does
     * not rebind the file, so init or update_context must have run first.
     */
    public static void restore_settings(Activity activity) {
        initStoredSettings(activity);
    }

    /**
     * With nothing stored, the default follows the device locale: country code US gives INCHES,
     * and any other country, including an empty one, gives CENTIMETERS. A stored value takes
     * precedence.
     */
    public static void restore_units() {
        String _country_code = Locale.getDefault().getCountry();
        RulerType.meas_units = getValuesSystem(APP_VALUES_SYSTEM, _country_code.contentEquals("US") ? RulerType.UNITS.INCHES : RulerType.UNITS.CENTIMETERS);
        AlrenoLog("TEST", "restore_units");
    }

    /**
     * Screen size in pixels from the default display's metrics, refreshed by each init or
     * restore_settings.
     */
    public static int h_screen, w_screen;

    /**
     * Each writer opens an editor, puts one value and calls apply, which updates the in-memory
     * preferences at once and saves to disk in the background. The matching static field is not
     * changed here, so callers set it themselves.
     */
    public static void writeBoolean(String key, boolean value)
    {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void writeInteger(String key, int value)
    {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void writeString(String key, String value)
    {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Stores the enum as its int so getValuesSystem can read it back; any exception, such as from
     * an unbound mSettings, is printed and swallowed, and nothing is written.
     */
    public static void writeValuesSystemType(String key, RulerType.UNITS value)
    {
        try {
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putInt(key, RulerType.fromValuesToInt(value));
            editor.apply();
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Resets only the in-memory rate-dialog flag, so check_rate_dialog can show the dialog again
     * in the same process.
     */
    public static void clear_static_session_data(){
        AppSettings.has_rate_dialog_already_shown      = false;
    }
    /**
     * Rebinds mSettings from any context without reloading the static fields; values loaded
     * earlier stay as they are.
     */
    public static void update_context(Context context)
    {
        mSettings = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
    }


    /**
     * Returns false at once if the app is marked rated or the dialog was already shown this
     * session. Otherwise it returns true once a dialog has been scheduled, even though the delayed
     * task may still skip showing it, in which case has_rate_dialog_already_shown stays false.
     */
    public static boolean check_rate_dialog(Activity activity, AlrenoAlertDialog.OnRateClickListener listener, long delay_ms) {
        if (AppSettings.is_app_rated)
            return false;
        if (AppSettings.has_rate_dialog_already_shown)
            return false;
        show_rate_dialog(activity, listener, delay_ms);
        return true;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one. The activity is only checked after the delay, because it may have been destroyed or
     * started finishing in between.
     */
    private static void show_rate_dialog(Activity activity, AlrenoAlertDialog.OnRateClickListener listener, long delay_ms) {
        new Handler().postDelayed(() -> {
            if (activity == null) {
                return;
            }
            if (activity.isDestroyed()) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            // Logs a general event and a second one suffixed with the name from getContextName,
            // for example show_rate_dial_ followed by that name.
            final String classname = ActivityContextUtils.getContextName(activity);

            ActivityContextUtils.firebase_event(activity, "show_rate_dial");
            ActivityContextUtils.firebase_event(activity, "show_rate_dial_" + classname);

            AlrenoAlertDialog.showRateNewDialog(activity, listener);
            // Set only after the dialog is shown, so each call made during the delay schedules its
            // own task.
            AppSettings.has_rate_dialog_already_shown = true;
        }, delay_ms);
    }
    /**
     * The shorter overloads pass null for the runnables they lack.
     */
    public static void show_settings_dialog(Activity activity){
        show_settings_dialog(activity, null);
    }
    public static void show_settings_dialog(Activity activity, Runnable actions_after_planview_switch){
        show_settings_dialog(activity, actions_after_planview_switch, null);
    }
    /**
     * on_dismiss, when not null, runs once the dialog has closed.
     */
    public static void show_settings_dialog(Activity activity, Runnable actions_after_planview_switch, Runnable on_dismiss){
        // The switches start from the current static fields rather than from storage, so they
        // reflect any change made in memory.
        View rl = LayoutInflater.from(activity).inflate(R.layout.settings_layout, null);
        Dialog dialog = new ImmersiveDialog(activity, R.style.AlertDialogFlamingo);

        TextView units_tv = rl.findViewById(R.id.units_tv);
        Switch magn_switch = rl.findViewById(R.id.magnifier_switch);
        Switch _90_switch = rl.findViewById(R.id.degrees_90_switch);
        Switch planview_switch = rl.findViewById(R.id.planview_switch);

        magn_switch.setChecked(show_magnifier);
        _90_switch.setChecked(check_90);
        planview_switch.setChecked(show_planview);

        // Inside an ARBaseActivity, toggles are queued with addNewTaskExecutedInOnPreDraw instead
        // of run at once, so the field changes when that activity runs its pre-draw tasks.
        final boolean isArBaseActivity = activity instanceof ARBaseActivity;

        planview_switch.setOnClickListener(v -> {
            // The toggle flips the static field rather than reading the switch's checked state,
            // then persists the new value: a field that was true becomes false, and false is
            // stored.
            Runnable switch_planview = () -> writeBoolean(AppSettings.APP_SHOW_PLANVIEW, show_planview=!show_planview);
            if (!isArBaseActivity) {
                switch_planview.run();
                if (actions_after_planview_switch != null)
                    actions_after_planview_switch.run();
            }
            else {
                ARBaseActivity arbase_activity = (ARBaseActivity) activity;
                // actions_after_planview_switch is queued right after the toggle; outside an
                // ARBaseActivity it runs directly after the toggle.
                arbase_activity.addNewTaskExecutedInOnPreDraw(switch_planview);
                if (actions_after_planview_switch != null)
                    arbase_activity.addNewTaskExecutedInOnPreDraw(actions_after_planview_switch);
            }
        });
        _90_switch.setOnClickListener(v -> {
            Runnable switch_90 = () -> writeBoolean(AppSettings.APP_CHECK_90, check_90=!check_90);
            if (!isArBaseActivity) {
                switch_90.run();
            }
            else {
                ARBaseActivity arbase_activity = (ARBaseActivity) activity;
                arbase_activity.addNewTaskExecutedInOnPreDraw(switch_90);
            }
        });
        magn_switch.setOnClickListener(v -> {
            Runnable switch_magnifier = () -> writeBoolean(AppSettings.APP_SHOW_MAGNIFIER, show_magnifier=!show_magnifier);
            if (!isArBaseActivity) {
                switch_magnifier.run();
            }
            else {
                ARBaseActivity arbase_activity = (ARBaseActivity) activity;
                arbase_activity.addNewTaskExecutedInOnPreDraw(switch_magnifier);
            }
        });

        // The label shows the current unit system. Tapping the label's parent view vibrates, moves
        // RulerType to the next system and refreshes the label.
        units_tv.setText(AppData.getNameOfUnits(RulerType.meas_units));

        ((View) units_tv.getParent()).setOnClickListener(v -> {
            VibrationUtil.start_vibration(activity, 3);
            RulerType.next_measure_system();
            units_tv.setText(AppData.getNameOfUnits(RulerType.meas_units));
        });

        dialog.setContentView(rl);
        dialog.setCancelable(true);
        // on_dismiss runs for every way the dialog closes: a back press (the dialog is
        // cancelable), a tap on the background, or the cancel button.
        dialog.setOnDismissListener(d -> { if (on_dismiss != null) on_dismiss.run(); });

        rl.<View>findViewById(R.id.background_rl).setOnClickListener(v -> dialog.dismiss());
        // The cancel button goes through DelayedClickListener, while the background tap dismisses
        // directly.
        rl.<View>findViewById(R.id.cancel_btn).setOnClickListener(new DelayedClickListener(v -> {
            dialog.dismiss();
        }));

        AlrenoAlertDialog.show_with_prevention_of_navigation_bar(dialog);
    }


}
