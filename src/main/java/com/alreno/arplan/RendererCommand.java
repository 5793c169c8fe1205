package com.alreno.arplan;

import rendering.RendererState;

/** A command for the 3D viewer's GL state, queued to the GL thread. 0: rebuild the vertex data. */
public class RendererCommand implements Runnable {
    private final RendererState state;
    private final int command;

    public RendererCommand(RendererState state, int command) {
        this.state = state;
        this.command = command;
    }

    @Override
    public void run() {
        if (command == 0) state.upload();
    }
}
