/*
 * Represents a multi-room document stored in a folder, treating every child model as a room and
 * keeping a door-connection graph as JSON beside them. The folder constructor reads the base data,
 * then loads the graph file or creates it, and then drops connections whose room ids no longer
 * resolve. Removing a connected door also removes the paired door in the opposite room and
 * renumbers later door indices in the graph before saving both rooms and the graph. Getters for
 * areas, heights and bounds combine per-room plan data, and the sync helpers start the sync
 * service with the folder path. Static helpers create a new document folder and move an older
 * single-room layout into a room subfolder.
 */
package com.alreno.arplan.archive_custom.models;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.alreno.arplan.archive_custom.ArchiveDataManager;
import com.alreno.arplan.archive_custom.helpers.CreationDateRestorer;
import com.alreno.arplan.archive_custom.structures.PlanSavedData;
import com.alreno.arplan.cloud.sync.SyncService;
import com.alreno.arplan.cloud.sync.SyncStatus;
import com.alreno.arplan.flat.merge.connections.created.Connection;
import com.alreno.arplan.flat.merge.connections.created.DoorConnection;
import com.alreno.arplan.flat.merge.connections.created.FlatConnections;
import com.alreno.arplan.flat.merge.connections.realtime.DoorMergeviewConnection;
import com.alreno.arplan.flat.merge.connections.realtime.MergeviewConnection;
import com.alreno.arplan.plan.Contour2D;
import com.alreno.arplan.plan.FlatData;
import com.alreno.arplan.plan.PlanData;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.room.info_section.AdditionalDocumentInfo;
import com.alreno.arplan.room.info_section.CustomLocationManager;
import com.alreno.arplan.utils.JsonUtils;
import com.alreno.arplan.utils.PolyUtils;
import com.alreno.arplan.utils.StorageUtils;
import com.alreno.arplan.utils.TxtUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FlatDataModel extends DataModel {
    /**
     * The file name is appended straight to the folder path, so that path is expected to end with
     * a separator, as the one returned by createBillet does.
     */
    private static final String connections_graph_filename = "connections_graph.txt";
    /**
     * Stays null when the folder constructor finds the model incomplete, because only the
     * completed branch assigns it.
     */
    private FlatConnections roomsConnectionsGraph;

    /**
     * The new model gets its own FlatConnections instance, built from the previous model's graph
     * instead of sharing the field.
     */
    public FlatDataModel(FlatDataModel flat_prev) {
        super(flat_prev);
        roomsConnectionsGraph = new FlatConnections(flat_prev.getConnectionsGraph());
    }

    public FlatDataModel(String path_to_folder) {
        super(path_to_folder, TYPE.FLAT);
        if(is_completed) {
            read_data();

            String path_to_rooms_graph = path_to_folder + connections_graph_filename;
            try {
                // A read error and a null result are both handled below by starting an empty
                // graph.
                roomsConnectionsGraph = JsonUtils.readDataFromFile(path_to_rooms_graph, FlatConnections.class);
            }catch (Exception e){
                e.printStackTrace();
                roomsConnectionsGraph = null;
            }
            if(roomsConnectionsGraph == null) {
                roomsConnectionsGraph = new FlatConnections();
                // The empty graph is written at once, so the next load finds a file.
                JsonUtils.saveDataToFile(path_to_rooms_graph, roomsConnectionsGraph);
            }

            // This runs after read_data so that room lookups inside the check can see the loaded
            // rooms.
            check_connections_graph();
        }
    }

    /**
     * Upgrades the id format of each connection when needed, then removes any connection where
     * either room id matches no room. The graph is saved on every call, even when nothing changed.
     */
    private void check_connections_graph(){
        List<DoorConnection> doorConnections = roomsConnectionsGraph.getConnections();
        for(int i = 0; i < doorConnections.size(); i++) {
            DoorConnection door_connect = doorConnections.get(i);
            if(!door_connect.check_ids_format())
                door_connect.update_ids_format();
            if(getRoomWithDateSpecificationChecking(door_connect.getThisId()) == null || getRoomWithDateSpecificationChecking(door_connect.getTargetId()) == null) {
                // The i-- keeps the loop on the element that shifted into the removed slot: with
                // [a, b, c] and b removed at i = 1, i becomes 0 and then 1, so c is still checked.
                doorConnections.remove(i--);
            }
        }
        storeConnectionsGraph();
    }

    @Override
    public void read_data() {
        super.read_data();

        if(isComplete()) {
            List<PlanData> planDataList = new ArrayList<>();
            for(RoomDataModel roomDataModel : getRooms()){
                planDataList.add(roomDataModel.getPlanData());
            }
        }
    }

    /**
     * A delete sync is requested for every status except NOT_SYNCED.
     */
    public void checkForDeleteSyncState(Activity activity_context) {
        if(getSyncStatus() != SyncStatus.NOT_SYNCED) {
            activity_context.startService(SyncService.Companion.createServiceIntent(activity_context, SyncService.ServiceSyncType.DELETE, getPathToFolder()));
        }
    }

    /**
     * Starts the service with the given sync type without checking the current status.
     */
    public void setupSyncState(Activity activity_context, SyncService.ServiceSyncType syncType) {
        activity_context.startService(SyncService.Companion.createServiceIntent(activity_context, syncType, getPathToFolder()));
    }

    /**
     * An update sync is requested only when the document is already SYNCED.
     */
    public void checkForUpdateSyncState(Activity activity_context) {
        if(getSyncStatus() == SyncStatus.SYNCED) {
            activity_context.startService(SyncService.Companion.createServiceIntent(activity_context, SyncService.ServiceSyncType.UPDATE, getPathToFolder()));
        }
    }

    public void transform_native_vectordata_and_save(Matrix transform) {
        transform_native_vectordata_and_save(this, transform);
    }
    /**
     * Each room applies the same matrix to its own contour and saves itself through
     * transform_native_contour_and_save.
     */
    public static void transform_native_vectordata_and_save(FlatDataModel flat_dataModel, Matrix transform) {
        for(RoomDataModel roomDataModel : flat_dataModel.getRooms()){
            roomDataModel.transform_native_contour_and_save(transform);
        }
    }

    /**
     * Creates a new folder under path_to_folder through StorageUtils.create_new_folder with the
     * "Doc " prefix. It writes the name, the current date in ArchiveDataManager.dateCreationFormat
     * and the additional info into that folder, then returns the folder path with a trailing "/".
     */
    public static String createBillet(Activity context, String path_to_folder, String default_name, boolean is_simple_mode){

        String path_to_flat_folder = StorageUtils.create_new_folder(path_to_folder, "Doc ").getAbsolutePath() + "/";

        //save name:
        TxtUtils.writeStringToFile(path_to_flat_folder + "name.txt", default_name);

        //creation date:
        TxtUtils.writeStringToFile(path_to_flat_folder + "creation_date.txt", ArchiveDataManager.dateCreationFormat.format(new Date()));

        if (CustomLocationManager.is_have_all_needed_to_get_coords(context)) {
            // Default info is written first, so the document has additional info until the GPS listener replaces it.
            JsonUtils.saveDataToFile(path_to_flat_folder + "additional_info.txt", AdditionalDocumentInfo.generate_default(is_simple_mode));
            // The listener rewrites the same additional_info.txt file, replacing the default
            // written just above.
            AdditionalDocumentInfo.generate_based_on_gps(context, new AdditionalDocumentInfo.onGotAdditionalInfoListener() {
                @Override
                public void gotIt(AdditionalDocumentInfo additionalDocumentInfo) {
                    // adding document code if mode isn't simple:
                    if (!is_simple_mode)
                        additionalDocumentInfo.internal_code = AdditionalDocumentInfo.generate_special_internal_code();

                    JsonUtils.saveDataToFile(path_to_flat_folder + "additional_info.txt", additionalDocumentInfo);
                }
            });
            //wait for this document creating
            try {
                // The sleep blocks the calling thread for one second. It does not wait on the
                // listener itself, so the file holds whichever info was written last.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else
            JsonUtils.saveDataToFile(path_to_flat_folder + "additional_info.txt", AdditionalDocumentInfo.generate_default(is_simple_mode));

        //return path to created new project
        return path_to_flat_folder;
    }

    /**
     * Builds a new list on every call by casting each child in order, so a child that is not a
     * RoomDataModel throws ClassCastException.
     */
    public List<RoomDataModel> getRooms() {
        List<RoomDataModel> result = new ArrayList<>();
        for(DataModel model : children){
            result.add((RoomDataModel) model);
        }
        return result;
    }

    /**
     * Moves the flat folder's contents into the room subfolder, then copies the name, additional
     * info and creation date back up to the flat level. The result reports only these file steps,
     * not the plan rewrite below.
     */
    public static boolean upgradeOldFoldersStructure(String path_to_flat, String current_room_folder_name){
        String path_to_room = path_to_flat + current_room_folder_name + "/";

        boolean all = StorageUtils.moveTo(path_to_flat, path_to_room);

        // The copy is placed before && all so that each copy still runs after an earlier step has
        // failed.
        all = StorageUtils.copy(path_to_room + "name.txt", path_to_flat + "name.txt") && all;
        all = StorageUtils.copy(path_to_room + "additional_info.txt", path_to_flat + "additional_info.txt") && all;
        all = StorageUtils.copy(path_to_room + "creation_date.txt", path_to_flat + "creation_date.txt") && all;

        PlanSavedData savedData = RoomDataModel.readPlanDataStatic(path_to_room);
        if(savedData != null) {
            savedData.getPlanData().check_cw_orientation();

            // A non-positive height is replaced with 1.0 before alignment, so the rewritten plan
            // always has a positive height.
            if (savedData.getPlanData().getHeight() <= 0f)
                savedData.getPlanData().setHeight(1.0f);

            savedData.getPlanData().to_align_horizontally();

            RoomDataModel.rewrite_saveddata_static(savedData, path_to_room);
        }
        return all;
    }

    /**
     * Room ids are the rooms' folder names. Only the door type produces a connection, and this
     * method does not call storeConnectionsGraph itself.
     */
    public void addConnectionToRoomsGraph(MergeviewConnection connect){
        final DataModel room_dataModel_this = connect.getThisRoom().getRoomDataModel();

        final String this_room_id = room_dataModel_this.folder_name;
        DoorConnection doorConnection;
        switch (connect.getType()){
            case DOOR_CONNECTION:
                DoorMergeviewConnection door_connect = (DoorMergeviewConnection) connect;
                DataModel room_dataModel_cur = door_connect.getTargetRoom().getRoomDataModel();
                final String cur_room_id = room_dataModel_cur.folder_name;

                // The argument order here is target room id, this room id, target door id and this
                // door id.
                doorConnection = new DoorConnection(cur_room_id, this_room_id, door_connect.getTargetDoorId(), door_connect.getThisDoorId());
                break;
            default:
                doorConnection = null;
                break;
        }
        roomsConnectionsGraph.put(doorConnection);
    }

    public FlatConnections getConnectionsGraph(){
        return roomsConnectionsGraph;
    }

    public List<FlatConnections.AdjacentBoundaries> getAdjacentBoundariesFor(final RoomDataModel roomDataModel, final int selected_wall) {
        // The model passes itself so the graph can look up rooms while collecting boundaries.
        return roomsConnectionsGraph.getAdjacentBoundaries(roomDataModel, selected_wall, this);
    }

    /**
     * Removes obj from the room's plan, recomputes the plan values and saves the room, whether or
     * not obj is a connected door.
     */
    public void removeObjFrom(RoomDataModel roomDataModel, Contour2D obj){
        FlatConnections flatConnections = getConnectionsGraph();
        if(flatConnections.checkExistancyOfConnection(roomDataModel, obj, Connection.TYPE.DOOR_CONNECTION)) {
            // The door index is taken before any removal, so it names the slot that the index
            // shifting below treats as deleted.
            int ii_door = roomDataModel.getPlanData().getDoors().indexOf(obj);
            DoorConnection doorConnection = flatConnections.extractDoorConnection(roomDataModel.getFolder_name(), ii_door);
            String opposite_id = doorConnection.getOppositeId(roomDataModel.getFolder_name());

            RoomDataModel oppositeRoom = getRoom(opposite_id);
            int door_id = doorConnection.getDoorIdFor(opposite_id);
            // The opposite door is looked up by the index stored in the connection, so this relies
            // on the graph indices matching the current door lists.
            Contour2D opposite_door = oppositeRoom.getPlanData().getDoors().get(door_id);

            // The matching door is removed from the opposite room and that room is saved before
            // its connection is removed, because the lookup above needs that connection.
            oppositeRoom.getPlanData().remove(opposite_door);
            oppositeRoom.getPlanData().update_integral_pars();
            oppositeRoom.rewrite_saveddata();

            // Only the connection of obj is dropped, and the connections of later doors in both
            // rooms move down one index with them; then the graph is persisted.
            flatConnections.remove(doorConnection);
            shiftDoorIds(roomDataModel.getFolder_name(), ii_door);
            shiftDoorIds(opposite_id, door_id);
            storeConnectionsGraph();
        }
        roomDataModel.getPlanData().remove(obj);
        roomDataModel.getPlanData().update_integral_pars();
        roomDataModel.rewrite_saveddata();
    }

    /**
     * Rebuilds each connection that involves room_id with a door index above removed_door_id,
     * using the same two room ids and lowering only the door index that belongs to room_id. For
     * example, with removed_door_id 1, a connection between A door 3 and B door 0 becomes A door 2
     * and B door 0 after shiftDoorIds("A", 1).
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

    public void clearConnectionsFor(String path_to_folder){
        roomsConnectionsGraph.clearFor(path_to_folder);
    }

    /**
     * Saves a graph that is not held by a model instance to the given flat folder.
     */
    public static void storeConnectionsGraph(String path_to_flat_folder, FlatConnections connectionsGraph){
        JsonUtils.saveDataToFile(path_to_flat_folder + connections_graph_filename, connectionsGraph);
    }

    public void storeConnectionsGraph(){
        JsonUtils.saveDataToFile(path_to_folder + connections_graph_filename, roomsConnectionsGraph);
    }

    /**
     * Returns the rooms, other than room_in, that have at least one door without a connection. A
     * room with 3 doors and 2 connections is included, and a room with 2 doors and 2 connections
     * is not.
     */
    public List<RoomDataModel> filter_rooms_for_merge(RoomDataModel room_in) {
        List<RoomDataModel> filtered = new ArrayList<>();
        for(RoomDataModel roomDataModel : getRooms()){
            if(roomDataModel.equals(room_in) || roomDataModel.getPlanData().getDoors().size() == 0)
                continue;

            List<DoorConnection> doorConnectionList = roomsConnectionsGraph.extractDoorConnections(roomDataModel.getFolder_name());

            if(doorConnectionList.size() < roomDataModel.getPlanData().getDoors().size())
                filtered.add(roomDataModel);
        }
        return filtered;
    }

    /**
     * room_id must be among getRooms(), since indexOf is passed straight on as a list index.
     */
    public boolean checkMergePossibility(RoomDataModel room_id){
        return checkMergePossibility(getRooms().indexOf(room_id));
    }

    /**
     * Returns false when no room has this folder name.
     */
    public boolean checkMergePossibility(String folder_name) {
        final RoomDataModel roomDataModel = getRoom(folder_name);
        if (roomDataModel == null)
            return false;
        else
            return checkMergePossibility(getRooms().indexOf(roomDataModel));
    }

    /**
     * Returns true only if room id has a door without a connection and some other room also has
     * one. For example, room 0 with 2 doors and 1 connection, plus room 1 with 1 door and 0
     * connections, gives true.
     */
    public boolean checkMergePossibility(int id) {
        final RoomDataModel roomDataModel = getRooms().get(id);
        if(roomDataModel.getPlanData().getDoors().size() == 0)
            return false;
        final List<DoorConnection> doorConnectionList = roomsConnectionsGraph.extractDoorConnections(roomDataModel.getFolder_name());
        if(doorConnectionList.size() >= roomDataModel.getPlanData().getDoors().size())
            return false;
        else {
            // getRooms() builds a new list on every iteration, so each pass costs one full cast
            // copy.
            for (int i = 0; i < getRooms().size(); i++) {
                if (i != id) {
                    final RoomDataModel cur_room = getRooms().get(i);
                    if(cur_room.getPlanData().getDoors().size() == 0)
                        continue;
                    final List<DoorConnection> cur_doorConnectionList = roomsConnectionsGraph.extractDoorConnections(cur_room.getFolder_name());
                    if(cur_doorConnectionList.size() < cur_room.getPlanData().getDoors().size())
                        return true;
                }
            }
            return false;
        }
    }

    /**
     * Matches the full folder path, while getRoom matches only the folder name.
     */
    public RoomDataModel getRoomForPath(String name){
        for(RoomDataModel roomDataModel : getRooms()){
            if(roomDataModel.getPathToFolder().contentEquals(name))
                return roomDataModel;
        }
        return null;
    }

    public RoomDataModel getRoom(String name){
        for(RoomDataModel roomDataModel : getRooms()){
            if(roomDataModel.getFolder_name().contentEquals(name))
                return roomDataModel;
        }
        return null;
    }

    /**
     * Unlike getRoom, this compares the outputs of check_deprecation_projid for both names rather
     * than the raw names. The first match in room order is returned.
     */
    public RoomDataModel getRoomWithDateSpecificationChecking(String name){
        for(RoomDataModel roomDataModel : getRooms()){
            String general_source_name = CreationDateRestorer.check_deprecation_projid("Doc ", roomDataModel.getFolder_name());
            String checked_name = CreationDateRestorer.check_deprecation_projid("Doc ", name);
            if(general_source_name.contentEquals(checked_name))
                return roomDataModel;
        }
        return null;
    }

    public FlatData generateFlatData(){
        List<PlanData> planDataList = new ArrayList<>();
        for(RoomDataModel roomDataModel : getRooms())
            planDataList.add(roomDataModel.getPlanData());

        // Plans are passed in getRooms() order.
        FlatData flatData = new FlatData(planDataList);

        return flatData;
    }

    /**
     * A non-positive room area adds 0, so rooms without a measurement do not lower the total.
     * Areas 12.5, -1 and 8 sum to 20.5, and the door, window, wall and volume sums below follow
     * the same rule.
     */
    public float getFloorArea(){
        float result = 0f;

        for(RoomDataModel roomDataModel : getRooms())
            result += roomDataModel.getPlanData().getFloor_area() > 0f ? roomDataModel.getPlanData().getFloor_area() : 0f;

        return result;
    }
    public float getDoorsArea(){
        float result = 0f;

        for(RoomDataModel roomDataModel : getRooms())
            result += roomDataModel.getPlanData().getDoors_area() > 0f ? roomDataModel.getPlanData().getDoors_area() : 0f;

        return result;
    }
    public float getWindowsArea(){
        float result = 0f;

        for(RoomDataModel roomDataModel : getRooms())
            result += roomDataModel.getPlanData().getWindows_area() > 0f ? roomDataModel.getPlanData().getWindows_area() : 0f;

        return result;
    }
    public float getWallsArea(){
        float result = 0f;

        for(RoomDataModel roomDataModel : getRooms())
            result += roomDataModel.getPlanData().getSide_area() > 0f ? roomDataModel.getPlanData().getSide_area() : 0f;

        return result;
    }
    /**
     * Reads only the first room's height and expects at least one room, because get(0) throws on
     * an empty list.
     */
    public float getHeight(){
        return getRooms().get(0).getPlanData().getHeight();
    }
    public float getVolume(){
        float result = 0f;

        for(RoomDataModel roomDataModel : getRooms())
            result += roomDataModel.getPlanData().getVolume() > 0f ? roomDataModel.getPlanData().getVolume() : 0f;

        return result;
    }
    /**
     * The returned point is the midpoint of the box that spans every floor vertex of every room.
     */
    public Vector2f_custom getCenterOfMass() {
        List<Vector2f_custom> centers = new ArrayList<>();

        for(RoomDataModel roomDataModel : getRooms())
            centers.add(PolyUtils.centerOfMass(roomDataModel.getPlanData().getFloor().contour));

        // The sentinels leave the result at (0, 0) when there are no vertices, since (1e9 + -1e9)
        // / 2 is 0. In this code t tracks the smallest y and b tracks the largest.
        float MIN_val = -1e9f, MAX_val = 1e9f;
        float l = MAX_val, r = MIN_val, t = MAX_val, b = MIN_val;

        // center of the bounding box of all floor contours
        for(RoomDataModel roomDataModel : getRooms()){
            Contour2D contour2D = roomDataModel.getPlanData().getFloor();
            for (Vector2f_custom p : contour2D.contour) {
                if (p.x < l)  l = p.x; if (p.x > r)  r = p.x;
                if (p.y < t)  t = p.y; if (p.y > b)  b = p.y;
            }
        }

        return new Vector2f_custom((l + r)/2f, (t + b)/2f);
    }

    /**
     * Uses the first contour of each plan as the floor outline. The array is read as left, top,
     * right and bottom by getBoundingBoxRect, getBoundsW and getBoundsH.
     */
    @Override
    public float[] getBoundingBox() {
        List<Contour2D> allFloorOutlines = new ArrayList<>();
        for(RoomDataModel roomDataModel : getRooms()){
            allFloorOutlines.add(roomDataModel.getPlanData().contours.get(0));
        }
        return PlanData.calculate_general_floor_bounding_box(allFloorOutlines);
    }
    public RectF getBoundingBoxRect() {
        float[] bounding_box = getBoundingBox();
        return new RectF(bounding_box[0], bounding_box[1], bounding_box[2], bounding_box[3]);
    }
    /**
     * Returns the larger of the width and height of the box.
     */
    public float getBoundingBoxMax(){
        RectF bounding_box_rect = getBoundingBoxRect();
        return Math.max(bounding_box_rect.width(), bounding_box_rect.height());
    }

    /**
     * Starting at 0 means non-positive heights never become the maximum, and no rooms gives 0.
     */
    public float getMaxHeight(){
        float max_height = 0f;
        for(RoomDataModel roomDataModel : getRooms()){
            if(max_height < roomDataModel.getPlanData().getHeight())
                max_height = roomDataModel.getPlanData().getHeight();
        }
        return max_height;
    }
    /**
     * Averages only the positive heights, so heights of 2.5, 0 and 3.0 give 2.75. With no positive
     * height this is 0f / 0, which gives NaN.
     */
    public float getMeanHeight(){
        int n = 0;
        float mean_height = 0f;
        for(RoomDataModel roomDataModel : getRooms()){
            if(roomDataModel.getPlanData().getHeight() > 0f) {
                mean_height += roomDataModel.getPlanData().getHeight();
                n++;
            }
        }
        return mean_height / n;
    }

    public float getBoundsW() {
        float[] floor_bb = getBoundingBox();
        return floor_bb[2] - floor_bb[0];
    }
    public float getBoundsH() {
        float[] floor_bb = getBoundingBox();
        return floor_bb[3] - floor_bb[1];
    }

    /**
     * Unlike getBoundingBox, this collects getFloor() contours and calls the two-argument overload
     * with null.
     */
    public float[] calculate_floor_bb() {
        List<Contour2D> floor = new ArrayList<>();
        for(RoomDataModel roomDataModel : getRooms())
            floor.add(roomDataModel.getPlanData().getFloor());

        float[] bb = PlanData.calculate_general_floor_bounding_box(floor, null);
        return bb;
    }
}
