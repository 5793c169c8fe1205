/*
 * Shows a read-only floor plan of one room and lets the user send back a transformation string
 * plus the state of an "all values" checkbox. onCreate reads the "Room path" extra and requires a
 * complete RoomDataModel. If any check fails it calls DataErrorHandler and finishes before any
 * layout is set. Otherwise it fills the FloorPlanView, sets the zoom after the first layout and
 * attaches the back and ok listeners. finishWithResult is the exit that packs the result into an
 * intent.
 */
package com.alreno.arplan.pdf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alreno.arplan.R;
import com.alreno.arplan.help_activities.FullScreenActivity;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.views.FloorPlanView;

import com.alreno.arplan.archive.models.RoomDataModel;

import utils.DataErrorHandler;

import uo.RoomFloorplanBackListener;
import uo.RoomFloorplanOkListener;

public class RoomFloorplanPreviewActivity extends FullScreenActivity {

    public RoomDataModel roomModel;
    public FloorPlanView floorPlanView;

    public static final int NO_RESULT = Activity.RESULT_CANCELED;
    
    public CheckBox allValuesCheckBox;

    /**
     * A null transformation counts as a failure, giving RESULT_CANCELED and an error report;
     * otherwise both extras go into a RESULT_OK intent. finish() runs in both branches. It reads
     * allValuesCheckBox, so it needs an onCreate that got past all checks.
     */
    public final void finishWithResult(String transformation){
        if(transformation!=null){
            Intent res = new Intent();
            res.putExtra("floor plan transformation key", transformation);
            res.putExtra("floor plan all values key", allValuesCheckBox.isChecked());
            setResult(Activity.RESULT_OK, res);
        }
        else{
            setResult(NO_RESULT);
            DataErrorHandler.handle(this);
        }
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        if(i!=null) {
            String room_path = i.getStringExtra("Room path");
            if(room_path==null){
                DataErrorHandler.handle(this);
                finish();
                return;
            }

            roomModel = new RoomDataModel(room_path);
            if(roomModel==null){
                DataErrorHandler.handle(this);
                finish();
                return;
            }
            // An incomplete room ends the activity the same way a missing path does, before
            // setContentView, so floorPlanView and allValuesCheckBox stay null in that case.
            if(!roomModel.isComplete()){
                DataErrorHandler.handle(this);
                finish();
                return;
            }

            setContentView(R.layout.activity_room_floorplan_preview);
            floorPlanView = findViewById(R.id.floor_planview);
            floorPlanView.setData(new PlanData(roomModel.getPlanData()));

            // initZoomBack needs the view's measured size, so it waits for the first global
            // layout. The listener removes itself first so later layout passes do not reset the
            // zoom. Exceptions are only printed, which leaves the plan shown at its default zoom.
            floorPlanView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    floorPlanView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    try {
                        floorPlanView.initZoomBack();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            allValuesCheckBox = (CheckBox) findViewById(R.id.all_values_cb);
            allValuesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The drawer flag is flipped and the view invalidated, so the plan is redrawn
                    // at once with or without all values.
                    floorPlanView.getRoomDrawer().allValuesVisible = isChecked;
                    floorPlanView.invalidate();
                }
            });
            findViewById(R.id.back_btn).setOnClickListener(new RoomFloorplanBackListener(this));
            findViewById(R.id.ok_btn).setOnClickListener(new RoomFloorplanOkListener(this));
        }
        else {
            DataErrorHandler.handle(this);
            finish();
        }
    }
}
