/*
 * Shows a modal dialog where the user types a new length for one measured segment of a wall
 * evolvent, then applies it to the selected door or window outline. The current length comes from
 * the segment's endpoints times the renderer scale factor. It is shown in the chosen units, and on
 * accept it is converted back and compared with the old value to get a signed delta. The segment
 * type decides whether that delta shifts the whole outline, moves two vertices or rescales two
 * opposite edges, after checks against the wall's extent. The edited outline is then packed back
 * and the object's contours are rebuilt, with the caller's listeners fired around the edit.
 */
package com.alreno.arplan.room.editor.wallsevolvent_new;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alreno.arplan.R;
import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.room.editor.structures.ValueActiveAreaEvolvent;
import com.alreno.arplan.room.threed.opengl_viewer.common.PolyUtils;
import com.alreno.arplan.room.utils.WallsEvolventManager;
import com.alreno.arplan.utils.AlrenoToast;
import com.alreno.arplan.utils.interfaces.OnEventListener;

import java.util.List;

public final class EvolventLengthEditor {
    public final static String TAG = "||||" + EvolventLengthEditor.class.getSimpleName()+" :";

    /**
     * Only a static entry point is offered, so no instances are created.
     */
    private EvolventLengthEditor() {
    }

    /**
     * Builds and shows the dialog and returns at once; all work on the value happens in the accept
     * handler. before_dialog_listener fires once the value passes the first positive check, and
     * after_dialog_listener fires only after the outline has been updated, just before the dialog
     * closes.
     */
    public static void show_length_input_dialog(ValueActiveAreaEvolvent valueActiveAreaEvolvent,
                                                WallsEditorRenderer.TransformData transformData,
                                                RoomDataModel current_data_model,
                                                Activity activity,
                                                RulerType.UNITS units,
                                                OnEventListener before_dialog_listener,
                                                OnEventListener after_dialog_listener) {
        WallsEvolventManager.SelectedObject activeObject = valueActiveAreaEvolvent.getSelectedObject();
        // Length of the active segment, taken once when the dialog opens; the accept handler
        // measures the change against this value. Example: endpoints 200 apart with a scale factor
        // of 0.005 give 1.0.
        final float value_m = valueActiveAreaEvolvent.getStart().distanceTo(valueActiveAreaEvolvent.getEnd()) * transformData.getScaleFactor();

        // inflate dialog view and elements of layout
        View main_dialog_layout = activity.getLayoutInflater().inflate(R.layout.editor_input_length_layout, null);
        EditText length_value_et = main_dialog_layout.findViewById(R.id.length_value_et);
        TextView length_units_tv = main_dialog_layout.findViewById(R.id.length_metric_sys_tv);
        final Dialog dialog = new Dialog(activity, R.style.AlertDialogFlamingo);
        dialog.setContentView(main_dialog_layout);
        // Cancelable, so the back key and the cancel handlers close the dialog without touching
        // the model.
        dialog.setCancelable(true);
        // The cancel callback is empty, so cancelling only closes the dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        // set focus on number
        length_value_et.setFocusable(true);
        length_value_et.setFocusableInTouchMode(true);
        length_value_et.setCursorVisible(true);
        // Focus goes to the field so the value is ready to edit; losing focus later runs the check
        // below.
        length_value_et.requestFocus();

        // manage dialog
        final float coeff = RulerType.get_coeff(units);
        // Shows the length multiplied by the unit coefficient; the accept handler divides by the
        // coefficient of the unit read back from the label, which undoes this step.
        length_value_et.setText(RulerType.convertMeasurementToString(value_m * coeff, units));
        length_units_tv.setText(AppData.getNameOfUnits(units));

        // When the field loses focus, text that fails to parse or parses below 0.0001 is replaced
        // by 0 with a warning. Commas become dots first, so "1,5" reads as 1.5.
        length_value_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    float value_new = 0;
                    try {
                        value_new = Float.parseFloat(length_value_et.getText().toString().replace(',', '.'));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (value_new < 0.0001f) {
                        AlrenoToast.showNewToast(activity, R.string.wrong_value);
                        length_value_et.setText(String.valueOf(0));
                    }
                }
            }
        });

        View view_btn_cancel = main_dialog_layout.findViewById(R.id.cancel_height_btn);
        view_btn_cancel.setOnClickListener(v -> {
            dialog.cancel();
        });
        View view_btn_accept = main_dialog_layout.findViewById(R.id.accept_height_btn);
        // Converts the typed value back, validates it, applies it to the outline and closes the
        // dialog; any failed check leaves the dialog open with the field set to 0.
        view_btn_accept.setOnClickListener(v -> {
            String sys_name = length_units_tv.getText().toString();
            String value_string = length_value_et.getText().toString();
            // Units are recovered from the label text, not from the units argument, and their
            // coefficient is inverted into a multiplier. Example: with a coefficient of 100 for
            // the shown unit, typing 150 gives 1.5.
            RulerType.UNITS units_temp = AppData.getUnitsByName(sys_name);
            float coeff_temp = 1.f / RulerType.get_coeff(units_temp);
            float value_new = 0;
            try {
                value_new = Float.parseFloat(value_string.replace(',', '.')) * coeff_temp;
            } catch (NumberFormatException e) {
                AlrenoToast.showNewToast(activity, R.string.wrong_value);
                e.printStackTrace();
            }
            // Values under 0.0001 are rejected, which covers zero, negatives and unparsable text.
            if (value_new < 0.0001f) {
                AlrenoToast.showNewToast(activity, R.string.wrong_value);
                length_value_et.setText(String.valueOf(0));
            } else {
                // Signed change from the length shown when the dialog opened: raising 1.0 to 1.3
                // gives 0.3, lowering it to 0.8 gives -0.2.
                final float delta = value_new - value_m;
                List<Float> lengths = activeObject.getPoly().getContour2D().lengths;
                // Vertices of the selected object's outline; the cases below edit the points of
                // this list directly.
                List<Vector2fl> doorQPoly = activeObject.getPoly().getOriginalContour();
                // Fires before the null and bounds checks, so it runs even when one of them
                // returns without changing the outline.
                before_dialog_listener.event();
                WallsEvolventManager.SelectedObject wall_object = activeObject.getWall();
                List<Vector2fl> wallQPoly = wall_object.getPoly().getOriginalContour();
                // Axis-aligned bounds of the wall and of the object, used below to cap offsets and
                // sizes so the object fits within the wall span.
                Vector2fl wallMin = PolyUtils.findMin(wallQPoly), wallMax = PolyUtils.findMax(wallQPoly),
                        objMin = PolyUtils.findMin(doorQPoly), objMax = PolyUtils.findMax(doorQPoly);
                // Missing bounds end the handler with only a log, and the dialog stays open.
                if (wallMax == null || wallMin == null) {
                    Log.e(TAG, "show_length_input_dialog :: wallMax or wallMin is NULL !!!");
                    return;
                }
                if (objMin == null || objMax == null) {
                    Log.e(TAG, "show_length_input_dialog :: objMax or objMin is NULL !!!");
                    return;
                }
                // Each case either rejects the value, resetting the field to 0 and leaving the
                // dialog open, or moves outline points by delta.
                switch (valueActiveAreaEvolvent.getType()) {
                    // Wall length and the generic height are only logged; the outline is unchanged
                    // but is still packed, updated and the dialog closed below.
                    case WALL_LENGTH:
                        Log.e(TAG, "show_length_input_dialog :: WALL_LENGTH");
                        break;
                    case DOOR_LEFT_WALL_OFFSET:
                        Log.e(TAG, "show_length_input_dialog :: DOOR_LEFT_WALL_OFFSET");
                        Log.e(TAG, "show_length_input_dialog :: wallMax.x - wallMin.x - (objMax.x - objMin.x) = " + (wallMax.x - wallMin.x - (objMax.x - objMin.x)));
                        // An offset from the wall's left side can be at most the wall width minus
                        // the object width. Example: a wall spanning x from 0 to 4.0 and an object
                        // 0.9 wide allow up to 3.1. The whole outline then shifts by +delta in x.
                        if (value_new > (wallMax.x - wallMin.x - (objMax.x - objMin.x))) {
                            AlrenoToast.showNewToast(activity, R.string.wrong_value);
                            length_value_et.setText(String.valueOf(0));
                            return;
                        } else {
                            Vector2fl.offset(doorQPoly, delta, 0);
                        }
                        break;
                    case WINDOW_LEFT_WALL_OFFSET:
                        Log.e(TAG, "show_length_input_dialog :: WINDOW_LEFT_WALL_OFFSET");
                        Log.e(TAG, "show_length_input_dialog :: wallMax.x - wallMin.x - (objMax.x - objMin.x) = " + (wallMax.x - wallMin.x - (objMax.x - objMin.x)));
                        if (value_new > (wallMax.x - wallMin.x - (objMax.x - objMin.x))) {
                            AlrenoToast.showNewToast(activity, R.string.wrong_value);
                            length_value_et.setText(String.valueOf(0));
                            return;
                        } else {
                            Vector2fl.offset(doorQPoly, delta, 0);
                        }
                        break;
                    case DOOR_RIGHT_WALL_OFFSET:
                        Log.e(TAG, "show_length_input_dialog :: DOOR_RIGHT_WALL_OFFSET");
                        Log.e(TAG, "show_length_input_dialog :: wallMax.x - wallMin.x - (objMax.x - objMin.x) = " + (wallMax.x - wallMin.x - (objMax.x - objMin.x)));
                        // Offsets from the right side use the same cap, but a larger gap moves the
                        // outline by -delta in x.
                        if (value_new > (wallMax.x - wallMin.x - (objMax.x - objMin.x))) {
                            AlrenoToast.showNewToast(activity, R.string.wrong_value);
                            length_value_et.setText(String.valueOf(0));
                            return;
                        } else {
                            Vector2fl.offset(doorQPoly, -delta, 0);
                        }
                        break;
                    case WINDOW_RIGHT_WALL_OFFSET:
                        Log.e(TAG, "show_length_input_dialog :: WINDOW_RIGHT_WALL_OFFSET");
                        Log.e(TAG, "show_length_input_dialog :: wallMax.x - wallMin.x - (objMax.x - objMin.x) = " + (wallMax.x - wallMin.x - (objMax.x - objMin.x)));
                        if (value_new > (wallMax.x - wallMin.x - (objMax.x - objMin.x))) {
                            AlrenoToast.showNewToast(activity, R.string.wrong_value);
                            length_value_et.setText(String.valueOf(0));
                            return;
                        } else {
                            Vector2fl.offset(doorQPoly, -delta, 0);
                        }
                        break;
                    case WINDOW_VERT_OFFSET:
                        Log.e(TAG, "show_length_input_dialog :: WINDOW_VERT_OFFSET");
                        Log.e(TAG, "show_length_input_dialog :: wallMax.y - wallMin.y - (objMax.y - objMin.y) = " + (wallMax.y - wallMin.y - (objMax.y - objMin.y)));
                        // Vertical offsets are capped by wall height minus object height; this
                        // case shifts the outline by -delta in y, while the top offset below
                        // shifts it by +delta.
                        if (value_new > (wallMax.y - wallMin.y - (objMax.y - objMin.y))) {
                            AlrenoToast.showNewToast(activity, R.string.wrong_value);
                            length_value_et.setText(String.valueOf(0));
                            return;
                        } else {
                            Vector2fl.offset(doorQPoly, 0, -delta);
                        }
                        break;
                    case WINDOW_TOP_OFFSET:
                        Log.e(TAG, "show_length_input_dialog :: WINDOW_TOP_OFFSET");
                        Log.e(TAG, "show_length_input_dialog :: wallMax.y - wallMin.y - (objMax.y - objMin.y) = " + (wallMax.y - wallMin.y - (objMax.y - objMin.y)));
                        if (value_new > (wallMax.y - wallMin.y - (objMax.y - objMin.y))) {
                            AlrenoToast.showNewToast(activity, R.string.wrong_value);
                            length_value_et.setText(String.valueOf(0));
                            return;
                        } else {
                            Vector2fl.offset(doorQPoly, 0, delta);
                        }
                        break;
                    case DOOR_HEIGHT:
                        Log.e(TAG, "show_length_input_dialog :: DOOR_HEIGHT");
                        Log.e(TAG, "show_length_input_dialog :: wallMax.y - wallMin.y = " + (wallMax.y - wallMin.y));
                        // Height must lie between 0.1 and the wall height. Only vertices 1 and 2
                        // move, by -delta in y, so raising the height from 2.0 to 2.2 moves them
                        // by -0.2 while vertices 0 and 3 stay put.
                        if (value_new > (wallMax.y - wallMin.y) || value_new < 0.1f) {
                            AlrenoToast.showNewToast(activity, R.string.wrong_value);
                            length_value_et.setText(String.valueOf(0));
                            return;
                        } else {
                            doorQPoly.get(1).add(0, -delta);
                            doorQPoly.get(2).add(0, -delta);
                        }
                        break;
                    case DOOR_WIDTH:
                        Log.e(TAG, "show_length_input_dialog :: DOOR_WIDTH");
                        Log.e(TAG, "show_length_input_dialog :: wallMax.x - wallMin.x = " + (wallMax.x - wallMin.x));
                        // Widths use the same 0.1 floor, capped by the wall width. Edges 0-3 and
                        // 1-2 are each rescaled to the new length by the helper rather than offset
                        // by delta.
                        if (value_new > (wallMax.x - wallMin.x) || value_new < 0.1f) {
                            AlrenoToast.showNewToast(activity, R.string.wrong_value);
                            length_value_et.setText(String.valueOf(0));
                            return;
                        } else {
                            Vector2fl.scale_to_length(doorQPoly.get(0), doorQPoly.get(3), value_new);
                            Vector2fl.scale_to_length(doorQPoly.get(1), doorQPoly.get(2), value_new);
                        }
                        break;
                    case WINDOW_HEIGHT:
                        Log.e(TAG, "show_length_input_dialog :: WINDOW_HEIGHT");
                        Log.e(TAG, "show_length_input_dialog :: wallMax.y - wallMin.y = " + (wallMax.y - wallMin.y));
                        if (value_new > (wallMax.y - wallMin.y) || value_new < 0.1f) {
                            AlrenoToast.showNewToast(activity, R.string.wrong_value);
                            length_value_et.setText(String.valueOf(0));
                            return;
                        } else {
                            // For window height the rescaled pairs are 0-1 and 3-2, the edges
                            // along the other axis from the width case.
                            Vector2fl.scale_to_length(doorQPoly.get(0), doorQPoly.get(1), value_new);
                            Vector2fl.scale_to_length(doorQPoly.get(3), doorQPoly.get(2), value_new);
                        }
                        break;
                    case WINDOW_WIDTH:
                        Log.e(TAG, "show_length_input_dialog :: WINDOW_WIDTH");
                        Log.e(TAG, "show_length_input_dialog :: wallMax.x - wallMin.x = " + (wallMax.x - wallMin.x));
                        if (value_new > (wallMax.x - wallMin.x) || value_new < 0.1f) {
                            AlrenoToast.showNewToast(activity, R.string.wrong_value);
                            length_value_et.setText(String.valueOf(0));
                            return;
                        } else {
                            Vector2fl.scale_to_length(doorQPoly.get(0), doorQPoly.get(3), value_new);
                            Vector2fl.scale_to_length(doorQPoly.get(1), doorQPoly.get(2), value_new);
                        }
                        break;
                    case DOOR_TOP_OFFSET:
                        Log.e(TAG, "show_length_input_dialog :: DOOR_TOP_OFFSET");
                        Log.e(TAG, "show_length_input_dialog :: wallMax.y - wallMin.y = " + (wallMax.y - wallMin.y));
                        // The top offset is capped by the full wall height, not the wall height
                        // minus the object height. It moves vertices 1 and 2 by +delta, the
                        // opposite sign to the door height case.
                        if (value_new > (wallMax.y - wallMin.y) || value_new < 0.1f) {
                            AlrenoToast.showNewToast(activity, R.string.wrong_value);
                            length_value_et.setText(String.valueOf(0));
                            return;
                        } else {
                            doorQPoly.get(1).add(0, delta);
                            doorQPoly.get(2).add(0, delta);
                        }
                        break;
                    // The generic left and right offsets skip the bounds check and shift the
                    // outline by +delta or -delta in x.
                    case OBJ_LEFT_OFFSET:
                        Log.e(TAG, "show_length_input_dialog :: OBJ_LEFT_OFFSET");
                        Vector2fl.offset(doorQPoly, delta, 0);
                        break;
                    case HEIGHT:
                        Log.e(TAG, "show_length_input_dialog :: HEIGHT");
                        break;
                    case OBJ_RIGHT_OFFSET:
                        Log.e(TAG, "show_length_input_dialog :: OBJ_RIGHT_OFFSET");
                        Vector2fl.offset(doorQPoly, -delta, 0);
                        break;
                }
                // Packs the edited outline with the wall's contour points 0 and 3, the object's
                // Contour2D and the plan height. This runs before updateContours, which rebuilds
                // the object's contours from the model and transform.
                WallsEditorTouchManager.ObservableArray.pack_contour_to_native_format(wall_object.getPoly().getOriginalContour().get(0), wall_object.getPoly().getOriginalContour().get(3),
                        activeObject.getPoly().getOriginalContour(), activeObject.getPoly().getContour2D(), current_data_model.getPlanData().getHeight());
                activeObject.getPoly().updateContours(current_data_model, transformData);
                after_dialog_listener.event();
                // Uses dismiss, not cancel, so the empty cancel callback is skipped on success.
                dialog.dismiss();
            }
        });

        View view_background = main_dialog_layout.findViewById(R.id.background_rl);
        // Taps on the background view cancel the dialog, just like the cancel button.
        view_background.setOnClickListener(v -> {
            dialog.cancel();
        });

        Window dialog_window = dialog.getWindow();
        // Resizes the dialog window when the soft keyboard opens, so the field and buttons stay
        // reachable.
        dialog_window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialog.show();
    }
}
