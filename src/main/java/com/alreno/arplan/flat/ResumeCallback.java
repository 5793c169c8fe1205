package com.alreno.arplan.flat;

import banner.ActiveTimeTracker;

/**
 * What to run when a screen comes back to the front or a dialog is left, chosen by kind:
 * 0 - the merge host's own resume action (the flat screen back from joining rooms);
 * 1 - the screen tracking that a dialog paused goes on.
 */
public final class ResumeCallback implements Runnable {
    private final Object target;
    private final int kind;

    public ResumeCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                if (target instanceof Runnable) ((Runnable) target).run();
                break;
            case 1:
                ActiveTimeTracker.resume();
                break;
        }
    }
}
