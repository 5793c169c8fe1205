package com.alreno.arplan.archive.activities;

import android.view.View;

import com.alreno.arplan.room.threed.opengl_viewer.ViewerFragment;

/**
 * Click listener of the room screens' fragments. 1: the 3D viewer's ruler button, which turns
 * the viewer's measure mode on or off.
 */
public class ArchiveClickListener implements View.OnClickListener {
    private final ViewerFragment fragment;
    private final int action;

    public ArchiveClickListener(ViewerFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action == 1 && fragment.renderer != null) {
            fragment.renderer.setMeasureMode(!fragment.renderer.measureMode);
            v.setActivated(fragment.renderer.measureMode);
        }
    }
}
