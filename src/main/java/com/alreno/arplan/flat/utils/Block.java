/*
 * Groups a flat's rooms into blocks, one for each set of rooms linked by door connections, and
 * gives each block an outer border merged from the rooms' floor contours. parseBlocks walks the
 * flat's connection graph. For each room not yet placed, it follows every connection with
 * getChain, a depth-first walk that skips the door it entered by and keeps a visited set of folder
 * names, and it builds a Block from the rooms it collects. A built block moves its rooms' plan
 * data and native contours by matrices, while its border is moved separately with
 * translate_border.
 */
package com.alreno.arplan.flat.utils;

import android.graphics.Matrix;

import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.flat.merge.connections.created.DoorConnection;
import com.alreno.arplan.flat.merge.connections.created.FlatConnections;
import com.alreno.math.Vector2f;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Block {      // data structure that represents one merged floor (one merged contour)
    /**
     * Null when PlanGeometry.merge returns null for the contours, so callers must check it, as
     * translate_border does.
     */
    private final BlockBorder border;       // contour ~ block's border
    /**
     * Holds the list passed in, not a copy; membership tests go through List.contains and so
     * through the rooms' equals.
     */
    List<RoomDataModel> rooms;      // merged rooms

    public Block(List<RoomDataModel> rooms){
        this.rooms = rooms;
        this.border = findBlockBorder(rooms, null);
    }
    public Block(List<RoomDataModel> rooms, List<RoomDataModel> rooms_loaded){
        this.rooms = rooms;
        // Loaded rooms only add their floor contours to the merged border; they are not stored in
        // rooms, so contains and getRooms never see them.
        this.border = findBlockBorder(rooms, rooms_loaded);
    }

    private boolean contains(RoomDataModel room){
        return rooms.contains(room);
    }
    /**
     * True as soon as any block in the list holds the room; parseBlocks uses this to skip rooms
     * already placed under an earlier seed.
     */
    public static boolean contains(List<Block> blocks, RoomDataModel room){
        for (Block block : blocks)
            if(block.contains(room))
                return true;
        return false;
    }
    private BlockBorder findBlockBorder(List<RoomDataModel> rooms, List<RoomDataModel> rooms_loaded){
        List<List<Vector2f>> contours = new ArrayList<>();

        // Rooms contribute their contours first and loaded rooms after them, so merge receives the
        // contours in that order.
        for(RoomDataModel room : rooms)
            contours.add(room.getPlanData().getFloor().contour);

        // add floor contours of the loaded rooms as well
        if(rooms_loaded!=null)
            for (RoomDataModel room : rooms_loaded)
                contours.add(room.getPlanData().getFloor().contour);


        List<Vector2f> poly = PlanGeometry.merge(contours);
        if(poly!=null)
            return new BlockBorder(poly);

        // A failed merge gives a block with no border instead of an exception.
        return null;
    }

    public static Block getBlockFor(RoomDataModel model, FlatDataModel flatDataModel){

        // Blocks are rebuilt from the whole flat on each call, single-room blocks included, so a
        // room with no connections still gets its own block.
        List<Block> blocks = Block.parseBlocks(flatDataModel);

        for (Block block : blocks){
            if(block.getRooms().contains(model)){
                return block;
            }
        }
        // Null only when no parsed block holds the model by equals, which happens when the model
        // is not one of flatDataModel.getRooms().
        return null;
    }

    public static List<RoomDataModel> getChain(FlatDataModel flatDataModel, String this_folder, int door_id){
        // Each outside call starts with an empty visited set, so separate calls never share
        // visits.
        return getChain(flatDataModel, this_folder, door_id, new HashSet<String>());
    }

    /**
     * Depth-first walk that returns every room reachable from this_folder without crossing
     * door_id, with deeper rooms first and this_folder's room last. For rooms A-B-C in a row,
     * getChain(B, B's door toward A) visits C, gets [C], and then appends B to give [C, B].
     */
    private static List<RoomDataModel> getChain(FlatDataModel flatDataModel, String this_folder, int door_id, Set<String> visited){
        List<RoomDataModel> chain = new ArrayList<>();
        // An already visited folder returns an empty list, which ends the walk on loops of
        // connections and keeps a room from being listed twice within one call.
        if(!visited.add(this_folder))
            return chain;

        // extract all connections for the input room except the one through door_id:
        List<DoorConnection> directed_connections = flatDataModel.getConnectionsGraph().extractDoorConnectionsExcept(this_folder, door_id);

        if(directed_connections.size()>0){
            // here we have some directed_connections:

            for (DoorConnection connections : directed_connections) {
                String target_id = connections.getOppositeId(this_folder);
                // On the target's side, this same connection's door is excluded, so the walk does
                // not step back into the room it came from.
                chain.addAll(getChain(flatDataModel, target_id, connections.getDoorIdFor(target_id), visited));
            }
        }

        // Added after the recursive results, which puts this room last; getRoom's result is added
        // as returned.
        chain.add(flatDataModel.getRoom(this_folder));
        return chain;
    }

    public static List<Block> parseBlocks(FlatDataModel flatDataModel){      // parse Blocks by room connections:
        return parseBlocks(flatDataModel, true);
    }
    public static List<Block> parseBlocks(FlatDataModel flatDataModel, boolean with_alone_rooms){      // parse Blocks by room connections:
        return parseBlocks(flatDataModel, null, with_alone_rooms);
    }
    public static List<Block> parseBlocks(FlatDataModel flatDataModel, List<RoomDataModel> rooms_loaded, boolean with_alone_rooms){      // parse Blocks by room connections:
        List<Block> blocks = new ArrayList<>();

        // Rooms are taken in flat order, and the first unplaced room of each connected group
        // becomes that group's seed.
        for (RoomDataModel room : flatDataModel.getRooms()){

            if(contains(blocks, room))
                continue;

            // extract all connections for current room:
            List<DoorConnection> connections = flatDataModel.getConnectionsGraph().extractDoorConnections(room.getFolder_name());

            List<RoomDataModel> connected_rooms = new ArrayList<>();
            if(connections.size()==0) {
                // we do not have any connections. Lets create alone block:

                connected_rooms.add(room);
            }else {
                // we have connections. Lets create block with connected rooms:

                connected_rooms.add(room);

                for (DoorConnection connection : connections) {
                    String target_id = connection.getOppositeId(room.getFolder_name());
                    // Each neighbour's walk excludes only the door back to the seed and starts a
                    // fresh visited set, so the seed itself can come back through a loop.
                    List<RoomDataModel> rooms_in_chain = Block.getChain(flatDataModel, target_id, connection.getDoorIdFor(target_id));
                    for (RoomDataModel room_in_c : rooms_in_chain) {
                        // getChain can return null for ids with no room; those entries are
                        // dropped. A loop of connections reaches a room by more than one way, so
                        // a room already in the block is not added again.
                        if(room_in_c!=null && !connected_rooms.contains(room_in_c))
                            connected_rooms.add(room_in_c);
                    }
                }
            }

            // create block by these rooms (alone block only if with_alone_rooms):

            if(connected_rooms.size()==1 && !with_alone_rooms)
                continue;
            if(connected_rooms.size()!=0){
                if(rooms_loaded!=null){

                    List<RoomDataModel> connected_loaded_rooms = new ArrayList<>();
                    // Every loaded room whose path text equals a connected room's path is
                    // collected once per match, so two loaded rooms sharing a path both add
                    // contours.
                    for (RoomDataModel connected_room : connected_rooms) {
                        for (RoomDataModel room_loaded : rooms_loaded) {
                            if(room_loaded.getPathToFolder().contentEquals(connected_room.getPathToFolder())) {
                                connected_loaded_rooms.add(room_loaded);
                            }
                        }
                    }
                    blocks.add(new Block(connected_rooms, connected_loaded_rooms));
                }else
                    blocks.add(new Block(connected_rooms));
            }
        }

        return blocks;
    }

    /**
     * Matches by folder name text rather than by object, so another RoomDataModel instance with
     * the same folder name also counts.
     */
    public boolean contains(String folder_name){
        for (RoomDataModel room : rooms)
            if(room.getFolder_name().contentEquals(folder_name))
                return true;
        return false;
    }
    /**
     * Returns the first block in list order that shares a room (by equals) with this block, or
     * null; because the outer loop runs over blocks, list order decides which overlapping block is
     * returned.
     */
    public Block contains_at_least_one_room(List<Block> blocks){
        for (Block block : blocks)
            for (RoomDataModel room : getRooms())
                if(block.contains(room))
                    return block;
        return null;
    }

    public RoomDataModel get(String folder_name){
        for (RoomDataModel room : rooms)
            if(room.getFolder_name().contentEquals(folder_name))
                return room;
        return null;
    }
    /**
     * A connection between two rooms of this block is extracted once for each of them, and the
     * contains check, through DoorConnection's equals, keeps a single copy.
     */
    public List<DoorConnection> getAllDoorConnections(FlatConnections connectionsManager){
        List<DoorConnection> connections = new ArrayList<>();

        for (RoomDataModel room : getRooms()){
            List<DoorConnection> _connections = connectionsManager.extractDoorConnections(room.getFolder_name());
            for (DoorConnection connection : _connections)
                if(!connections.contains(connection))
                    connections.add(connection);
        }

        return connections;
    }
    public BlockBorder getBorder() { return border; }

    public List<RoomDataModel> getRooms() { return rooms; }

    public void transform_and_store_vectordata(Matrix scale){
        for (RoomDataModel room : getRooms()) {
            // Each room transforms and saves its own native contour; the border is not moved.
            room.transform_native_contour_and_save(scale);
        }
    }

    /**
     * Converts a screen-space move into native units by dividing by the matrix's x scale entry
     * (index 0 of getValues); its translation and skew entries are not used, and the same factor
     * scales both axes. With an x scale of 0.5, a move of (10, 4) becomes (20, 8), which is
     * applied to each room's plan data and returned.
     */
    public Vector2f translate(Vector2f translate, Matrix screen_to_native){        // translating by screen_coords, we will get native_coords translation
        Vector2f native_translate;

        float[] screen_to_native_coeffs = new float[9];
        screen_to_native.getValues(screen_to_native_coeffs);
        float n_x = 1.0f/screen_to_native_coeffs[0];
        native_translate = translate.scaled(n_x);

        Matrix t = new Matrix();
        t.setTranslate(native_translate.x, native_translate.y);

        for (RoomDataModel room : getRooms()) {
            // Only plan data moves here; translate_border moves the border with whatever vector
            // the caller passes.
            room.getPlanData().transform(t);
        }
        return native_translate;
    }
    public void translate_border(Vector2f translate) {
        Matrix t = new Matrix();
        t.setTranslate(translate.x, translate.y);
        if(getBorder()!=null) {
            getBorder().transform(t);
        }
    }
}
