/*
 * Checks door-type codes: each float in CODES must deserialize to a DoorType that reports the same
 * float back, and 5 must be rejected with IllegalArgumentException. It then checks rotation and
 * orientation: a hinged 1.1 door turns to 1.3 and back, an unset door (-1) has a null orientation
 * yet still rotates to 1.3, and an orientation of another type leaves a sliding door at 3.1. Last,
 * it checks that the tap area of an outward hinged door covers both the wall line and the swung
 * leaf.
 */
package com.alreno.arplan.room.door_type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;

import org.junit.Test;

/** The door-type codes stored in a plan's door contour (lengths[6]) and the orientation turns. */
public class DoorTypeTest {

    /**
     * Each code is compared with a delta of 0, so every entry, whole or decimal, must come back as
     * exactly the same float.
     */
    private static final float[] CODES = {0f, -1f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.6f, -2f, 2.1f, 2.2f, 2.3f, -3f, 3.1f, 3.2f, 4f};

    @Test
    public void everyStoredCodeReadsBackAsItself() {
        for (float code : CODES)
            assertEquals("code " + code, code, DoorDeserializer.INSTANCE.deserialize(code).getDoorFloatRepresentation(), 0f);
        assertThrows(IllegalArgumentException.class, () -> DoorDeserializer.INSTANCE.deserialize(5f));
    }

    @Test
    public void rotatingFlipsSideAndDirectionAndComesBack() {
        DoorType door = DoorDeserializer.INSTANCE.deserialize(1.1f); // hinged, left inward
        door.rotate();
        assertEquals(1.3f, door.getDoorFloatRepresentation(), 0f); // right outward
        door.rotate();
        assertEquals(1.1f, door.getDoorFloatRepresentation(), 0f);

        DoorType unset = DoorDeserializer.INSTANCE.deserialize(-1f);
        assertNull(unset.getDoorOrientation());
        unset.rotate();
        // An unset door rotates onto the same code that 1.1 turns into.
        assertEquals(1.3f, unset.getDoorFloatRepresentation(), 0f);

        // an orientation of another type is ignored
        DoorType sliding = DoorDeserializer.INSTANCE.deserialize(3.1f);
        sliding.setDoorOrientation(HingedDoor.RightInward.INSTANCE);
        assertEquals(3.1f, sliding.getDoorFloatRepresentation(), 0f);
        // The orientation the sliding door keeps must still be one of its own type's orientations.
        assertTrue(sliding.getAllOrientationsForType().contains(sliding.getDoorOrientation()));
    }

    @Test
    public void anOutwardHingedDoorCanBeTapped() {
        // the door from (10,20) to (50,20), its leaf 40 long swinging up (outwards)
        RectF area = DoorClickingRectFCreator.getHingedOutwardClickingRectF(
                new Vector2fl(10, 20), new Vector2fl(50, 20), new Vector2fl(0, -40), 5);
        // (30,20) is the wall's midpoint and (30,-10) lies 30 along the leaf vector (0,-40), so
        // the area must reach from the wall into the swing.
        assertTrue(area.contains(30, 20));
        assertTrue(area.contains(30, -10));
    }
}
