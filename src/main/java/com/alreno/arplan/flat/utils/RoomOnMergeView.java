/*
 * Holds one room as drawn in the merge view: either the room being joined, or the target room
 * drawn with the other rooms of its block. Its placement is a transformation matrix with a cached
 * inverse, updated together under a lock by setCurrentTransformation. A snapshot of the matrix can
 * be saved before an animation and restored afterwards, and apply_connection restores it before
 * the single pending MergeviewConnection moves the room and merges its vector data. Door links are
 * created for doors not yet connected, and they are drawn with the connection after the room's
 * transformation is undone.
 */
package com.alreno.arplan.flat.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.flat.merge.connections.created.Connection;
import com.alreno.arplan.flat.merge.connections.realtime.MergeviewConnection;
import com.alreno.math.Vector2f;
import com.alreno.arplan.room.data_format.Contour2D;

import java.util.ArrayList;
import java.util.List;

public class RoomOnMergeView extends PlanOnCanvas {
    /**
     * Computed once from the first contour in the constructor; later transformation changes do not
     * update it.
     */
    private final Vector2f center_of_mass;
    /**
     * These flags pick the drawing path in draw; is_joining wins when both are set, and with both
     * false the room itself is not drawn.
     */
    private boolean is_joining, is_target;
    private final List<PlanOnCanvas> attached_rooms = new ArrayList<>();
    private final Activity activity;
    private final List<DoorLink> doorLinks = new ArrayList<>();
    private MergeviewConnection connection = null;

    /**
     * Plan-to-screen matrix; setToScreenM stores a copy, so the caller's matrix may change
     * afterwards.
     */
    private Matrix toScreenM = new Matrix();

    private final Matrix currentTransformationM = new Matrix();
    private final Matrix currentTransformationMinverted = new Matrix();
    /**
     * Null until a saveStartingMatrix overload runs; restoreStartingMatrix, and apply_connection
     * when a connection is set, need it set first.
     */
    private Matrix CTM_before_anim = null;
    /**
     * Guards writes of the current matrix and its inverse so both change in one step.
     */
    private final Object lock_curr_t = new Object();

    public RoomOnMergeView(Activity activity, FlatDataModel flat, View mergeview, RoomDataModel room_data, boolean is_joining, boolean is_target, STATE_ON_CANVAS state) {
        super(room_data, flat, state);

        this.activity = activity;
        this.is_joining = is_joining;
        this.is_target = is_target;

        Contour2D floor = room_data.getPlanData().getContours().get(0);
        center_of_mass = PlanGeometry.centerOfMass(floor.contour);

        // A target also draws every other room of its block as an unselected plan; equals skips
        // the room itself.
        if (is_target) {

            Block block = Block.getBlockFor(room_data, flat);
            List<RoomDataModel> attached_rooms_list = block.getRooms();
            for (RoomDataModel r : attached_rooms_list) {
                if (!r.equals(room_data))
                    attached_rooms.add(new PlanOnCanvas(r, flat, STATE_ON_CANVAS.NOT_SELECTED));
            }
        }
    }

    /**
     * Restoring the saved matrix first means the connection acts on the pre-animation placement
     * and is not stacked on an earlier result.
     */
    public void apply_connection() {
        if (connection != null) {
            restoreStartingMatrix();
            connection.apply_to_current_transform_matrix();
            connection.merge_vectordata();
        }
    }

    public void clear_all_connections() {
        connection = null;
    }

    public void draw(Canvas canvas, RoomDrawerForFlat drawer) {
        canvas.save();
        try {

            // Room geometry is drawn in plan coordinates through the current transformation.
            canvas.concat(getCurrentTransformationM());

            if (is_joining)
            {
                drawer.draw_room(canvas, this, false, false);
                drawer.draw_room_pars(canvas, this);
            }
            else if (is_target)
            {
                // Block rooms are drawn first so the target ends up on top of them.
                for (PlanOnCanvas poc : attached_rooms) {
                    drawer.draw_room(canvas, poc, true, false);
                    drawer.draw_room_pars(canvas, poc);
                }
                drawer.draw_room(canvas, this, false, false);
                drawer.draw_room_pars(canvas, this);
            }

        } catch (Exception e) {
            // A drawing failure is printed, and the canvas is still restored below.
            e.printStackTrace();
        }
        canvas.restore();

        // Drawn after restore, so door links and the connection use the canvas's own coordinates
        // rather than the room transform.
        for (DoorLink doorLink : doorLinks) doorLink.onDraw(canvas);

        drawAllConnections(canvas);
    }

    public void drawAllConnections(Canvas canvas) {
        if (connection != null) connection.draw(canvas);
    }

    /**
     * Returns the first link in the given state, or null when none matches.
     */
    public DoorLink filterLinks(DoorLink.STATE state) {
        for (DoorLink doorLink : doorLinks)
            if (doorLink.getState() == state) return doorLink;
        return null;
    }

    public Context getActivity() {
        return activity;
    }

    public List<PlanOnCanvas> getAttachedRooms() {
        return attached_rooms;
    }

    public Vector2f getCenterOfMass() {
        return center_of_mass;
    }

    /**
     * Returns the live matrix object, not a copy; the lock covers only the read of the reference.
     */
    public Matrix getCurrentTransformationM() {
        synchronized (lock_curr_t) {
            return currentTransformationM;
        }
    }

    public Matrix getCurrentTransformationMinverted() {
        synchronized (lock_curr_t) {
            return currentTransformationMinverted;
        }
    }

    public List<DoorLink> getDoorLinks() {
        return doorLinks;
    }

    public Matrix getToScreenM() {
        return toScreenM;
    }

    public MergeviewConnection get_connenction() {
        return connection;
    }

    public void initDoorLinks() {
        List<Contour2D> doors = room_data_model.getPlanData().getDoors();
        // Adds one DoorLink per door index with no DOOR_CONNECTION recorded in the graph; the list
        // is not cleared, so each call appends again.
        for (int i = 0; i < doors.size(); i++)
            if (!flat_data_model.getConnectionsGraph().checkExistancyOfConnection(room_data_model.getFolder_name(), i, Connection.TYPE.DOOR_CONNECTION))
                doorLinks.add(new DoorLink(this, i));
    }

    public boolean isJoining() {
        return is_joining;
    }

    public boolean isTarget() {
        return is_target;
    }

    public void restoreStartingMatrix() {
        // Sets a copy of the snapshot, so later transforms leave the snapshot intact.
        setCurrentTransformation(new Matrix(CTM_before_anim));
    }

    public void saveStartingMatrix() {
        CTM_before_anim = new Matrix(currentTransformationM);
    }

    /** Saves the given matrix as the one restoreStartingMatrix returns to. */
    public void saveStartingMatrix(Matrix startingMatrix) {
        CTM_before_anim = new Matrix(startingMatrix);
    }

    public void setCurrentTransformation(Matrix newCT) {
        // Copies the values into the existing matrix rather than keeping newCT, so references from
        // getCurrentTransformationM follow the change, and recomputes the inverse in the same
        // locked step.
        synchronized (lock_curr_t) {
            float[] m_array = new float[9];
            newCT.getValues(m_array);
            currentTransformationM.setValues(m_array);
            currentTransformationM.invert(currentTransformationMinverted);
        }
    }

    public void setToScreenM(Matrix toScreenM) {
        this.toScreenM = new Matrix(toScreenM);
    }

    public void set_connection(MergeviewConnection connection) {
        this.connection = connection;
    }
}
