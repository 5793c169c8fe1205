/*
 * Callback that a drawer invokes to ask its host to redraw.
 */
package com.alreno.arplan.room.threed.opengl_viewer.drawers;

public interface DrawerCallback {
    void update();
}
