/*
 * Receives projected labels and pinch scale; TextDrawer implements it.
 */
package com.alreno.arplan.room.threed.opengl_viewer.drawers;

import java.util.List;

public interface TextDrawerDataListener {
    void updateData(List<TextPoint2f> textPoints);
    void updateScale(float currentScale);
}
