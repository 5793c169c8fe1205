package com.alreno.arplan;

import com.alreno.arplan.room.editor.floorplan.PlanEditorActivity;

import utils.AnimationUtils;

/** Plan editor, a moment after the room was named: the editing hint fades in. */
public final class DelayedAction implements Runnable {
    private final PlanEditorActivity activity;
    /** The caller's step number. */
    public final int step;

    public DelayedAction(PlanEditorActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public void run() {
        AnimationUtils.fadeIn(activity.hint, 300, null);
    }
}
