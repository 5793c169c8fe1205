/*
 * Detaches a room from the flat. Each door connection of the room is taken out of the connection
 * graph, and the chain on the other side of that connection is animated away. The shared counter
 * makes the finish listener fire once, after the loop and every started detach animation are done.
 */
package com.alreno.arplan.flat.utils;

import android.graphics.Matrix;

import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.flat.merge.connections.created.DoorConnection;
import com.alreno.arplan.flat.views.FlatView;
import com.alreno.arplan.utils.interfaces.OnEventListener;
import com.alreno.arplan.utils.interfaces.OnResultEvent;

import java.util.List;

public class FlatUtils {

    public static void detachRoom(FlatView flat_view, FlatDataModel flat_data_model,
                                  RoomDataModel current_room_data_model, Matrix current_transformationM,
                                  OnResultEvent finish_detach_anim_listener){
        List<DoorConnection> room_door_connections = flat_data_model.getConnectionsGraph().extractDoorConnections(current_room_data_model.getFolder_name());
        // One count per started detach, plus one held by the loop itself.
        final int[] pending_detaches = {1};
        for(int i=0;i<room_door_connections.size();i++) {
            final int finalI = i;
            DoorConnection door_connection = room_door_connections.get(finalI);
            // The two chains are fetched before the connection is removed. When none come back the
            // connection is still removed, but nothing is animated.
            Chain[] chains = Chain.getTwoChains(door_connection, flat_data_model);
            flat_data_model.getConnectionsGraph().remove(door_connection);
            if(chains==null) continue;

            try {
                // The chain not based on the current room is the one moved away.
                Chain chain = (chains[0].getBase().equals(current_room_data_model)) ? chains[1] : chains[0];
                pending_detaches[0]++;
                // Starts are staggered by index, so the third connection begins with delay 200.
                chain.detach(i*100, flat_view, door_connection, current_transformationM, new OnEventListener() {

                    // Finish is reported once every started detach and the loop have completed.
                    @Override
                    public void event() {
                        if(--pending_detaches[0] == 0)
                            finish_detach_anim_listener.onFinish(true);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // An exception ends the whole method, so later connections stay in the graph and
                // the loop's own count is never released.
                return;
            }
        }
        // With two started detaches the counter goes 1→2→3, the callbacks bring it to 1, and this
        // decrement reaches 0. With no connections, the counter goes from 1 straight to 0 here and
        // onFinish runs at once.
        if(--pending_detaches[0] == 0)
            finish_detach_anim_listener.onFinish(true);
    }
}
