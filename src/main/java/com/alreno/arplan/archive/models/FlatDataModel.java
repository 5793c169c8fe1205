/*
 * Represents a flat project whose child projects are rooms. It combines their plans into totals,
 * bounding boxes and heights. It also keeps a graph of door connections between rooms, saved as
 * JSON beside the rooms. On load the graph is read, or created empty and saved when reading fails,
 * and then pruned of links to rooms that no longer exist. Door edits go through removeObjFrom so
 * that each room's door list and the door indices in the graph stay in step. Sync requests for the
 * flat's folder are sent to SyncService.
 */
package com.alreno.arplan.archive.models;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.alreno.arplan.archive.ArchiveDataManager;
import com.alreno.arplan.archive.helpers.CreationDateRestorer;
import com.alreno.arplan.archive.structures.PlanSavedData;
import com.alreno.arplan.cloud.sync.SyncService;
import com.alreno.arplan.cloud.sync.SyncStatus;
import com.alreno.arplan.flat.merge.connections.created.Connection;
import com.alreno.arplan.flat.merge.connections.created.DoorConnection;
import com.alreno.arplan.flat.merge.connections.created.FlatConnections;
import com.alreno.arplan.flat.merge.connections.realtime.DoorMergeviewConnection;
import com.alreno.arplan.flat.merge.connections.realtime.MergeviewConnection;
import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.FlatData;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.info_section.AdditionalDocumentInfo;
import com.alreno.arplan.room.info_section.CustomLocationManager;
import com.alreno.arplan.utils.JsonUtils;
import com.alreno.arplan.utils.StorageUtils;
import com.alreno.arplan.utils.TxtUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FlatDataModel extends ProjectModel {
    /**
     * Appended directly to a folder path, so every folder path used here must already end with a
     * separator.
     */
    private static final String connections_graph_filename = "connections_graph.txt";

    /**
     * Links are keyed by room folder names and door indices. This stays null when the base
     * constructor does not mark the project complete.
     */
    private FlatConnections roomsConnectionsGraph;

    public FlatDataModel(String folder_path) {
        super(folder_path, TYPE.FLAT);
        // Only a completed project loads its rooms and graph.
        if(is_completed){
            read_data();
            // read additional data
            String rooms_connections_path = folder_path+connections_graph_filename;
            // If reading throws, the trace is printed and the graph stays null, so the branch
            // below replaces it with an empty graph and writes that to disk.
            roomsConnectionsGraph = null;
            try {
                roomsConnectionsGraph = JsonUtils.readDataFromFile(rooms_connections_path, FlatConnections.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(roomsConnectionsGraph == null){
                roomsConnectionsGraph = new FlatConnections();
                JsonUtils.saveDataToFile(rooms_connections_path, roomsConnectionsGraph);
            }
            // Runs after read_data because the pruning looks rooms up through getRooms.
            check_connections_graph();
        }
    }

    public FlatDataModel(FlatDataModel to_copy) {
        super(to_copy);

        // Copies the source graph through the FlatConnections copy constructor instead of reading
        // the file again.
        roomsConnectionsGraph = new FlatConnections(to_copy.getConnectionsGraph());
    }

    /**
     * Moves old ids to the current format and drops each connection whose either end matches no
     * room, then always saves the graph. The index advances only when nothing is removed, because
     * removal shifts later items left. For example, with [A, B, C] and B stale, i=1 removes B and
     * C is checked next at index 1.
     */
    private void check_connections_graph() {
        List<DoorConnection> connections = roomsConnectionsGraph.getConnections();
        int i = 0;
        while(i<connections.size()){
            boolean to_remove = false;
            DoorConnection connection_i = connections.get(i);
            // updating ids format
            if(!connection_i.check_ids_format()){
                connection_i.update_ids_format();
            }
            // Both ends are matched with the date-aware lookup, so ids in the older format still
            // find their room.
            if(getRoomWithDateSpecificationChecking(connection_i.getThisId())==null || getRoomWithDateSpecificationChecking(connection_i.getTargetId())==null)
                to_remove = true;
            if(to_remove)
                connections.remove(i);
            else
                i++;
        }
        storeConnectionsGraph();
    }



    /*Saving function of all FlatDataModel's components*/
    public static String createBillet(Activity activity, String archive_f_path, String flat_name, boolean is_demo){
        // Creates a new folder under the archive with the prefix "Doc ", writes the name, the
        // creation date and the additional info into it, and returns its path ending in "/".
        String flat_folderpath = StorageUtils.create_new_folder(archive_f_path, "Doc ").getAbsolutePath()+"/";
        TxtUtils.writeStringToFile(flat_folderpath+"name.txt", flat_name);
        TxtUtils.writeStringToFile(flat_folderpath+"creation_date.txt", ArchiveDataManager.dateCreationFormat.format(new Date()));

        // save additional data
        if(CustomLocationManager.is_have_all_needed_to_get_coords(activity)){
            // Default info is written first, so the document has additional info until the GPS listener replaces it.
            JsonUtils.saveDataToFile(flat_folderpath + "additional_info.txt", AdditionalDocumentInfo.generate_default(is_demo));
            // The GPS callback overwrites the default file; only for non-demo documents is the
            // internal code replaced first.
            AdditionalDocumentInfo.generate_based_on_gps(activity, additionalDocumentInfo -> {
                // when we obtain additional info
                if(!is_demo)
                    additionalDocumentInfo.internal_code = AdditionalDocumentInfo.generate_special_internal_code();
                JsonUtils.saveDataToFile(flat_folderpath+"additional_info.txt", additionalDocumentInfo);
            });
            try {
                // Blocks the calling thread for one second before returning; the callback can
                // still arrive later and overwrite the file.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        else {
            // Without the location prerequisites, only the default info is stored.
            AdditionalDocumentInfo additionalDocumentInfo = AdditionalDocumentInfo.generate_default(is_demo);
            JsonUtils.saveDataToFile(flat_folderpath + "additional_info.txt", additionalDocumentInfo);
        }

        return flat_folderpath;
    }

    /**
     * Static form that writes any given graph into any folder path ending in a separator.
     */
    public static void storeConnectionsGraph(String flat_folderpath, FlatConnections rooms_connections) {
        JsonUtils.saveDataToFile(flat_folderpath+connections_graph_filename, rooms_connections);
    }


    /*Vector data transformation*/

    public static void transform_native_vectordata_and_save(FlatDataModel flatDataModel, Matrix transform) {
        // Each room transforms and saves its own native contour; the connections graph is left
        // unchanged.
        for(RoomDataModel roomDataModel : flatDataModel.getRooms())
            roomDataModel.transform_native_contour_and_save(transform);
    }

    public static boolean upgradeOldFoldersStructure(String old_archive_root, String flat_name) {
        // upgrading deprecated structure
        String flat_folder = old_archive_root+flat_name+"/";
        // Calls moveTo with the old root and its flat_name subfolder, and the later copies read
        // name, date and info from that subfolder back into the root.
        boolean is_moved = StorageUtils.moveTo(old_archive_root , flat_folder);
        //changing path to the folder of flat
        String old_filepath = flat_folder+"name.txt";
        String old_datepath = flat_folder+"creation_date.txt";
        String old_addpath = flat_folder+"additional_info.txt";
        String new_filepath = old_archive_root+"name.txt";
        String new_datepath = old_archive_root+"creation_date.txt";
        String new_addpath = old_archive_root+"additional_info.txt";
        // Each copy is written before the && operand, so all three copies run even after a
        // failure, and the result is true only if the move and every copy succeed.
        boolean is_finished = StorageUtils.copy(old_filepath, new_filepath) && is_moved;
        is_finished = StorageUtils.copy(old_addpath, new_addpath) && is_finished;
        is_finished = StorageUtils.copy(old_datepath, new_datepath) && is_finished;

        // checking saved data to orient correctly
        PlanSavedData planSavedData = RoomDataModel.readPlanDataStatic(flat_folder);
        // Readable plan data is fixed in place: made clockwise, given a height if it has none,
        // aligned horizontally, then rewritten.
        if(planSavedData!=null){
            // checking alignment
            planSavedData.getPlanData().check_cw_orientation();
            if(planSavedData.getPlanData().getHeight()<=0){
                // A non-positive height is replaced by 1.
                float estimated_h = 1;
                planSavedData.getPlanData().setHeight(estimated_h);
            }
            planSavedData.getPlanData().to_align_horizontally();

            // saving updated data
            RoomDataModel.rewrite_saveddata_static(planSavedData, flat_folder);
        }

        return is_finished;
    }




    /**
     * Only the door type builds a link, with the target room and its door first and this room and
     * its door second. The graph is changed in memory; storeConnectionsGraph must be called to
     * persist it.
     */
    public void addConnectionToRoomsGraph(MergeviewConnection mergeviewConnection) {
        String this_room_folder_name = mergeviewConnection.getThisRoom().getRoomDataModel().folder_name;
        DoorConnection connection = null;
        switch (mergeviewConnection.getType()){
            case DOOR_CONNECTION:
                DoorMergeviewConnection doorConnection = (DoorMergeviewConnection) mergeviewConnection;
                connection = new DoorConnection(doorConnection.getTargetRoom().getRoomDataModel().folder_name, this_room_folder_name, doorConnection.getTargetDoorId(), doorConnection.getThisDoorId());
                break;
        }
        roomsConnectionsGraph.put(connection);
    }

    /**
     * Uses each room's floor contour and the two-argument overload with null, unlike
     * getBoundingBox.
     */
    public float[] calculate_floor_bb() {
        // get all floors
        List<Contour2D> floors = new ArrayList<>();
        for(RoomDataModel room : getRooms())
            floors.add(room.getPlanData().getFloor());

        return PlanData.calculate_general_floor_bounding_box(floors, null);
    }

    /**
     * Each room converts its own contours to the new units.
     */
    public void changeProjectMetricSystem(RulerType.UNITS new_ruler_type){
        for (RoomDataModel room: getRooms())
            room.changeContoursMetricSystem(new_ruler_type);
    }

    public void checkForDeleteSyncState(Activity activity) {
        // A delete request is sent for any status other than NOT_SYNCED, whereas updates below go
        // out only when SYNCED.
        if(getSyncStatus() != SyncStatus.NOT_SYNCED) {
            Intent intent = SyncService.SyncServiceIntents.Companion.createIntentWithFolderPath(activity, SyncService.SyncType.DELETE, getPathToFolder());
            activity.startService(intent);
        }
    }

    public void checkForUpdateSyncState(Activity activity) {
        if(getSyncStatus() == SyncStatus.SYNCED) {
            Intent intent = SyncService.SyncServiceIntents.Companion.createIntentWithFolderPath(activity, SyncService.SyncType.UPDATE, getPathToFolder());
            activity.startService(intent);
        }
    }

    /**
     * True only if the given room and at least one other room each have a door without a
     * connection. For example, take a current room with 2 doors and 1 connection, a room with 1
     * door and 1 connection, and a room with 3 doors and none: the third room makes the result
     * true. The index must be valid for getRooms.
     */
    public boolean checkMergePossibility(int current_room_ind) {
        int rooms_count = getRooms().size();
        RoomDataModel current_room = getRooms().get(current_room_ind);

        // check if current room cannot be merged wit another, because surely haven't any free doors on it
        if(current_room.getPlanData().getDoors().size() == 0)
            return false;
        else if(roomsConnectionsGraph.extractDoorConnections(current_room.getFolder_name()).size() < current_room.getPlanData().getDoors().size()){
            // check if other room cannot have free doors
            for(int i=0; i<rooms_count; i++)
                if(i!=current_room_ind){
                    RoomDataModel room = getRooms().get(i);
                    if(room.getPlanData().getDoors().size()==0)
                        continue;
                    else if(roomsConnectionsGraph.extractDoorConnections(room.getFolder_name()).size() < room.getPlanData().getDoors().size())
                        return true;
                }
        }
        return false;
    }

    public boolean checkMergePossibility(RoomDataModel room) {
        // The room must be in getRooms, since indexOf gives -1 otherwise and get rejects it.
        return checkMergePossibility(getRooms().indexOf(room));
    }

    public boolean checkMergePossibility(String room_folder_name) {
        RoomDataModel room = getRoom(room_folder_name);
        // An unknown folder name yields false instead of an exception.
        if(room==null)
            return false;
        return checkMergePossibility(getRooms().indexOf(room));
    }

    public void clearConnectionsFor(String room_name) {
        // Changes the in-memory graph only; nothing is saved here.
        roomsConnectionsGraph.clearFor(room_name);
    }

    /**
     * Applies the same free-door test as checkMergePossibility to every room except room0,
     * compared with equals.
     */
    public List<RoomDataModel> filter_rooms_for_merge(RoomDataModel room0) {
        List<RoomDataModel> allowedForMergeRooms = new ArrayList<>();

        for(RoomDataModel room : getRooms()){
            // check if current room is not the first room of merging
            if(room.equals(room0))
                continue;
            // check if other room cannot be merged
            else if(room.getPlanData().getDoors().size()==0)
                continue;
            else if(roomsConnectionsGraph.extractDoorConnections(room.getFolder_name()).size() >= room.getPlanData().getDoors().size()){
                continue;
            }
            // add allowed
            allowedForMergeRooms.add(room);
        }

        return allowedForMergeRooms;
    }

    public FlatData generateFlatData() {
        List<PlanData> datas = new ArrayList<>();
        for(RoomDataModel room : getRooms())
            datas.add(room.getPlanData());
        // Plan data are passed in the order of the child rooms.
        return new FlatData(datas);
    }

    public List<FlatConnections.AdjacentBoundaries> getAdjacentBoundariesFor(RoomDataModel room, int wall_ind) {
        // Passes this model so the graph can resolve rooms for the given wall index.
        return roomsConnectionsGraph.getAdjacentBoundaries(room, wall_ind, this);
    }

    @Override
    public float[] getBoundingBox() {
        List<Contour2D> floors = new ArrayList<>();
        for (RoomDataModel room : getRooms())
            floors.add(room.getPlanData().contours.get(0));
        float[] bb = PlanData.calculate_general_floor_bounding_box(floors);
        return bb;
    }

    public float getBoundingBoxMax() {
        RectF bb = getBoundingBoxRect();
        // Returns the larger side of the combined box.
        return Math.max(bb.width(), bb.height());
    }

    public RectF getBoundingBoxRect() {
        float[] bb_arr = getBoundingBox();
        return new RectF(bb_arr[0], bb_arr[1], bb_arr[2], bb_arr[3]);
    }

    public float getBoundsH() {
        float[] bb = getBoundingBox();
        return bb[3]-bb[1];
    }

    public float getBoundsW() {
        float[] bb = getBoundingBox();
        return bb[2]-bb[0];
    }

    /**
     * Returns the centre of the combined axis-aligned extent of all floor vertices, not an
     * area-weighted centre. For example, x from 0 to 4 and y from 1 to 3 give (2, 2). With no
     * vertices, the sentinels cancel and give (0, 0).
     */
    public Vector2fl getCenterOfMass() {
        float min_x = (float) 1e9;
        float min_y = (float) 1e9;
        float max_x = -(float) 1e9;
        float max_y = -(float) 1e9;
        for(RoomDataModel roomDataModel : getRooms()) {
            Contour2D contour = roomDataModel.getPlanData().getFloor();
            for(com.alreno.math.Vector2f v : contour.contour){
                if(v.x<min_x)
                    min_x = v.x;
                if(v.y<min_y)
                    min_y = v.y;
                if(v.x>max_x)
                    max_x = v.x;
                if(v.y>max_y)
                    max_y = v.y;
            }
        }

        return new Vector2fl((min_x+max_x)/2, (min_y+max_y)/2);
    }

    public FlatConnections getConnectionsGraph() {
        // Returns the live graph, so changes made through it affect this model.
        return roomsConnectionsGraph;
    }

    public float getDoorsArea() {
        float doors_area = 0;
        for(RoomDataModel roomDataModel : getRooms())
            doors_area += roomDataModel.getPlanData().getDoorsArea()>0 ? roomDataModel.getPlanData().getDoorsArea() : 0;

        return doors_area;
    }

    public float getFloorArea() {
        float area = 0;
        for(RoomDataModel roomDataModel : getRooms())
            area += roomDataModel.getPlanData().getFloorArea()>0 ? roomDataModel.getPlanData().getFloorArea() : 0;

        return area;
    }

    public float getHeight() {
        // Takes the height of the first room only; an empty flat throws IndexOutOfBoundsException.
        return getRooms().get(0).getPlanData().getHeight();
    }

    public float getMaxHeight() {
        // Starts at 0, so the result is 0 when no room has a positive height.
        float max_floor_height = 0;
        for(RoomDataModel roomDataModel : getRooms()) {
            if(max_floor_height < roomDataModel.getPlanData().getHeight())
                max_floor_height = roomDataModel.getPlanData().getHeight();
        }
        return max_floor_height;
    }

    /**
     * Only positive heights are averaged. For example, heights 2.5, 0 and 3.0 give 5.5 / 2 = 2.75.
     * With none positive, 0/0 gives NaN.
     */
    public float getMeanHeight() {
        float mean_floor_height = 0;
        int floors_rooms_count = 0;
        for(RoomDataModel roomDataModel : getRooms()) {
            if(roomDataModel.getPlanData().getHeight()>0) {
                mean_floor_height += roomDataModel.getPlanData().getHeight();
                floors_rooms_count++;
            }
        }
        mean_floor_height /= (float)floors_rooms_count;
        return mean_floor_height;
    }

    /**
     * Returns the first room whose folder name matches exactly, or null.
     */
    public RoomDataModel getRoom(String room_folder) {
        RoomDataModel wanted_room = null;
        for (RoomDataModel room: getRooms())
            if(room.getFolder_name().contentEquals(room_folder))
            { wanted_room = room; break; }
        return wanted_room;
    }

    public RoomDataModel getRoomForPath(String room_path) {
        RoomDataModel wanted_room = null;
        for (RoomDataModel room: getRooms())
            if(room.getPathToFolder().contentEquals(room_path))
            { wanted_room = room; break; }
        return wanted_room;
    }

    public RoomDataModel getRoomWithDateSpecificationChecking(String room_folder) {
        RoomDataModel wanted_room = null;
        for (RoomDataModel room: getRooms())
            if(CreationDateRestorer.check_deprecation_projid("Doc ", room.getFolder_name()).contentEquals(CreationDateRestorer.check_deprecation_projid("Doc ", room_folder)))
            { wanted_room = room; break; }
        return wanted_room;
    }

    public List<RoomDataModel> getRooms() {
        // Builds a new list on each call, so changing it does not change children; every child
        // must be a RoomDataModel or the cast throws.
        List<RoomDataModel> list = new ArrayList<>();
        for(ProjectModel childProject : children)
            list.add((RoomDataModel) childProject);
        return list;
    }

    public float getVolume() {
        float volume = 0;
        for(RoomDataModel roomDataModel : getRooms())
            volume += roomDataModel.getPlanData().getVolume()>0 ? roomDataModel.getPlanData().getVolume() : 0;

        return volume;
    }

    public float getWallsArea() {
        float area = 0;
        for(RoomDataModel roomDataModel : getRooms())
            area += roomDataModel.getPlanData().getWallsArea();

        return area;
    }

    public float getWindowsArea() {
        float windows_area = 0;
        for(RoomDataModel roomDataModel : getRooms())
            windows_area += roomDataModel.getPlanData().getWindowsArea()>0 ? roomDataModel.getPlanData().getWindowsArea() : 0;

        return windows_area;
    }

    @Override
    public void read_data() {
        // The base class reads the project first; isComplete is then checked before the room plans
        // are walked.
        super.read_data();
        if(isComplete()) {
            List<PlanData> datas = new ArrayList<>();
            for (RoomDataModel room : getRooms())
                datas.add(room.getPlanData());
        }
    }

    /**
     * If obj is a connected door, the paired door in the adjacent room is removed and saved first.
     * The connection of that door is then removed, the connections of later doors in both rooms
     * renumbered and the graph stored, and only after that is obj removed from its own room.
     */
    public void removeObjFrom(RoomDataModel room, Contour2D obj) {
        // The local name hides the field, but it refers to the same graph object.
        FlatConnections roomsConnectionsGraph = getConnectionsGraph();
        // if it is a door with a connection than remove from connected room, too
        if(roomsConnectionsGraph.checkExistancyOfConnection(room, obj, Connection.TYPE.DOOR_CONNECTION)){
            // The door's position in its room's door list is the index stored in the connection.
            int doorInd = room.getPlanData().getDoors().indexOf(obj);
            DoorConnection doorConnection = roomsConnectionsGraph.extractDoorConnection(room.getFolder_name(), doorInd);
            String adjacentRoomId = doorConnection.getOppositeId(room.getFolder_name());
            RoomDataModel adjacentRoom = getRoom(adjacentRoomId);
            int doorIndOfAdjacent = doorConnection.getDoorIdFor(adjacentRoomId);
            Contour2D adjacentDoor = adjacentRoom.getPlanData().getDoors().get(doorIndOfAdjacent);

            // The adjacent room is changed and saved before this room, using the index taken from
            // the connection.
            adjacentRoom.getPlanData().remove(adjacentDoor);
            adjacentRoom.getPlanData().update_integral_pars();
            adjacentRoom.rewrite_saveddata();
            // Only the connection of the removed door is dropped; other connections of the room stay.
            roomsConnectionsGraph.remove(doorConnection);
            // The later doors of both rooms move down one index, so their connections follow.
            shiftDoorIds(room.getFolder_name(), doorInd);
            shiftDoorIds(adjacentRoomId, doorIndOfAdjacent);
            storeConnectionsGraph();
        }
        // Runs whether or not a connection existed.
        room.getPlanData().remove(obj);
        room.getPlanData().update_integral_pars();
        room.rewrite_saveddata();
    }

    /**
     * For each connection that involves room_id with a door index above the removed one, builds a
     * replacement whose index for that room is one lower. The argument order matches
     * addConnectionToRoomsGraph. For example, removing door 1 of doors 0, 1 and 2 turns a link on
     * door 2 into door 1 and leaves door 0 untouched.
     */
    private void shiftDoorIds(String room_id, int removed_door_id) {
        List<DoorConnection> connections = roomsConnectionsGraph.getConnections();
        for (int i = 0; i < connections.size(); i++) {
            DoorConnection dc = connections.get(i);
            if (dc.contains(room_id) && dc.getDoorIdFor(room_id) > removed_door_id)
                connections.set(i, new DoorConnection(dc.getTargetId(), dc.getThisId(),
                        dc.getDoorIdFor(dc.getTargetId()) - (dc.getTargetId().contentEquals(room_id) ? 1 : 0),
                        dc.getDoorIdFor(dc.getThisId()) - (dc.getThisId().contentEquals(room_id) ? 1 : 0)));
        }
    }

    public void setupSyncState(Activity activity, SyncService.SyncType syncState) {
        // Sends the request of the given type with no status check.
        Intent intent = SyncService.SyncServiceIntents.Companion.createIntentWithFolderPath(activity, syncState, getPathToFolder());
        activity.startService(intent);
    }

    public void storeConnectionsGraph() {
        // Overwrites the graph file in this project's folder with the current in-memory graph.
        JsonUtils.saveDataToFile(path_to_folder+connections_graph_filename, roomsConnectionsGraph);
    }

    public void transform_native_vectordata_and_save(Matrix m) {
        // Delegates to the static form with this model.
        transform_native_vectordata_and_save(this, m);
    }
}
