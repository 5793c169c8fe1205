/*
 * Edits the lengths on a room plan in place: a dialog takes a new length for a floor edge or an
 * opening segment, and the segment's two end nodes are pushed apart or pulled together about its
 * midpoint. The stored length lists are then recomputed. Floor edge lengths come from nodes mapped
 * through the given matrix, and door and window lengths from plan distances times a scale factor.
 * floor_poly, doors and windows are the room's own contour objects, so every change here alters
 * the room data directly. show_length_input_dialog is the usual entry point, and each edit ends by
 * refreshing every opening's lengths.
 */
package com.alreno.arplan.flat.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alreno.arplan.R;
import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.measure_ar.ar_objects.DoorLengths;
import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.math.Vector2f;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.editor.floorplan.FloorPlanEditor;
import com.alreno.arplan.utils.AlrenoToast;
import com.alreno.arplan.utils.interfaces.OnEventListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContourType;

public class LengthEditor {
    private static final String TAG = "||||"+"LengthEditor"+" :";

    private final Matrix to_screen_cs_inversed;
    /**
     * Only entry 0 of the matrix (its x scale) is read, and it multiplies plan distances into the
     * native lengths stored for openings and shown in the dialog.
     */
    private final float scale_from_screen_to_native;
    private final Activity activity;
    private final RulerType.UNITS units;

    private OnEventListener on_accept_click_listener = null;
    private LengthChangeListener length_change_listener = null;

    /**
     * The floor contour is treated as closed: its last node is kept equal to node 0, which is why
     * edits to the first or last edge copy a moved node to the other end.
     */
    private Contour2D floor_poly;
    private List<Contour2D> doors, windows;

    public interface LengthChangeListener {
        void onLengthChanged(int edge_id);
    }

    public LengthEditor(Activity activity, RoomDataModel current_room, RulerType.UNITS units, Matrix to_screen_cs_inversed) {
        // extract scale factor
        float[] a = new float[9];
        to_screen_cs_inversed.getValues(a);
        this.scale_from_screen_to_native = a[0];

        this.to_screen_cs_inversed = to_screen_cs_inversed;
        this.activity = activity;
        this.units = units;

        init_doors_windows(current_room);
    }

    private void init_doors_windows(RoomDataModel current_room) {
        windows=new ArrayList<>();
        doors=new ArrayList<>();

        List<Contour2D> contours = current_room.getPlanData().contours;
        // Contour 0 is taken as the floor without checking its type; doors and windows keep their
        // order in the contour list, so selection indices such as doorIndices and contourIndex
        // index these lists.
        floor_poly = contours.get(0);
        for(int t=0; t<contours.size(); t++) {
            if (contours.get(t).type== ContourType.WINDOW)   windows.add(contours.get(t));
            else
            if (contours.get(t).type== ContourType.DOOR)     doors.add(contours.get(t));
        }
    }

    /**
     * Only the opening's own length list is refreshed here; no node is moved.
     */
    public void change_door_lengths(FloorPlanEditor.EditSelection nearestNodeInfo) {
        // corresponding door id will be for start node
        Contour2D door_poly = doors.get(nearestNodeInfo.doorIndices[0]);
        // modify door lengths
        update_door_window_lengths(door_poly);
    }

    /**
     * Scales the segment about its midpoint. For example, start (0,0), end (4,0) and factor 1.5
     * give midpoint (2,0) and new length 6, so start becomes (-1,0) and end becomes (5,0).
     */
    public void change_door_window_length(Vector2f start_, Vector2f end_, float change_factor) {  // element of opening changes
        float in_scale_p_00 = start_.distanceTo(end_);
        float in_scale_p_01 = change_factor*in_scale_p_00;

        Vector2f ratio_point_p_0 = Vector2f.ratioPoint(start_, end_, 0.5f);

        // Each end is moved along its direction from the midpoint to half the new length, and
        // set() writes into the caller's node objects, so the change reaches the contour that owns
        // them.
        start_.set(start_.sub(ratio_point_p_0).setLengthNew(in_scale_p_01/2).add(ratio_point_p_0));
        end_.set(end_.sub(ratio_point_p_0).setLengthNew(in_scale_p_01/2).add(ratio_point_p_0));

        // modify opening lengths
        update_doors_windows_lengths();
    }
    /**
     * Same scaling for a segment between a floor node and a door or window node. The floor node's
     * edge (start_id) picks the floor edges whose lengths are refreshed.
     */
    public void change_floor_door_window_length(Vector2f start_, Vector2f end_, int start_id, float change_factor) {  // element of floor changes
        float in_scale_p_00 = start_.distanceTo(end_);
        float in_scale_p_01 = change_factor*in_scale_p_00;

        Vector2f ratio_point_p_0 = Vector2f.ratioPoint(start_, end_, 0.5f);

        start_.set(start_.sub(ratio_point_p_0).setLengthNew(in_scale_p_01/2).add(ratio_point_p_0));
        end_.set(end_.sub(ratio_point_p_0).setLengthNew(in_scale_p_01/2).add(ratio_point_p_0));

        // The == checks compare object identity: the copy to the closing node happens only when
        // the moved node is the contour's own first or last node object, as in the arrays built by
        // show_length_input_dialog.
        if (start_id==floor_poly.contour.size()-2 && end_==floor_poly.contour.get(start_id+1)) { // floor edge
            floor_poly.contour.get(0).set(end_);
        }
        if (start_id==0 && start_==floor_poly.contour.get(0)) { // floor edge
            floor_poly.contour.get(floor_poly.contour.size()-1).set(start_);
        }
        // modify start_ and end_ edge lengths
        change_floor_lengths(start_id);
        change_floor_lengths(start_id+1);
        // modify opening lengths
        update_doors_windows_lengths();
    }

    /**
     * Scales floor edge edge_id (nodes edge_id and edge_id+1) about its midpoint, keeps the
     * closing node in step, and then recomputes the floor and opening lengths that depend on the
     * two moved nodes.
     */
    public void change_floor_edge_length(int edge_id, float in_scale_change_factor) {
        Vector2f start_ = floor_poly.contour.get(edge_id);
        Vector2f end_ = floor_poly.contour.get(edge_id+1);

        float in_scale_p_00 = start_.distanceTo(end_);
        float in_scale_p_01 = in_scale_change_factor*in_scale_p_00;

        Vector2f ratio_point_p_0 = Vector2f.ratioPoint(start_, end_, 0.5f);

        start_.set(start_.sub(ratio_point_p_0).setLengthNew(in_scale_p_01/2).add(ratio_point_p_0));
        end_.set(end_.sub(ratio_point_p_0).setLengthNew(in_scale_p_01/2).add(ratio_point_p_0));

        // On the last edge, end_ is the closing node, so node 0 must take the same position; on
        // edge 0, start_ is node 0, so the closing node follows it.
        if (edge_id==floor_poly.contour.size()-2) { // floor edge
            floor_poly.contour.get(0).set(end_);
        }
        if (edge_id==0) { // floor edge
            floor_poly.contour.get(floor_poly.contour.size()-1).set(start_);
        }
        // modify start_ and end_ edge lengths
        change_floor_lengths(edge_id);
        // change_floor_lengths(i) refreshes the two edges that meet at node i, so these two calls
        // cover the edited edge and both of its neighbours.
        change_floor_lengths(edge_id+1);
        // modify opening lengths
        update_doors_windows_lengths();
    }

    /**
     * Recomputes the two floor lengths at node edge_id from the mapped positions of that node, its
     * next node and its previous node. For example, with 5 nodes (last_id 4), edge_id 4 uses nodes
     * 4, 1 and 3 and sets lengths[3] and lengths[0].
     */
    public void change_floor_lengths(int edge_id) {
        int len = floor_poly.contour.size();
        int last_id = len-1;

        int face_id = edge_id;
        Vector2f moved_node_first = floor_poly.contour.get(face_id);
        // Node last_id duplicates node 0, so its next node is 1 and node 0's previous node is
        // last_id-1; this skips the zero-length closing step.
        Vector2f moved_node_second = floor_poly.contour.get(face_id==last_id? 1 : face_id+1); // opposite to first
        Vector2f moved_node_third = floor_poly.contour.get(face_id==0? last_id-1 : face_id-1); // third in the row

        Vector2f[] points = {moved_node_first, moved_node_second, moved_node_third};

        float[] a_screen_cs = new float[points.length*2];
        for (int k=0; k<points.length; k++) {
            a_screen_cs[k*2] = points[k].x;
            a_screen_cs[k*2+1] = points[k].y;
        }
        // The nodes are mapped as one flat x,y array, so the floor lengths are measured in the
        // matrix's target space and not scaled by scale_from_screen_to_native.
        to_screen_cs_inversed.mapPoints(a_screen_cs);

        Vector2f[] points_screen_cs = new Vector2f[points.length];
        for (int k=0; k<points.length; k++) {
            points_screen_cs[k] = new Vector2f(a_screen_cs[k*2], a_screen_cs[k*2+1]);
        }

        float current_length = points_screen_cs[0].distanceTo(points_screen_cs[1]);
        float prev_length = points_screen_cs[0].distanceTo(points_screen_cs[2]);
        // The edge ending at the node is the previous index, and the edge leaving it is face_id,
        // or 0 for the closing node.
        floor_poly.lengths.set(face_id==0? last_id-1 : face_id-1, prev_length);
        floor_poly.lengths.set(face_id==last_id? 0 : face_id, current_length);
    }

    /**
     * Only the window's length list is refreshed here; no node is moved.
     */
    public void change_window_lengths(FloorPlanEditor.EditSelection nearestNodeInfo) {
        // corresponding window id will be for start node
        Contour2D window_poly = windows.get(nearestNodeInfo.windowIndices[0]);
        // modify window lengths
        update_door_window_lengths(window_poly);
    }


    /*          COMMON METHODS          */
    public void setOnAcceptClickListener(OnEventListener on_accept_click_listener) {
        this.on_accept_click_listener = on_accept_click_listener;
    }
    public void setOnLengthChangedListener(LengthChangeListener length_change_listener) {
        this.length_change_listener = length_change_listener;
    }

    /**
     * Builds the segment, shows its current length in the user's units, and on accept turns the
     * typed value into a scale factor for the matching change method.
     */
    public void show_length_input_dialog(FloorPlanEditor.EditLabel segment) {
        // The label's segment: a floor edge, or an opening's width (0) or its distance to the
        // start (1) or end (2) of its wall.
        Contour2D opening = segment.kind == FloorPlanEditor.EditLabel.Kind.FLOOR ? null
                : (segment.kind == FloorPlanEditor.EditLabel.Kind.DOOR ? doors : windows).get(segment.contourIndex);
        // For an opening, edge_id is the floor edge it sits on (seleted_edge_id); for a floor
        // label, it is the edge index itself.
        final int edge_id = opening == null ? segment.lengthIndex : opening.seleted_edge_id;
        // The arrays hold the contour's own node objects, not copies, so the later change calls
        // move the real nodes and their identity checks can match.
        Vector2f[] ends = opening == null ? new Vector2f[]{floor_poly.contour.get(edge_id), floor_poly.contour.get(edge_id + 1)}
                : segment.lengthIndex == 0 ? new Vector2f[]{opening.contour.get(0), opening.contour.get(1)}
                : segment.lengthIndex == 1 ? new Vector2f[]{floor_poly.contour.get(edge_id), opening.contour.get(0)}
                : new Vector2f[]{opening.contour.get(1), floor_poly.contour.get(edge_id + 1)};
        Vector2f start_ = ends[0], end_ = ends[1];
        float in_scale_val = start_.distanceTo(end_);
        // current_length is in native units, and later it is the divisor for the scale factor.
        float current_length = scale_from_screen_to_native*in_scale_val;

        final View enterHeightLayout = activity.getLayoutInflater().inflate(R.layout.editor_input_length_layout, null);
        final EditText length_value_et = enterHeightLayout.findViewById(R.id.length_value_et);
        final TextView length_metric_sys_tv = enterHeightLayout.findViewById(R.id.length_metric_sys_tv);

        final Dialog enterLenghtDialog = new Dialog(activity, R.style.AlertDialogFlamingo);
        enterLenghtDialog.setContentView(enterHeightLayout);
        enterLenghtDialog.setCancelable(true);

        enterLenghtDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        // show keyboard on dialog_appearing
        length_value_et.setFocusable(true);
        length_value_et.setFocusableInTouchMode(true);
        length_value_et.setCursorVisible(true);

        length_value_et.requestFocus();

        // The native length is multiplied by the unit coefficient for display; on accept, the
        // typed value is divided by the same coefficient.
        length_value_et.setText(RulerType.convertMeasurementToString(RulerType.get_coeff(units)*current_length, units));
        length_metric_sys_tv.setText(AppData.getNameOfUnits(units));

        length_value_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, the text is only checked: an unparsable value or one below
                // 0.0001 shows a toast and resets the field to 0, and no geometry changes.
                if (!hasFocus) {
                    float height = 0;
                    try {
                        height = Float.parseFloat(length_value_et.getText().toString().replace(',', '.'));
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                    if (height<0.0001f) {
                        AlrenoToast.showNewToast(activity, R.string.wrong_value);
                        length_value_et.setText(String.valueOf(0));
                    }
                }

            }
        });

        enterHeightLayout.findViewById(R.id.cancel_height_btn).setOnClickListener(view -> enterLenghtDialog.cancel());

        enterHeightLayout.findViewById(R.id.accept_height_btn).setOnClickListener(view -> {
            // The dialog is dismissed and the accept listener fires before the value is checked,
            // so the listener also runs for rejected input.
            enterLenghtDialog.dismiss();
            if (on_accept_click_listener!=null) on_accept_click_listener.event();

            final String units_str = length_metric_sys_tv.getText().toString();
            String length_str = length_value_et.getText().toString();

            float length = 0;
            // The unit is read back from the label text, so the conversion uses the same unit that
            // was shown.
            float k = 1.f/RulerType.get_coeff(AppData.getUnitsByName(units_str));

            try {
                length = k*Float.parseFloat(length_str.replace(',', '.'));
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
            // сравниваем
            if (length<0.0001f) {
                AlrenoToast.showNewToast(activity, R.string.wrong_value);
                length_value_et.setText(String.valueOf(0));
            }
            else {
                // For example, a current length of 2.0 and an entered 3.0 (native) give a factor
                // of 1.5, which the change method applies about the segment's midpoint.
                float new_scale_change_factor = length/current_length;

                // apply new length factor
                if (opening == null) {
                    change_floor_edge_length(edge_id, new_scale_change_factor);
                }
                else if (segment.lengthIndex != 0) {
                    // Offset labels scale the floor-node-to-opening segment, so both the opening
                    // node and the floor node move.
                    change_floor_door_window_length(start_, end_, edge_id, new_scale_change_factor);
                }
                else {
                    change_door_window_length(start_, end_, new_scale_change_factor);
                }
                // Called for every accepted valid value with the segment's edge id.
                if (length_change_listener!=null)   length_change_listener.onLengthChanged(edge_id);
            }
        });

        // A tap on the background cancels, like the cancel button.
        enterHeightLayout.findViewById(R.id.background_rl).setOnClickListener(view -> enterLenghtDialog.cancel());

        // для отображения EditText в полный размер при появлении клавиатуры
        enterLenghtDialog.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        enterLenghtDialog.show();
    }

    /**
     * Sets lengths[0] to the opening's width and lengths[1] and [2] to the distances from its
     * nodes 0 and 1 to the start and end nodes of its floor edge, all scaled to native units.
     */
    public void update_door_window_lengths(Contour2D door_poly) {  // element of opening changes
        float in_scale_p_00 = door_poly.contour.get(0).distanceTo(door_poly.contour.get(1));   // length of segment is the door width in plandata
        float in_scale_p_01_st = door_poly.contour.get(0).distanceTo(floor_poly.contour.get(door_poly.seleted_edge_id));   // left door offset
        float in_scale_p_01_nd = door_poly.contour.get(1).distanceTo(floor_poly.contour.get(door_poly.seleted_edge_id+1));   // right door offset

        // modify door width
        door_poly.lengths.set(0, scale_from_screen_to_native*in_scale_p_00);
        // modify door offsets (left and right)
        door_poly.lengths.set(1, scale_from_screen_to_native*in_scale_p_01_st);
        door_poly.lengths.set(2, scale_from_screen_to_native*in_scale_p_01_nd);

        // modify area
        float h = DoorLengths.G(door_poly.lengths);
        // G is called only after entries 0 to 2 are written, so it gets the updated list; entry 3
        // is its result times the width.
        door_poly.lengths.set(3, h*door_poly.lengths.get(0));
    }

    /**
     * Moving any floor node can change the offsets of openings on the adjacent edges, so all doors
     * and windows are recomputed.
     */
    public void update_doors_windows_lengths() {
        for(Contour2D door_poly : doors) {
            update_door_window_lengths(door_poly);
        }
        for(Contour2D window_poly : windows) {
            update_door_window_lengths(window_poly);
        }
    }
}
