/*
 * Holds the app's settings as public static fields that mirror one private SharedPreferences file,
 * plus small helpers that read and write that file. init or update_context must run first, because
 * every getter and writer goes through mSettings, which stays null until one of them sets it; init
 * then copies each stored value into its field through initStoredSettings. Other code reads the
 * fields directly and saves changes with the write helpers, whose apply calls commit in the
 * background. The class also builds the settings dialog, whose switches flip fields and write them
 * back, and it gates a delayed rate dialog with a per-session flag.
 */
package com.alreno.arplan.settings;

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
import com.alreno.arplan.AppData;
import com.alreno.arplan.R;
import com.alreno.arplan.help_activities.ActivityContextUtils;
import com.alreno.arplan.realtime.ForRuler.AR.RulerType;
import com.alreno.arplan.ui.ImmersiveDialog;
import com.alreno.arplan.utils.DelayedClickListener;
import com.alreno.arplan.utils.AlrenoAlertDialog;
import com.alreno.arplan.utils.AlrenoToast;
import com.alreno.arplan.utils.TxtUtils;
import com.alreno.arplan.utils.VibrationUtil;

import java.util.Locale;

public class AppSettings {

	// Settings name
	public static final String APP_PREFERENCES = "mysettings arplan";
	/**
	 * Each string is the literal SharedPreferences key; renaming one leaves the value stored under
	 * the old key unread, so existing installs fall back to the default given in
	 * initStoredSettings.
	 */
	public static final String APP_PREFERENCES_RECORD_AUDIO = "Record audio";
	public static final String APP_PREFERENCES_VIDEO_SIZE = "Video resolution";
	public static final String APP_VIDEO_TIMER = "Video max time";
	public static final String APP_PREFERENCES_SORTING_METHOD = "Sorting Method";
	public static final String APP_PREFERENCES_SELECT_UNITS_ACTIVITY = "Select units activity";
	public static final String APP_PREFERENCES_LAUNCH_COUNTER = "ARPlan 3D launch counter";
	public static final String APP_PREFERENCES_FIRST_LAUNCH_TIME = "ARPlan 3D first launch time";

	public static final String APP_RULER_TYPE= "ARPlan 3D type";
	public static final String APP_LAST_RULER_TYPE= "last ARPlan type";
	public static final String APP_VERSION = "ARPlan version";
	public static final String APP_READ_WRITE_PERMISSION_ASK_ARULER = "read write permission ask";

	public static final String APP_SHARING_FLOOR_SELECTED = "share floor selected";
	public static final String APP_SHARING_WALLS_SELECTED = "share walls selected";
	public static final String APP_SHARING_FORMAT_JPG_SELECTED = "share JPG selected";
	public static final String APP_SHARING_FORMAT_DXF_SELECTED = "share DXF selected";
	public static final String APP_SHARING_FORMAT_PDF_SELECTED = "share PDF selected";
	public static final String APP_SHARING_INFO_SELECTED = "share info selected";
	public static final String APP_SHARING_PHOTOS_SELECTED = "share photos selected";

	public static final String APP_TAP_TO_SCREEN_HELP = "tap to screen help";
	public static final String APP_VALEUS_SCROLL_ANIM_SHOWED = "values scrolling showed";
	public static final String APP_VALEUS_SCROLL_INFO_ANIM_SHOWED = "info scrolling showed";
	public static final String APP_VALUES_SYSTEM = "values system";
	public static final String APP_CHECK_90 = "check 90";
	public static final String APP_DELETE_ALL = "delete all help";
	public static final String APP_SHOW_MAGNIFIER = "show magnifier";
	public static final String APP_SHOW_PLANVIEW = "show planview";
	public static final String APP_NODES_EDIT_HELP_SHOWED = "nodes edit help showed";
	public static final String APP_LAST_PROJECT_NAME = "last projectname";
	public static final String APP_SAVED_PLANES_COUNTER = "nubmer of saved planes";
	public static final String APP_SAVED_VIDEO_COUNTER = "number of saved video";
	public static final String APP_SAVED_IMAGES_COUNTER = "number of saved images";
	public static final String APP_RATE_PRIME_RULER = "prime ruler rated";

	//LegacyRuler
	public static final String APP_SCREEN_RULER_HELP = "screen ruler help";

	//new RulerActivity
	public static final String APP_HINTS_GENERATE_PLAN = "hint generate plan measure activity";
	public static final String APP_HINTS_ADD_WINDOW = "hint add window measure activity";
	public static final String APP_HINTS_ADD_DOOR = "hint add door measure activity";
	public static final String APP_HINTS_ADD_ROOM = "hint add room flat activity";
	public static final String APP_HINTS_SELECT_ROOM = "hint select room flat activity";
	public static final String APP_HINTS_MOVE_PLAN = "hint move plan flat activity";
	public static final String APP_HINTS_CLICK_ROOM = "hint click room flat activity";
	public static final String APP_HINTS_CHECKING_MARKUP = "hint checking markup plan editor";
	public static final String APP_HINTS_THREED_FLAT = "hint threed flat activity";
	public static final String APP_HINTS_EVOLVENT_SELECTION = "hint select on evolvent";
	public static final String APP_HINTS_EDIT_FLAT = "hint edit flat activity";
	public static final String APP_HINTS_INFO_FLAT = "hint info flat activity";
	public static final String APP_HINTS_SHARE_FLAT = "hint share flat activity";
	public static final String APP_HINTS_JOIN_ROOMS = "hint join merge activity";
	public static final String APP_WAVE_ANIMATION_SHOWED = "wav animation showed";
	public static final String APP_ANGLES_DRAWING_TYPE = "angles drawing type";
	public static final String APP_POLY_MODE = "polygon mode";
	public static final String APP_RATE = "rate app";
	public static final String APP_START_DRAWING_HELP = "start draw help";
	public static final String APP_TAKE_SNAPSHOT = "take snapshot help";
	public static final String APP_MORE_ELEMENTS = "more elements help";
	public static final String APP_STOP_POLY="stop poly help";
	public static final String APP_SWITCH_UNITS="switch units help";
	public static final String APP_SELECT_PLANE_HELP = "show select plane help";
	public static final String APP_CANCEL_SELECTED_PLANE_HELP = "cancel selected plane help";
	public static final String APP_TAP_TO_GENERATE_PLAN_HELP = "tap to generate_plan_2D_adxf plan help";
	public static final String APP_HOW_TO_IMPROVE_PLANES_DETECION = "improve planes detection help";
	public static final String APP_SHOW_PLAN_HELP = "show plan help";

	public static final String APP_PLANES_DETECION_NOTE = "planes detection note";

	/**
	 * Not used as a preference key; it is a plain folder name constant.
	 */
	public static final String APP_FOLDER_NAME = "ARPlan 3D";


	//app globals
	static SharedPreferences mSettings;

	/**
	 * Never assigned here; volatile so a write made on one thread is seen by readers on other
	 * threads.
	 */
	public static volatile ADS_MODE ads_mode;
	public static volatile boolean is_pro;
	public static boolean is_app_rated;

	public static boolean is_special_landscape_version = false;

	public static boolean came_from_another_app = false;


	/**
	 * video_w is loaded from storage, and video_h is always derived from it using the screen
	 * aspect ratio rather than stored.
	 */
	public static int video_w,video_h;

	public static int screenRulerMode;

	//GLOBAL VARIABLES
	public static int w_screen,h_screen;
	/**
	 * Fields from here down hold copies of stored values, filled in by initStoredSettings; before
	 * that they keep Java defaults (false, 0, null).
	 */
	public static boolean check_90, is_poly_auto_mode;
	public static boolean tap_to_screen_help_showed, is_scrolling_help_showed, is_scrolling_info_help_showed;
	public static volatile boolean draw_time_log;
	/**
	 * Only set inside the delayed rate runnable and only reset by clear_static_session_data, so it
	 * is never persisted.
	 */
	public static boolean has_rate_dialog_already_shown; //appear only once in session
	public static int app_version_code;
	public static boolean show_magnifier,show_planview,show_nodes_edit_help,is_wave_animation_showed;
	public static String recent_projectname;
	public static int saved_planes_counter; //counts planes for Screen Ruler
	public static int saved_images_counter; //counts images
	public static int saved_videos_counter; //count video
	public static boolean is_record_audio;
	public static int max_video_time;
	public static boolean is_select_units_showed;
	public static boolean is_already_asked_about_rw_permission;
	public static int launch_counter;
	public static String first_launch_time;
	/**
	 * Starts at 1 so it has a usable value before init, and is reloaded from storage with the same
	 * default.
	 */
	public static int sortingMethod = 1;

	public static boolean sharing_floor_selected;
	public static boolean sharing_walls_selected;
	public static boolean sharing_jpg_selected;
	public static boolean sharing_dxf_selected;
	public static boolean sharing_pdf_selected;
	public static boolean sharing_info_selected;
	public static boolean sharing_photos_selected;
	public static boolean is_prime_ruler_was_rated;
	public static boolean delete_incomplete_projects;
	public static boolean draw_logs_permission; //для проверки журнала отрисовки (для дебага)

	//LegacyRuler
	public static boolean show_screen_ruler_help;

	//new RulerActivity
	public static boolean
			hint_generate_plan,
			hint_add_window,
			hint_add_door,
			hint_add_room,
			hint_select_room,
			hint_move_plan,
			hint_click_room,
			hint_checking_markup,
			hint_threed_flat,
			hint_evolvent_selection,
			hint_edit_flat,
			hint_info_flat,
			hint_share_flat,
			hint_join_rooms,
			show_start_drawing_help, //start draw
			show_take_snapshot_help, //capture point
			show_more_elements_help, //more elements
			show_stop_poly_help, // stop poly
			show_switch_units_help, //change units
			show_delete_all_help, //delete all
			show_select_plan_help, //select plan help
			show_cancel_selected_plane_help, //cancel selecting plan
			show_tap_to_generate_plan_help, //generate plan
			is_show_improve_recognition_help,
			is_planes_detection_note_showed,
			show_plan_help;

	/**
	 * The same five video time limits that to_next_video_timer cycles through, in the same
	 * descending order.
	 */
	private static final int[] video_max_times={120,60,30,20,10};

	/**
	 * Logs at error level only when draw_logs_permission is on; the message is msg followed
	 * directly by e.getMessage(), so e must be non-null when logging is enabled.
	 */
	public static void AlrenoLog(String tag, String msg, Exception e){
		if(draw_logs_permission){
			Log.e(tag, msg + e.getMessage());
		}
	}

	public static void AlrenoLog(String tag, String msg){
		if(draw_logs_permission)
			Log.e(tag, msg);
	}

	public enum ADS_MODE{
		ADFREE, NONPERSONALADS, PERSONALADS
	}

	/**
	 * Resets the once-per-session rate gate so check_rate_dialog may schedule the dialog again.
	 */
	public static void clear_static_session_data(){
		has_rate_dialog_already_shown=false;
	}

	/**
	 * mSettings must be assigned before initStoredSettings, because restore_units and every field
	 * load read through it.
	 */
	public static void init(final Activity context){
		//Init Global Settings. And app start LOGIC
		mSettings = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

		initStoredSettings(context);

		String package_name = context.getPackageName();

		// When the running package name differs from the expected one, a long centered toast is
		// shown and the activity is finished; the settings have already been loaded by then.
		if(!package_name.contentEquals("com.alreno.arplan")){
			AlrenoToast.showNewToastWithGravity(context, R.string.pirate_version_launch_message, Toast.LENGTH_LONG, Gravity.CENTER);
			context.finish();
		}
	}

	/**
	 * Reloads every field from storage; unlike init it does not reassign mSettings, so init or
	 * update_context must have run earlier.
	 */
	public static void restore_settings(final Activity context){
		initStoredSettings(context);
	}

	/**
	 * Only rebinds mSettings from the given activity and reloads no fields.
	 */
	public static void update_context(final Activity context){
		mSettings = context.getSharedPreferences(AppSettings.APP_PREFERENCES,Context.MODE_PRIVATE);
	}

	/**
	 * The locale only picks the default: CENTIMETERS normally, INCHES when the country code is US;
	 * a unit system stored under APP_VALUES_SYSTEM always wins over it.
	 */
	public static void restore_units(){
		RulerType.UNITS current_units = RulerType.UNITS.CENTIMETERS;
		if(Locale.getDefault().getCountry().contentEquals("US")) current_units = RulerType.UNITS.INCHES;
		RulerType.meas_units = AppSettings.getValuesSystem(AppSettings.APP_VALUES_SYSTEM, current_units);

		AlrenoLog("TEST", "restore_units");
	}

	/**
	 * Screen size is read first because the video width default and video height below depend on
	 * it.
	 */
	private static void initStoredSettings(final Activity context){

		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		w_screen = dm.widthPixels;
		h_screen = dm.heightPixels;

		restore_units();

		try{
			// The app counts as rated if either the preference or the rate file text says so; if
			// reading the file throws, the exception is printed and is_app_rated keeps its earlier
			// value.
			String has_rated = TxtUtils.readStringFromFile(Paths.path_to_rate_file, false);
			is_app_rated = getBoolean(APP_RATE, false) || has_rated.contentEquals("was rated");
		}catch (Exception ex){ ex.printStackTrace(); }

		// -1 means no version code has been stored yet.
		app_version_code = mSettings.getInt(APP_VERSION,-1);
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

		// An empty string means no first launch time has been stored.
		first_launch_time = mSettings.getString(APP_PREFERENCES_FIRST_LAUNCH_TIME, "");
		launch_counter = mSettings.getInt(APP_PREFERENCES_LAUNCH_COUNTER, 0);

		// Sharing defaults for a fresh install: floor, walls, PDF and info selected; JPG, DXF and
		// photos not selected.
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
		is_already_asked_about_rw_permission = mSettings.getBoolean(APP_READ_WRITE_PERMISSION_ASK_ARULER,false);
		// The magnifier, plan view and 90 degree check are on by default, so the dialog switches
		// start checked on a fresh install.
		check_90 = mSettings.getBoolean(APP_CHECK_90, true);
		show_magnifier = mSettings.getBoolean(APP_SHOW_MAGNIFIER, true);
		show_planview=mSettings.getBoolean(APP_SHOW_PLANVIEW, true);
		show_nodes_edit_help=mSettings.getBoolean(APP_NODES_EDIT_HELP_SHOWED, true);
		// Goes through the getString helper, which reads mSettings the same way; "Recent" is used
		// when no project name is stored.
		recent_projectname = getString(APP_LAST_PROJECT_NAME, "Recent");
		is_select_units_showed = getBoolean(APP_PREFERENCES_SELECT_UNITS_ACTIVITY,false);
		saved_planes_counter = mSettings.getInt(APP_SAVED_PLANES_COUNTER,0);
		saved_images_counter = mSettings.getInt(APP_SAVED_IMAGES_COUNTER,0);
		saved_videos_counter = mSettings.getInt(APP_SAVED_VIDEO_COUNTER,0);
		// Defaults to 30, one of the values in video_max_times and to_next_video_timer.
		max_video_time = mSettings.getInt(AppSettings.APP_VIDEO_TIMER,30);
		// With no stored width, the video width is the screen width, which keeps the full screen
		// size.
		video_w = mSettings.getInt(AppSettings.APP_PREFERENCES_VIDEO_SIZE,w_screen);
		// Height keeps the screen aspect ratio: on a 1080 by 2340 screen with a stored width of
		// 720, 2340 / 1080 * 720 = 1560; the float math avoids the integer division that would
		// turn 2340 / 1080 into 2.
		video_h = (int)((float)h_screen/(float)w_screen*video_w);
		is_prime_ruler_was_rated = mSettings.getBoolean(APP_RATE_PRIME_RULER, false);
		is_record_audio = mSettings.getBoolean(APP_PREFERENCES_RECORD_AUDIO, false);
		sortingMethod = mSettings.getInt(APP_PREFERENCES_SORTING_METHOD, 1);

        //RulerActivity variables
		is_poly_auto_mode = getBoolean(APP_POLY_MODE,false);
		is_wave_animation_showed = getBoolean(APP_WAVE_ANIMATION_SHOWED, false);
		is_app_rated = getBoolean(APP_RATE,false);
		show_start_drawing_help = getBoolean(APP_START_DRAWING_HELP,false);
		show_take_snapshot_help = getBoolean(APP_TAKE_SNAPSHOT,true);
		show_more_elements_help = getBoolean(APP_MORE_ELEMENTS,false);
		show_stop_poly_help = getBoolean(APP_STOP_POLY,false);
		show_switch_units_help = getBoolean(APP_SWITCH_UNITS,false);
		show_delete_all_help = getBoolean(APP_DELETE_ALL,false);
		show_screen_ruler_help = getBoolean(APP_SCREEN_RULER_HELP,true);
		show_plan_help = getBoolean(APP_SHOW_PLAN_HELP, false);
		show_select_plan_help = getBoolean(APP_SELECT_PLANE_HELP, false);
		show_cancel_selected_plane_help = getBoolean(APP_CANCEL_SELECTED_PLANE_HELP, false);
		show_tap_to_generate_plan_help = getBoolean(APP_TAP_TO_GENERATE_PLAN_HELP, false);
		is_show_improve_recognition_help = getBoolean(APP_HOW_TO_IMPROVE_PLANES_DETECION, true);
		is_planes_detection_note_showed = getBoolean(APP_PLANES_DETECION_NOTE, false);
	}


	public static void show_settings_dialog(final Activity context){
		show_settings_dialog(context, null);
	}

	/**
	 * Returns true only when a rate dialog was scheduled; a true result does not mean it was
	 * shown, since the delayed runnable can still bail out.
	 */
	public static boolean check_rate_dialog(final Activity context, AlrenoAlertDialog.OnRateClickListener rate_click, long delay){
		if(is_app_rated) return false; // App Rated
		if(has_rate_dialog_already_shown) return false;
		show_rate_dialog(context, rate_click, delay);
		return true;
	}

	/**
	 * new Handler() with no argument binds to the calling thread's Looper, so this must be called
	 * from a thread that has one, normally the UI thread; the run happens after delay
	 * milliseconds.
	 */
	private static void show_rate_dialog(final Activity context, AlrenoAlertDialog.OnRateClickListener rate_click, long delay) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The activity may have been closed during the delay, and showing a dialog on a
				// destroyed or finishing activity would fail, so each case skips the dialog.
				if (context == null) return;
				if (context.isDestroyed()) return;
				if (context.isFinishing()) return;

				String activity_name = ActivityContextUtils.getContextName(context);
				// Two analytics events are sent: a general one and one suffixed with the activity
				// name, so counts can be split per screen.
				ActivityContextUtils.firebase_event(context, "show_rate_dial");
				ActivityContextUtils.firebase_event(context, "show_rate_dial_"+activity_name);

				AlrenoAlertDialog.showRateNewDialog(context, rate_click);
				// The flag is set only here, after showing, so it stays false while the delay is
				// pending.
				has_rate_dialog_already_shown = true;
			}
		}, delay);
	}

	/**
	 * show_planview_runnable may be null; when given, it runs after the plan view toggle, letting
	 * the caller react to the new value.
	 */
	public static void show_settings_dialog(final Activity context, Runnable show_planview_runnable){
		//inflating dialog layout
		View view = LayoutInflater.from(context).inflate(R.layout.settings_layout, null);

		//dialog
		final Dialog alertDialog = new ImmersiveDialog(context, R.style.AlertDialogFlamingo);

		//views init
		final TextView units_tv=(TextView)view.findViewById(R.id.units_tv);
		final Switch magnifier_switch = (Switch) view.findViewById(R.id.magnifier_switch);
		final Switch degrees_90_switch = (Switch) view.findViewById(R.id.degrees_90_switch);
		final Switch planview_switch = (Switch) view.findViewById(R.id.planview_switch);

		//switches states
		magnifier_switch.setChecked(AppSettings.show_magnifier);
		degrees_90_switch.setChecked(AppSettings.check_90);
		planview_switch.setChecked(AppSettings.show_planview);

		//activity context
		final boolean came_from_measure_activity = context instanceof ARBaseActivity;

		//listeners
		planview_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ^= true flips the flag, and the new value is written straight away, so the field
				// and the stored preference match after each click.
				Runnable runnable = new Runnable() { @Override public void run() {AppSettings.show_planview^=true; AppSettings.writeBoolean(AppSettings.APP_SHOW_PLANVIEW,AppSettings.show_planview);} };
				// Outside an ARBaseActivity the toggle and the callback run right away; inside one
				// they are handed to the activity's on-pre-draw task list, so the change happens
				// at a frame boundary rather than in the middle of AR rendering.
				if(!came_from_measure_activity)	{ runnable.run(); if(show_planview_runnable!=null) show_planview_runnable.run();}
				else {
					((ARBaseActivity)context).addNewTaskExecutedInOnPreDraw(runnable);
					// The callback is queued after the toggle runnable, so when the tasks run in
					// the order added, it sees the already flipped value.
					if(show_planview_runnable!=null) ((ARBaseActivity)context).addNewTaskExecutedInOnPreDraw(show_planview_runnable);
				}
			}
		});

		degrees_90_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same flip-and-write pattern as the plan view switch, with no follow-up callback.
				Runnable runnable = new Runnable() { @Override public void run() {AppSettings.check_90^=true; AppSettings.writeBoolean(AppSettings.APP_CHECK_90,AppSettings.check_90);} };
				if(!came_from_measure_activity)	runnable.run();
				else  ((ARBaseActivity)context).addNewTaskExecutedInOnPreDraw(runnable);
			}
		});

		magnifier_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same flip-and-write pattern for the magnifier flag.
				Runnable runnable = new Runnable() { @Override public void run() {AppSettings.show_magnifier^=true; AppSettings.writeBoolean(AppSettings.APP_SHOW_MAGNIFIER,AppSettings.show_magnifier);} };
				if(!came_from_measure_activity)	runnable.run();
				else  ((ARBaseActivity)context).addNewTaskExecutedInOnPreDraw(runnable);
			}
		});

		// The label shows the current unit system; clicking the whole row, the label's parent,
		// advances RulerType to its next unit system and refreshes the label from
		// RulerType.meas_units.
		units_tv.setText(AppData.getNameOfUnits(RulerType.meas_units));
		((View)units_tv.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The vibration is a tap feedback only; the unit change itself is done by
				// next_measure_system.
				VibrationUtil.start_vibration(context, 3);
				RulerType.next_measure_system();
				units_tv.setText(AppData.getNameOfUnits(RulerType.meas_units));
			}
		});

		alertDialog.setContentView(view);

		// Back press cancels the dialog, and a tap on the background layout dismisses it too.
		alertDialog.setCancelable(true);

		view.findViewById(R.id.background_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		//OK button
		view.findViewById(R.id.cancel_btn).setOnClickListener(new DelayedClickListener(v -> alertDialog.dismiss()));

		//showing
		AlrenoAlertDialog.show_with_prevention_of_navigation_bar(alertDialog);
	}

	/**
	 * Units are stored as an int code; the fallback unit is converted to its code first, so a
	 * missing key gives back cur_values after the round trip through fromIntToValues.
	 */
	public static RulerType.UNITS getValuesSystem(String value, RulerType.UNITS cur_values)
	{
		int values_code = RulerType.fromValuesToInt(cur_values);
		return RulerType.fromIntToValues(mSettings.getInt(value, values_code));
	}

	/**
	 * Any exception here, including one from a null mSettings, is caught and printed, so a failed
	 * save is silent apart from the stack trace.
	 */
	public static void writeValuesSystemType(String value,RulerType.UNITS values_system)
	{
		try {
			SharedPreferences.Editor editor = mSettings.edit();
			int values_code = RulerType.fromValuesToInt(values_system);
			editor.putInt(value, values_code);
			editor.apply();
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
	}

	public static String getString(String name, String defValue)
	{
		return mSettings.getString(name, defValue);
	}

	public static boolean getBoolean(String name, boolean defValue)
	{
		return mSettings.getBoolean(name, defValue);
	}

	/**
	 * The write helpers use apply, which updates the in-memory preferences at once and writes to
	 * disk later; none of them change the matching static field, so callers update it themselves.
	 */
	public static void writeBoolean(String name, boolean value)
	{
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(name, value);
		editor.apply();
	}

	public static int getInteger(String name, int defValue)
	{
		return mSettings.getInt(name, defValue);
	}

	public static void writeInteger(String name, int value)
	{
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt(name, value);
		editor.apply();
	}

	public static void writeString(String name, String value)
	{
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putString(name, value);
		editor.apply();
	}

	/**
	 * Maps a menu index to a video width: 0 means the current video_w, 1 to 4 are fixed widths
	 * from 1080 down to 360, and any other index gives -1.
	 */
	private static int from_id_to_video_size(int id_size_video) {
		switch(id_size_video){
			case 0: return AppSettings.video_w;
			case 1: return 1080;
			case 2: return 720;
			case 3: return 480;
			case 4: return 360;
			default: return -1;
		}
	}

	/**
	 * video_w is checked before the fixed sizes, so when video_w is 1080 an input of 1080 returns
	 * 0, not 1; unknown sizes give -1.
	 */
	private static int from_videosize_to_id(int videosize) {
		if(videosize==AppSettings.video_w) return 0;
		switch(videosize){
			case 1080: return 1;
			case 720: return 2;
			case 480: return 3;
			case 360: return 4;
			default: return -1;
		}
	}

	/**
	 * Steps to the next lower time limit and wraps from 10 back to 120, for example 30 gives 20; a
	 * value outside the five known limits gives -1.
	 */
	private static int to_next_video_timer(int v){
		switch (v){
			case 120: return 60;
			case 60: return 30;
			case 30: return 20;
			case 20: return 10;
			case 10: return 120;
			default: return -1;
		}
	}
}
