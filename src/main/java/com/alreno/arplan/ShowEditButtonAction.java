package com.alreno.arplan;

import android.view.View;

import com.alreno.arplan.room.editor.ceiling.CeilingEditorActivity;

/** Curved-ceiling editor, end of an animation: Makes the edit button usable once it has grown back in. */
public final class ShowEditButtonAction implements Runnable {
    private final CeilingEditorActivity activity;
    /** The caller's step number (the editor passes a fixed one per animation). */
    public final int step;

    public ShowEditButtonAction(CeilingEditorActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public void run() {
        activity.editButtonLayout.setEnabled(true);
        activity.editButtonLayout.setClickable(true);
    }
}
