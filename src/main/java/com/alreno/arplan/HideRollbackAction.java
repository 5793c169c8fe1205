package com.alreno.arplan;

import android.view.View;

import com.alreno.arplan.room.editor.ceiling.CeilingEditorActivity;

/** Curved-ceiling editor, end of an animation: Hides the rollback button once its fade-out ends. */
public final class HideRollbackAction implements Runnable {
    private final CeilingEditorActivity activity;
    /** The caller's step number (the editor passes a fixed one per animation). */
    public final int step;

    public HideRollbackAction(CeilingEditorActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public void run() {
        activity.rollbackButton.setVisibility(View.GONE);
    }
}
