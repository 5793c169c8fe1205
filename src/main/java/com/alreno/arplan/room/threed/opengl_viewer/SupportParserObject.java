/*
 * Bundles a room's data model with its GL room and the doors and windows still to be drawn. The
 * constructor copies the plan's door and window lists into new ArrayLists. Callers can therefore
 * remove entries from the returned lists without changing the plan data.
 */
package com.alreno.arplan.room.threed.opengl_viewer;

import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.Room;

import java.util.ArrayList;
import java.util.List;

public final class SupportParserObject {
    private final RoomDataModel roomDataModel;
    private final Room room;
    private final List<Contour2D> windowsToRender, doorsToRender;

    public SupportParserObject(RoomDataModel roomDataModel, Room room) {
        this.roomDataModel = roomDataModel;
        this.room = room;
        this.doorsToRender = new ArrayList<>(roomDataModel.getPlanData().getDoors());
        this.windowsToRender = new ArrayList<>(roomDataModel.getPlanData().getWindows());
    }

    public List<Contour2D> getDoorsToRender() {
        return doorsToRender;
    }

    public Room getGLRoom() {
        return room;
    }

    public RoomDataModel getRoomDataModel() {
        return roomDataModel;
    }

    public List<Contour2D> getWindowsToRender() {
        return windowsToRender;
    }
}
