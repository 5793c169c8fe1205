package com.alreno.arplan.flat.merge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.help_activities.FullScreenActivity;

import utils.DataErrorHandler;

/**
 * Joins two rooms of a flat through a door of each ("merge room ids": the joining room's and the
 * target room's index in the flat, "Flat path"). When the user applies the connection it is added
 * to the flat's connections graph (connections_graph.txt) and the screen returns RESULT_OK.
 */
public class MergeActivity extends FullScreenActivity {
    public MergeView mergeView;
    public FlatDataModel flatDataModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int[] roomIds = intent == null ? null : intent.getIntArrayExtra("merge room ids");
        String flatPath = intent == null ? null : intent.getStringExtra("Flat path");
        if (roomIds == null || roomIds.length != 2 || flatPath == null) {
            DataErrorHandler.handle(this);
            finish();
            return;
        }
        flatDataModel = new FlatDataModel(flatPath);
        if (!flatDataModel.isComplete() || Math.max(roomIds[0], roomIds[1]) >= flatDataModel.getRooms().size() || Math.min(roomIds[0], roomIds[1]) < 0) {
            DataErrorHandler.handle(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_merge);
        mergeView = findViewById(R.id.merge_view);
        mergeView.setOnNonNullConnectionApplied((connection, isLeftDoortypeSelected) -> {
            flatDataModel.addConnectionToRoomsGraph(connection);
            flatDataModel.storeConnectionsGraph();
            flatDataModel.checkForUpdateSyncState(this);
            setResult(Activity.RESULT_OK);
            finish();
        });
        findViewById(R.id.back_btn).setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        mergeView.setData(this, flatDataModel, roomIds);
    }

    /** The banners are hidden while the door dialogs are open. */
    public void hideBannerAds() {
        alrenoBannerAd.hide_all_ads();
    }

    public void showBannerAds() {
        alrenoBannerAd.show_all_ads();
    }
}
