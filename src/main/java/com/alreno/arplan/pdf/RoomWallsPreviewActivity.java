/*
 * Shows the unrolled walls of one room of a flat for preview. onCreate needs both the "Room path"
 * and "Flat path" extras, loads the flat, looks the room up inside it by path and requires that
 * room to be complete. Any failed check reports through DataErrorHandler and returns before the
 * layout is set. After that, the walls view gets the flat and a RoomDataModel built from the found
 * room, the zoom is set once layout is known, and back and ok listeners are attached.
 */
package com.alreno.arplan.pdf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import com.alreno.arplan.R;
import com.alreno.arplan.help_activities.FullScreenActivity;
import com.alreno.arplan.room.views.WallsEvolventView;

import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;

import utils.DataErrorHandler;

import uo.RoomWallsBackListener;
import uo.RoomWallsOkListener;

public class RoomWallsPreviewActivity extends FullScreenActivity {

    public WallsEvolventView wallsView;

    public static final int NO_RESULT = Activity.RESULT_CANCELED;
    

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        FlatDataModel flat_model;
        RoomDataModel room_model;
        if(i!=null) {
            String room_path = i.getStringExtra("Room path");
            if(room_path==null){
                DataErrorHandler.handle(this);
                finish();
                return;
            }
            String flat_path = i.getStringExtra("Flat path");
            if(flat_path==null){
                DataErrorHandler.handle(this);
                finish();
                return;
            }

            flat_model = new FlatDataModel(flat_path);
            if(flat_model==null){
                DataErrorHandler.handle(this);
                finish();
                return;
            }
            // The room is found through the flat rather than loaded on its own, so a room path
            // that is not part of this flat yields null and ends the activity.
            room_model = flat_model.getRoomForPath(room_path);
            if(room_model==null){
                DataErrorHandler.handle(this);
                finish();
                return;
            }
            if(!room_model.isComplete()){
                DataErrorHandler.handle(this);
                finish();
                return;
            }
        }
        else {
            DataErrorHandler.handle(this);
            finish();
            return;
        }

        setContentView(R.layout.activity_room_walls_preview);
        wallsView = findViewById(R.id.walls_view);
        // A new RoomDataModel constructed from room_model is handed to the view, not the instance
        // returned by the flat.
        wallsView.setPlanAndConnections(flat_model, new RoomDataModel(room_model));
        wallsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                wallsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                try {
                    // Runs only after the first layout, so the view has a size to centre on; the
                    // factor 8f/3f is about 2.667, and updateZoom applies it. Any exception is
                    // printed and the view keeps its prior zoom.
                    wallsView.setCenteredZoom(8f/3f);
                    wallsView.updateZoom();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.back_btn).setOnClickListener(new RoomWallsBackListener(this));
        findViewById(R.id.ok_btn).setOnClickListener(new RoomWallsOkListener(this));
    }
}
