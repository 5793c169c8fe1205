package unnamed;

import java.util.List;

/**
 * What a measured room hands to plan generation: the floor nodes (local, metres), the wall quads,
 * the openings, the integral values (a negative height, side area or volume means no height was
 * measured) and the photos taken during the measurement.
 */
public interface RoomDataSource {
    List<Vector3> getNodesLocal();

    List<List<Vector3>> getWalls3dPoints();

    List<WindowData> getWindowsData();

    List<DoorData> getDoorsData();

    float getPerimeter();

    float getFloorArea();

    float getHeight();

    float getVolume();

    float getSideArea();

    float getWindowsArea();

    float getDoorsArea();

    List<String> getPhotoFilePaths();
}
