/*
 * Three yes/no queries through which an implementer reports whether door installation, window
 * installation or selection mode is currently on.
 */
package com.alreno.arplan.room.threed.opengl_viewer.installation;

public interface InstallationListener {
    boolean isDoorInstallation();
    boolean isWindowInstallation();
    boolean isSelectionMode();
}
