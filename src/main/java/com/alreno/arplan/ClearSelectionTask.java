package com.alreno.arplan;

import ps.CeilingRenderer;

/** Run on the GL thread: the ceiling renderer drops its point selection. */
public final class ClearSelectionTask implements Runnable {
    private final CeilingRenderer renderer;
    /** The caller's step number. */
    public final int step;

    public ClearSelectionTask(CeilingRenderer renderer, int step) {
        this.renderer = renderer;
        this.step = step;
    }

    @Override
    public void run() {
        renderer.clearSelection();
    }
}
