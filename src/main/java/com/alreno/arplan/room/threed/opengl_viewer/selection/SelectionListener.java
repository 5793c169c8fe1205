/*
 * Lets the touch helper read the selection mode and flip it.
 */
package com.alreno.arplan.room.threed.opengl_viewer.selection;

public interface SelectionListener {
    void toggleSelectionMode();
    boolean isSelectionMode();
}
