/*
 * Drives the AR activity's advice banner and a separate null-hit banner, choosing text, colours,
 * icons, animation and vibration for each kind of advice. Advice texts are loaded from string
 * resources into static maps. Inverted copies of those maps let the class recover which advice is
 * showing by reading the text back from the view, so the displayed text is the main record of
 * state. show_advise and show_null_hit_advise first ask check_advise or check_null_hit_advise
 * whether the request differs from what is on screen, and the hide methods clear that text. After
 * each change a delayed relayout of the corner layout is posted.
 */
package com.alreno.arplan.measure_ar.utils;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.ar.core.Plane;
import com.alreno.arplan.ARMainActivity;
import com.alreno.arplan.R;
import com.alreno.arplan.ui.CustomRatioGifImageView;
import com.alreno.arplan.utils.VibrationUtil;

import java.util.HashMap;
import java.util.Map;

public class AdvisesManager {

    private final View advise_view, advise_first_rl, corner_layout, warning_iv, height_message_rl;
    private final TextView advise_tv, height_message_tv;
    private final CustomRatioGifImageView height_problem_giv;
    /**
     * Every value has a text in advises_map, but HEIGHT_TOO_CLOSE_DISTANCE puts an extrude text in
     * the main text view and shows its own text only in the height message.
     */
    public enum ADVISE{
        START_MARKUP_CORNERS_FLOOR,
        START_MARKUP_CORNERS_CEILING,
        SELECT_NEXT_CORNER,
        ADD_HEIGHT,
        EXTRUDE_HEIGHT_FROM_FLOOR,
        EXTRUDE_HEIGHT_FROM_CEILING,
        ADD_DOOR_OR_WINDOW,
        GENERATE_PLAN,
        SELECT_HEIGHT_BASEPOINT_FLOOR,
        SELECT_HEIGHT_BASEPOINT_CEILING,
        START_PLANES_DETECTION,
        PLANE_IS_TOO_CLOSE,
        PLANE_IS_TOO_FAR,
        CONTINUE_MOVING_PHONE_TO_INCLUDE_LARGER_AREA,
        NULL_HIT_GENERAL,
        NULL_HIT_FLOOR_SELECTED,
        NULL_HIT_CEILING_SELECTED,
        HEIGHT_CRITICAL_ANGLE_OBSERVED,
        HEIGHT_TOO_CLOSE_DISTANCE
    }
    /**
     * Kinds of advice for the separate null-hit banner, with texts of their own.
     */
    public enum ADVISE_NULL_HIT{
        NULL_HIT_CEILING_SELECTED, NULL_HIT_FLOOR_SELECTED
    }

    /**
     * Static and so shared by every instance; each constructor call refills all four maps from the
     * current activity's resources.
     */
    private static final Map<ADVISE_NULL_HIT, String> advises_null_hit_map = new HashMap<>();
    /**
     * Maps a displayed null-hit text back to its advice, so the banner's text alone tells which
     * advice is showing.
     */
    private static final Map<String, ADVISE_NULL_HIT> advises_null_hit_map_inverted = new HashMap<>();

    private static final Map<ADVISE, String> advises_map = new HashMap<>();
    /**
     * Maps a displayed text back to its advice; if two advice texts were equal, only one of those
     * advices could be recovered.
     */
    private static final Map<String, ADVISE> advises_map_inverted = new HashMap<>();
    /**
     * Advice in this list shows the warning icon, and all other advice hides it.
     */
    private static final ADVISE[] critical_cases = new ADVISE[]{
            ADVISE.HEIGHT_CRITICAL_ANGLE_OBSERVED,
            ADVISE.PLANE_IS_TOO_FAR,
            ADVISE.PLANE_IS_TOO_CLOSE,
            ADVISE.NULL_HIT_GENERAL,
            ADVISE.NULL_HIT_FLOOR_SELECTED,
            ADVISE.NULL_HIT_CEILING_SELECTED
    };

    private final TextView advise_null_hit_tv;
    private final View advise_null_hit;

    private final ARMainActivity activity;

    private boolean check_critical_case(ADVISE advise){
        for (ADVISE critical_case : critical_cases) {
            if (critical_case.equals(advise)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Returns its argument unchanged, so view text is matched against the maps exactly as stored.
     */
    private String get_canonical_string(String string){
        return string;
    }
    /**
     * Returns true when the requested advice should be shown, judging by the advice recovered from
     * advise_tv's text and by the visibility of the height message.
     */
    public boolean check_advise(ADVISE advise){
        ADVISE advise_curr = advises_map_inverted.get(get_canonical_string(advise_tv.getText().toString()));
        // HEIGHT_TOO_CLOSE_DISTANCE writes an extrude text into advise_tv, so while an extrude
        // text is shown it counts as a duplicate only if the height message is visible; for
        // example, once it has been shown, advise_curr is EXTRUDE_HEIGHT_FROM_FLOOR, the message
        // is VISIBLE, and the call returns false.
        if(advise==ADVISE.HEIGHT_TOO_CLOSE_DISTANCE) {
            return ((advise_curr==ADVISE.EXTRUDE_HEIGHT_FROM_FLOOR || advise_curr==ADVISE.EXTRUDE_HEIGHT_FROM_CEILING)?(
                    height_message_rl.getVisibility()==View.INVISIBLE): (advise_curr == null || !advise_curr.equals(advise)));
        }
        else {
            // While the height message is visible, any advice other than
            // HEIGHT_CRITICAL_ANGLE_OBSERVED passes, so it can replace the message even if
            // advise_tv already holds the same text; otherwise advice passes only if it differs
            // from the one shown.
            return advise==ADVISE.HEIGHT_CRITICAL_ANGLE_OBSERVED || height_message_rl.getVisibility()!=View.VISIBLE ? (advise_curr == null || !advise_curr.equals(advise)) : true;
        }
    }
    /**
     * Same duplicate test for the null-hit banner: true unless its text already maps to the
     * requested advice.
     */
    public boolean check_null_hit_advise(ADVISE_NULL_HIT advise){
        ADVISE_NULL_HIT advise_curr = advises_null_hit_map_inverted.get(get_canonical_string(advise_null_hit_tv.getText().toString()));
        return advise_curr==null || !advise_curr.equals(advise);
    }

    /**
     * id and null_hit_id are looked up in the activity's view tree, so the layout must already be
     * inflated; corner_layout may be null, and then no relayout is posted.
     */
    public AdvisesManager(ARMainActivity activity, View corner_layout, int id, int null_hit_id){
        this.activity = activity;
        advises_map.put(ADVISE.START_MARKUP_CORNERS_FLOOR, activity.getString(R.string.advise_start_markup_floor));
        advises_map.put(ADVISE.START_MARKUP_CORNERS_CEILING, activity.getString(R.string.advise_start_markup_ceiling));
        advises_map.put(ADVISE.SELECT_NEXT_CORNER, activity.getString(R.string.advise_next_corner));
        advises_map.put(ADVISE.ADD_HEIGHT, activity.getString(R.string.advise_add_height));
        advises_map.put(ADVISE.EXTRUDE_HEIGHT_FROM_FLOOR, activity.getString(R.string.advise_extrude_height_from_floor));
        advises_map.put(ADVISE.EXTRUDE_HEIGHT_FROM_CEILING, activity.getString(R.string.advise_extrude_height_from_ceiling));
        advises_map.put(ADVISE.ADD_DOOR_OR_WINDOW, activity.getString(R.string.advise_add_door));
        advises_map.put(ADVISE.GENERATE_PLAN, activity.getString(R.string.advise_generate_plan));
        advises_map.put(ADVISE.SELECT_HEIGHT_BASEPOINT_FLOOR, activity.getString(R.string.select_height_basepoint_floor));
        advises_map.put(ADVISE.START_PLANES_DETECTION, activity.getString(R.string.start_planes_detection));
        advises_map.put(ADVISE.PLANE_IS_TOO_CLOSE, activity.getString(R.string.plane_is_too_close));
        advises_map.put(ADVISE.PLANE_IS_TOO_FAR, activity.getString(R.string.plane_is_too_far));
        advises_map.put(ADVISE.CONTINUE_MOVING_PHONE_TO_INCLUDE_LARGER_AREA, activity.getString(R.string.continue_phone_moving));
        advises_map.put(ADVISE.NULL_HIT_GENERAL, activity.getString(R.string.null_hit_general_advise));
        advises_map.put(ADVISE.NULL_HIT_FLOOR_SELECTED, activity.getString(R.string.null_hit_floor_selected));
        advises_map.put(ADVISE.NULL_HIT_CEILING_SELECTED, activity.getString(R.string.null_hit_ceiling_selected));
        advises_map.put(ADVISE.SELECT_HEIGHT_BASEPOINT_CEILING, activity.getString(R.string.select_height_basepoint_ceiling));
        advises_map.put(ADVISE.HEIGHT_CRITICAL_ANGLE_OBSERVED, activity.getString(R.string.height_basepoint_too_close));
        advises_map.put(ADVISE.HEIGHT_TOO_CLOSE_DISTANCE, activity.getString(R.string.height_basepoint_too_close_distance));
        // Runs after every text is stored, so each advice can be recovered from its own text.
        for (ADVISE advise : advises_map.keySet())
            advises_map_inverted.put(advises_map.get(advise), advise);

        advises_null_hit_map.put(ADVISE_NULL_HIT.NULL_HIT_CEILING_SELECTED, activity.getString(R.string.advise_nullhit_from_ceiling));
        advises_null_hit_map.put(ADVISE_NULL_HIT.NULL_HIT_FLOOR_SELECTED, activity.getString(R.string.advise_nullhit_from_floor));
        for (ADVISE_NULL_HIT advise : advises_null_hit_map.keySet())
            advises_null_hit_map_inverted.put(advises_null_hit_map.get(advise), advise);

        // The text, icon and height views are searched inside advise_view, while advise_first_rl
        // is searched activity-wide.
        advise_view = activity.findViewById(id);
        advise_first_rl = activity.findViewById(R.id.advise_first_rl);
        this.corner_layout = corner_layout;
        advise_tv = advise_view.findViewById(R.id.advise_large_tv);
        warning_iv = advise_view.findViewById(R.id.warning_iv);
        height_message_rl = advise_view.findViewById(R.id.height_message_rl);
        height_message_tv = advise_view.findViewById(R.id.height_message_tv);
        height_problem_giv = advise_view.findViewById(R.id.height_problem_giv);
        advise_null_hit = activity.findViewById(null_hit_id);
        advise_null_hit_tv = advise_null_hit.findViewById(R.id.advise_tv);
    }
    /**
     * Clears the text as well as hiding the view, because check_advise reads the text, not the
     * visibility, to find the current advice.
     */
    public void hide_advise(){
        if(advise_view.getVisibility()==View.VISIBLE) advise_view.setVisibility(View.INVISIBLE);
        advise_tv.setText("");
        // new Handler() binds to the calling thread's Looper, so these methods must run on a
        // thread that has one, normally the UI thread.
        if(corner_layout!=null)
            new Handler().postDelayed(corner_layout::requestLayout, 100);
    }
    /**
     * Vibrates like the show methods do and removes the red background set by
     * show_null_hit_advise.
     */
    public void hide_null_hit_advise(){
        VibrationUtil.start_vibration(activity, 3);
        advise_null_hit.setBackground(null);
        advise_null_hit_tv.setText("");
        advise_null_hit_tv.setVisibility(View.INVISIBLE);
        if(corner_layout!=null)
            new Handler().postDelayed(corner_layout::requestLayout, 100);
    }
    /**
     * Judged by text, not visibility: any non-empty text counts as showing.
     */
    public boolean is_null_hit_advise_showing(){
        return !advise_null_hit_tv.getText().toString().contentEquals("");
    }
    /**
     * Reports only the main banner; the null-hit banner is tracked separately.
     */
    public boolean is_showing(){
        return advise_view.getVisibility()==View.VISIBLE;
    }
    /**
     * Shortcut that always runs the duplicate check before drawing.
     */
    public void show_advise(ADVISE advise, Plane.Type plane_type){
        show_advise(advise, true, plane_type);
    }
    /**
     * When force is false, the duplicate check is skipped and the advice is redrawn, vibration and
     * animation included.
     */
    public void show_advise(ADVISE advise, boolean force, Plane.Type plane_type){
        if(force && !check_advise(advise)) return;

        // Plane type only matters for the two height advices: HORIZONTAL_DOWNWARD_FACING selects
        // the ceiling text or image, and any other value, including null, selects the floor one.
        if(advise==ADVISE.HEIGHT_TOO_CLOSE_DISTANCE) {
            if (plane_type==Plane.Type.HORIZONTAL_DOWNWARD_FACING) {
                advise_tv.setText(advises_map.get(ADVISE.EXTRUDE_HEIGHT_FROM_CEILING));
            }
            else{
                advise_tv.setText(advises_map.get(ADVISE.EXTRUDE_HEIGHT_FROM_FLOOR));
            }
        }
        else{
            advise_tv.setText(advises_map.get(advise));
        }
        // Made visible here for every advice and hidden again only in the critical-angle branch.
        advise_first_rl.setVisibility(View.VISIBLE);
        // Too-close distance shows black text on the regular height background with no instruction
        // image.
        if(advise==ADVISE.HEIGHT_TOO_CLOSE_DISTANCE){
            activity.firebase_event("height_too_close_basepoint_event");
            height_message_rl.setVisibility(View.VISIBLE);
            height_message_rl.setBackground(AppCompatResources.getDrawable(activity, R.drawable.roundcornersrect_advise_height_basepoint_too_close));
            height_message_tv.setTextColor(Color.BLACK);
            height_message_tv.setText(activity.getString(R.string.height_basepoint_too_close_distance));
            height_problem_giv.setVisibility(View.GONE);
            YoYo.with(Techniques.FlipInX).duration(300).playOn(height_message_tv);
        }
        else if(advise==ADVISE.HEIGHT_CRITICAL_ANGLE_OBSERVED){
            activity.firebase_event("height_critical_angle_event");
            advise_first_rl.setVisibility(View.GONE);
            height_message_rl.setVisibility(View.VISIBLE);
            height_message_rl.setBackground(AppCompatResources.getDrawable(activity, R.drawable.roundcornersrect_advise_height_basepoint_too_close_red));
            height_message_tv.setTextColor(Color.WHITE);
            height_message_tv.setText(activity.getString(R.string.height_basepoint_too_close));
            height_problem_giv.setVisibility(View.VISIBLE);
            if(plane_type==Plane.Type.HORIZONTAL_DOWNWARD_FACING)
                height_problem_giv.setImageResource(R.drawable.height_problem_instruction_ceiling);
            else
                height_problem_giv.setImageResource(R.drawable.height_problem_instruction_floor);
            YoYo.with(Techniques.FlipInX).duration(300).playOn(height_message_tv);
        }
        else{
            // Any other advice hides the height message, which check_advise then sees as
            // INVISIBLE.
            height_message_rl.setVisibility(View.INVISIBLE);
        }
        // Only an INVISIBLE view is made visible; a view set to GONE elsewhere stays GONE.
        if(advise_view.getVisibility()==View.INVISIBLE) advise_view.setVisibility(View.VISIBLE);
        if(check_critical_case(advise))
            warning_iv.setVisibility(View.VISIBLE);
        else
            warning_iv.setVisibility(View.GONE);
        VibrationUtil.start_vibration(activity, 3);
        YoYo.with(Techniques.FlipInX).duration(300).playOn(advise_tv);
        // The relayout waits 300 ms, the same duration as the flip animation.
        if(corner_layout!=null)
            new Handler().postDelayed(corner_layout::requestLayout, 300);
    }
    /**
     * Shows the text, the red background and a vibration for a null-hit advice, unless the same
     * text is already shown.
     */
    public void show_null_hit_advise(ADVISE_NULL_HIT advise){
        if(!check_null_hit_advise(advise)) return;

        advise_null_hit_tv.setText(advises_null_hit_map.get(advise));
        advise_null_hit_tv.setVisibility(View.VISIBLE);
        advise_null_hit.setBackgroundResource(R.drawable.roundcornersrect_advise_height_basepoint_too_close_red);
        YoYo.with(Techniques.FlipInX).duration(300).playOn(advise_null_hit_tv);
        VibrationUtil.start_vibration(activity, 3);
        if(corner_layout!=null)
            new Handler().postDelayed(corner_layout::requestLayout, 300);
    }
}
