/*
 * Loads one shared mesh per door kind plus one window mesh from OBJ assets, and maps a door type
 * to its mesh. The models sit in static fields, so initModels on any instance fills them for every
 * instance, and each getter returns null until then. initModels reads all files first and only
 * then uploads them to GL, so it needs a current GL context.
 */
package com.alreno.arplan.room.threed.opengl_viewer.renderers.objects;

import android.content.Context;

import com.alreno.arplan.room.door_type.DoorType;
import com.alreno.arplan.room.door_type.DoubleHingedDoor;
import com.alreno.arplan.room.door_type.DoubleSlidingDoor;
import com.alreno.arplan.room.door_type.HingedDoor;
import com.alreno.arplan.room.door_type.OpeningDoor;
import com.alreno.arplan.room.door_type.SlidingDoor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ObjectsModelsInitializer {
    /**
     * Paths are relative to the app's assets folder, as opened through the AssetManager.
     */
    public static final String DOOR_HINGED_OBJ_FILE_NAME = "models/door_hinged.obj";
    public static final String DOOR_DOUBLE_HINGED_OBJ_FILE_NAME = "models/door_double_hinged.obj";
    public static final String DOOR_DOUBLE_HINGED_ALL_DIRECTIONS_OBJ_FILE_NAME = "models/door_double_hinged_all_directions.obj";
    public static final String DOOR_SLIDING_OBJ_FILE_NAME = "models/door_sliding.obj";
    public static final String DOOR_DOUBLE_SLIDING_OBJ_FILE_NAME = "models/door_double_sliding.obj";
    public static final String DOOR_OPENING_OBJ_FILE_NAME = "models/door_opening.obj";
    public static final String WINDOW_OBJ_FILE_NAME = "models/window.obj";

    private static Object3DModel hingedDoor, doubleHingedDoor, doubleHingedAllDirectionsDoor, slidingDoor, doubleSlidingDoor, openingDoor;
    private static Object3DModel window;

    private final List< Object3DModel > objects = new ArrayList<>();

    /**
     * Checks door types in order and returns the first match. A double hinged door picks the
     * all-directions mesh when its orientation is AllDirections. A type matching none of the
     * checks gives null.
     */
    public Object3DModel getDoorModelFromDoorType( DoorType doorType) {
        if(doorType instanceof OpeningDoor) return getOpeningDoor();
        if(doorType instanceof HingedDoor) return getHingedDoor();
        if(doorType instanceof DoubleHingedDoor)
            if(doorType.getDoorOrientation() instanceof DoubleHingedDoor.AllDirections)
                return getDoubleHingedAllDirectionsDoor();
            else
                return getDoubleHingedDoor();
        if(doorType instanceof SlidingDoor) return getSlidingDoor();
        if(doorType instanceof DoubleSlidingDoor) return getDoubleSlidingDoor();
        return null;
    }
    public Object3DModel getDoubleHingedAllDirectionsDoor() {
        return doubleHingedAllDirectionsDoor;
    }
    public Object3DModel getDoubleHingedDoor() {
        return doubleHingedDoor;
    }
    public Object3DModel getDoubleSlidingDoor() {
        return doubleSlidingDoor;
    }
    public Object3DModel getHingedDoor() {
        return hingedDoor;
    }
    public Object3DModel getOpeningDoor() {
        return openingDoor;
    }
    public Object3DModel getSlidingDoor() {
        return slidingDoor;
    }
    public Object3DModel getWindowModel() {
        return window;
    }

    /**
     * An IOException from any file stops the rest of the method, including every initBuffers call,
     * and is only printed. Models loaded before the failure stay set but have no GL buffers.
     */
    public void initModels(Context context) {
        try {
            openingDoor = new Object3DModel(context, DOOR_OPENING_OBJ_FILE_NAME);
            hingedDoor = new Object3DModel(context, DOOR_HINGED_OBJ_FILE_NAME);
            doubleHingedDoor = new Object3DModel(context, DOOR_DOUBLE_HINGED_OBJ_FILE_NAME);
            doubleHingedAllDirectionsDoor = new Object3DModel( context, DOOR_DOUBLE_HINGED_ALL_DIRECTIONS_OBJ_FILE_NAME);
            slidingDoor = new Object3DModel(context, DOOR_SLIDING_OBJ_FILE_NAME);
            doubleSlidingDoor = new Object3DModel(context, DOOR_DOUBLE_SLIDING_OBJ_FILE_NAME);
            window = new Object3DModel(context, WINDOW_OBJ_FILE_NAME);
            // Each model passes 0 because its ids are written into its own two-int array.
            openingDoor.initBuffers(0);
            hingedDoor.initBuffers(0);
            doubleHingedDoor.initBuffers(0);
            slidingDoor.initBuffers(0);
            doubleSlidingDoor.initBuffers(0);
            doubleHingedAllDirectionsDoor.initBuffers(0);
            window.initBuffers(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
