package com.alreno.arplan.room.info_section;

import android.view.View;

/** Back on the map screen: closes it without a pick. */
public class BackClickListener implements View.OnClickListener {
    private final MapActivity activity;

    public BackClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(MapActivity.NO_RESULT_CODE);
        activity.finish();
    }
}
