/*
 * Value object for one wall: an id, a thickness, its previous and next floor corners, front and
 * back ceiling corner lists, doors and windows, all stored exactly as the constructor receives
 * them. copy$default builds a variant chosen by a bitmask, and maxCeilingHeight scans the front
 * ceiling corners. equals, hashCode and toString each cover all eight fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Wall {
    public final String id;
    public final float thickness;

    public final LabelRecord previousFloorCorner;
    public final LabelRecord nextFloorCorner;

    public final List frontCeilingCorners;
    public final List backCeilingCorners;

    public final List doors;

    public final List windows;

    public Wall(String id, float thickness, LabelRecord previousFloorCorner, LabelRecord nextFloorCorner, List frontCeilingCorners, List backCeilingCorners, List doors, List windows) {
        this.id = id;
        this.thickness = thickness;
        this.previousFloorCorner = previousFloorCorner;
        this.nextFloorCorner = nextFloorCorner;
        this.frontCeilingCorners = frontCeilingCorners;
        this.backCeilingCorners = backCeilingCorners;
        this.doors = doors;
        this.windows = windows;
    }

    /**
     * A set bit in i keeps the wall's own value and a clear bit takes the argument: 1 id, 4
     * previous corner, 8 next corner, 16 front, 32 back, 64 doors, 128 windows. Thickness is
     * always copied from wall. For example, i = 189 (1+4+8+16+32+128) keeps everything except
     * doors, which come from the argument.
     */
    public static Wall copy$default(Wall wall, String id, LabelRecord previousFloorCorner, LabelRecord nextFloorCorner, ArrayList frontCeilingCorners, ArrayList backCeilingCorners, List doors, List windows, int i) {
        String newId = (i & 1) != 0 ? wall.id : id;
        float newThickness = wall.thickness;
        LabelRecord newPrevious = (i & 4) != 0 ? wall.previousFloorCorner : previousFloorCorner;
        LabelRecord newNext = (i & 8) != 0 ? wall.nextFloorCorner : nextFloorCorner;
        List newFrontCorners = (i & 16) != 0 ? wall.frontCeilingCorners : frontCeilingCorners;
        List newBackCorners = (i & 32) != 0 ? wall.backCeilingCorners : backCeilingCorners;
        List newDoors = (i & 64) != 0 ? wall.doors : doors;
        List newWindows = (i & 128) != 0 ? wall.windows : windows;

        return new Wall(newId, newThickness, newPrevious, newNext, newFrontCorners, newBackCorners, newDoors, newWindows);
    }

    /**
     * Only frontCeilingCorners are scanned, so backCeilingCorners never affect the result, and
     * each element must be a CeilingCorner or the cast throws. Heights 2.4, 2.7 and 2.5 give 2.7.
     * An empty list gives 0, and a list of only negative heights gives its negative maximum rather
     * than 0.
     */
    public final float maxCeilingHeight() {
        Iterator iterator = this.frontCeilingCorners.iterator();
        Float maxHeight = null;
        if (iterator.hasNext()) {
            float height = ((CeilingCorner) iterator.next()).position.height;
            while (iterator.hasNext()) {
                height = Math.max(height, ((CeilingCorner) iterator.next()).position.height);
            }
            maxHeight = height;
        }
        return maxHeight != null ? maxHeight : 0.0F;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Wall)) return false;
        Wall that = (Wall) other;
        // Thickness uses Float.compare, so NaN equals NaN while 0.0 and -0.0 differ.
        // backCeilingCorners.equals is called directly on this wall's list, so that list must not
        // be null.
        return EqualityUtilsKt.areEqual(id, that.id)
                && Float.compare(thickness, that.thickness) == 0
                && EqualityUtilsKt.areEqual(previousFloorCorner, that.previousFloorCorner)
                && EqualityUtilsKt.areEqual(nextFloorCorner, that.nextFloorCorner)
                && EqualityUtilsKt.areEqual(frontCeilingCorners, that.frontCeilingCorners)
                && backCeilingCorners.equals(that.backCeilingCorners)
                && EqualityUtilsKt.areEqual(doors, that.doors)
                && EqualityUtilsKt.areEqual(windows, that.windows);
    }

    @Override
    public final int hashCode() {
        // previousFloorCorner, nextFloorCorner, id and windows have hashCode called on them
        // directly, so none of them may be null.
        int h_previous = previousFloorCorner.hashCode();
        return windows.hashCode() + HashHelper.combine(HashHelper.combine(HashHelper.combine((nextFloorCorner.hashCode() + ((h_previous + MessageFormat.hashFloat(thickness, id.hashCode() * 31, 31)) * 31)) * 31, 31, frontCeilingCorners), 31, backCeilingCorners), 31, doors);
    }

    @Override
    public final String toString() {
        return "Wall(id=" + this.id + ", thickness=" + this.thickness + ", previousFloorCorner=" + this.previousFloorCorner + ", nextFloorCorner=" + this.nextFloorCorner + ", frontCeilingCorners=" + this.frontCeilingCorners + ", backCeilingCorners=" + this.backCeilingCorners + ", doors=" + this.doors + ", windows=" + this.windows + ")";
    }
}
