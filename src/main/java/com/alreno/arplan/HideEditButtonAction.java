package com.alreno.arplan;

import android.view.View;

import com.alreno.arplan.room.editor.ceiling.CeilingEditorActivity;

/** Curved-ceiling editor, end of an animation: Hides the continue button once it has shrunk away. */
public final class HideEditButtonAction implements Runnable {
    private final CeilingEditorActivity activity;
    /** The caller's step number (the editor passes a fixed one per animation). */
    public final int step;

    public HideEditButtonAction(CeilingEditorActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public void run() {
        activity.continueButton.setVisibility(View.GONE);
    }
}
