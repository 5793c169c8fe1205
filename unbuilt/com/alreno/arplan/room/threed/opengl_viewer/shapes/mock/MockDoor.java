/*
 * Door type of ObjectPose with no geometry or behaviour of its own. Both constructors pass
 * straight to the parent, so a door differs from a plain pose only by its type.
 */
package com.alreno.arplan.room.threed.opengl_viewer.shapes.mock;

import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;
import com.alreno.arplan.room.threed.opengl_viewer.math.OrientedCube;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.Polygon;

public class MockDoor extends ObjectPose {
    private static final String TAG = "||||" + "MockDoor" + " :";

    public MockDoor(OrientedCube orientedCube, Polygon innerWall, Polygon outerWall, Vector3fl[] innerHole, Vector3fl[] outerHole) {
        super(orientedCube, innerWall, outerWall, innerHole, outerHole);
    }

    public MockDoor(ObjectPose objectPose) {
        super(objectPose);
    }
}
