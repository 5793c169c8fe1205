/*
 * Holds one measured room as a list of MeasuredContour shapes and keeps totals derived from them.
 * Contour 0 serves as the floor outline and the others are typed as windows, doors, poly walls or
 * ceiling polygons. recalculate derives perimeter, floor, side, door, window and ceiling areas and
 * volume from contour 0 and the height, and setData and setHeight end by calling it.
 * alignToFirstContour, transform and fitToBounds move contour points in place, then refresh each
 * moved contour's bounding_box and the overall generalBoundingBox. getWallRects and
 * getPolyWallPlanes lay the walls side by side along x, using the running edge lengths from
 * getAccumulatedLength.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.alreno.arplan.measure_ar.ar_objects.DoorAR;
import com.alreno.arplan.measure_ar.ar_objects.PolygonAR;
import com.alreno.arplan.measure_ar.ar_objects.WindowObject;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.HoledPolygon;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.Room;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.SelectableShape;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ContourItem {
    private static final String TAG = "||||" + ContourItem.class.getSimpleName();
    public List<MeasuredContour> contours;
    public float[] generalBoundingBox; //minX, minY, maxX, maxY
    /**
     * recalculate sets side_area and volume to -1 when height is negative, and
     * getWindowsAreaNonNegative clamps windows_area at zero.
     */
    private float perimeter, volume, floor_area, side_area, height, windows_area, doors_area;
    /**
     * Nine values of an android Matrix; both constructors fill them from a fresh Matrix, which is
     * the identity, when no values are supplied.
     */
    public float[] to_parent_matrix_values;
    private float ceilingArea;

    public static final int NO_EDGE = 0;

    /**
     * Sums the lengths of edges 0 to edgeId-1 of contour 0, giving the distance along the outline
     * from vertex 0 to vertex edgeId. For points (0,0),(3,0),(3,4), edgeId 2 gives 3+4=7 and
     * edgeId 0 gives 0. edgeId must not exceed size-1.
     */
    public float getAccumulatedLength(int edgeId) {
        final List<Vector2> contour = getFirstContour().contour;
        float result = 0;
        for (int i = 0; i < edgeId; i++)
            result += contour.get(i + 1).distanceTo(contour.get(i));
        return result;
    }

    /**
     * Unrolls every POLY_WALL contour into one strip in contour order. Each wall's x values are
     * shifted by the widths of the walls before it, measured as the distance between its scaled
     * points 1 and 2.
     */
    public ArrayList<ArrayList<Vector2>> getPolyWallPlanes() {
        final ArrayList<ArrayList<Vector2>> result = new ArrayList<>();
        float offset = 0.0f;
        for (int i = 0; i < contours.size(); i++) {
            final MeasuredContour contour = contours.get(i);
            if (contour.type != ObjectType.POLY_WALL)
                continue;
            final ArrayList<Vector2> planePoints = new ArrayList<>();
            final ArrayList<Vector2> scaledPoints = contour.scaleContourAlongEdge(getFirstContour());
            for (Vector2 point : scaledPoints) {
                point.x += offset;
                // Flips the vertical axis: with height 2.5, a point at y=0 moves to 2.5 and a
                // point at y=2.5 moves to 0.
                point.y = height - point.y;
                planePoints.add(point);
            }
            result.add(planePoints);
            // the next wall starts where this one ends
            offset = scaledPoints.get(1).distanceTo(scaledPoints.get(2)) + offset;
        }
        return result;
    }

    /**
     * Builds one rectangle per edge of contour 0, as wide as the edge and placed after the
     * previous edges. Edges of 3 and 4 with height 2.5 give x ranges [0,3] and [3,7].
     */
    public ArrayList<RectF> getWallRects() {
        MeasuredContour firstContour = getFirstContour();
        final ArrayList<RectF> result = new ArrayList<>();
        for (int i = 0, n = firstContour.contour.size() - 1; i < n; i++) {
            float accumulatedLength = getAccumulatedLength(i);
            final float length = firstContour.contour.get(i + 1).distanceTo(firstContour.contour.get(i));
            // The top is height and the bottom is 0, so top is greater than bottom here.
            final RectF rect = new RectF(0.0f, height, length, 0.0f);
            rect.offset(accumulatedLength, 0.0f);
            result.add(rect);
        }
        return result;
    }

    /**
     * Tolerance used by hasIrregularWalls when comparing poly wall lengths.
     */
    public static final float EPSILON_DIFF_LENGTHS = 0.02f;
    /**
     * Leaves contours null, so any method that reads contours without a null check fails until
     * setData runs.
     */
    public ContourItem() {
        Matrix matrix = new Matrix();
        to_parent_matrix_values = new float[9];
        matrix.getValues(to_parent_matrix_values);
    }

    /**
     * Deep copy. The bounding box, matrix values and each contour are copied, and windows_area is
     * clamped at zero. ceilingArea is not copied and stays 0 until recalculate or setCeilingArea
     * sets it. source.contours must be non-null.
     */
    public ContourItem(ContourItem source) {
        generalBoundingBox = source.generalBoundingBox != null ? source.generalBoundingBox.clone() : null;
        volume = source.volume;
        floor_area = source.floor_area;
        side_area = source.side_area;
        height = source.height;
        perimeter = source.perimeter;
        windows_area = source.getWindowsAreaNonNegative();
        doors_area = source.doors_area;
        if (source.to_parent_matrix_values != null) {
            to_parent_matrix_values = source.to_parent_matrix_values.clone();
        } else {
            Matrix matrix = new Matrix();
            to_parent_matrix_values = new float[9];
            matrix.getValues(to_parent_matrix_values);
        }
        contours = new ArrayList<>();
        for (MeasuredContour contour : source.contours) {
            contours.add(new MeasuredContour(contour));
        }
    }

    /**
     * Recomputes every stored total from contour 0, height and the typed contours, and overwrites
     * any values passed to setData.
     */
    public void recalculate() {
        floor_area = Math.abs(PolygonUtils.trapezoidArea(contours.get(0).contour));
        List<Vector2> corners = contours.get(0).contour;
        perimeter = 0;
        // Adds only size-1 edges and no closing edge from the last point back to the first. The
        // sum is the closed perimeter only when the list repeats its first point at the end.
        for (int i = 0; i < corners.size() - 1; ++i)
            perimeter += corners.get(i).distanceTo(corners.get(i + 1));
        side_area = height < 0 ? -1 : perimeter * height;
        volume = height < 0 ? -1 : floor_area * height;

        final ArrayList<MeasuredContour> windows = new ArrayList<>();
        final ArrayList<MeasuredContour> doors = new ArrayList<>();
        for (MeasuredContour contour : contours) {
            if (contour.type == ObjectType.WINDOW) {
                windows.add(contour);
            }
            else if (contour.type == ObjectType.DOOR) {
                doors.add(contour);
            }
        }
        windows_area = 0;
        for (MeasuredContour wnd : windows) {
            // Adds entry 3 of each window's lengths list. Each window therefore needs at least
            // four entries.
            windows_area += wnd.lengths.get(3);
        }
        // With a negative height, the door entries are added on top of -1, while windows_area
        // still starts at 0.
        doors_area = height < 0 ? -1 : 0;
        for (MeasuredContour door : doors) {
            doors_area += door.lengths.get(3);
        }

        // ceilingArea changes only when both the floor and the walls parse to non-null. Otherwise
        // it keeps its previous value.
        final HoledPolygon firstFloor = Room.getFloorFromRoomModel(getFirstContour());
        if (firstFloor != null) {
            final List<SelectableShape> walls = Room.parseWalls(getPolyWalls(), firstFloor.corners);
            if (walls != null) {
                // Sums the value AreaMapper yields for each ceiling shape.
                ceilingArea = (float) Room.parseCeiling(null, walls).stream().mapToDouble(new AreaMapper()).sum();
            }
        }
    }

    public ArrayList<MeasuredContour> getPolyWalls() {
        final ArrayList<MeasuredContour> polyWalls = new ArrayList<>();
        for (int i = 0; i < contours.size(); i++) {
            final MeasuredContour contour = contours.get(i);
            if (contour.type != ObjectType.POLY_WALL) continue;
            polyWalls.add(contour);

        }
        return polyWalls;
    }

    /**
     * Only contours and height survive as passed, because recalculate overwrites perimeter, areas
     * and volume right away.
     */
    public void setData(List<MeasuredContour> contours, float perimeter, float floor_area, float height, float volume, float side_area, float windows_area, float doors_area) {
        this.contours = contours;
        this.perimeter = perimeter;
        this.volume = volume;
        this.floor_area = floor_area;
        this.side_area = side_area;
        this.height = height;
        this.windows_area = windows_area;
        this.doors_area = doors_area;
        recalculate();
    }

    public void updateBoundingBox() {
        this.generalBoundingBox = getFloorBounds(contours);
    }

    /**
     * Adds entry 3 of the lengths of every door and window in planes and ignores all other types.
     */
    public static float sumOpeningWidths(ArrayList<MeasuredContour> planes) {
        float result = 0;
        for (MeasuredContour contour : planes) {
            if (contour.type == ObjectType.DOOR)
                result += contour.lengths.get(3);
            else if (contour.type == ObjectType.WINDOW)
                result += contour.lengths.get(3);
        }
        return result;
    }

    /**
     * Projects every point of source onto the line through originLeft along baseUnit, moving the
     * points in place. It then rescales lengths entries 0 to 2 by how much the width and the two
     * end offsets changed. The dot product equals the distance along the line only when baseUnit
     * has length 1. For example, an old width of 1.0 projected to 0.8 multiplies entry 0 by 0.8.
     */
    public static void rescaleContour(MeasuredContour source, Vector2 originLeft, Vector2 originRight, Vector2 baseUnit) {
        final float oldWidth = source.contour.get(1).subtract(source.contour.get(0)).length();
        final float leftOffset = source.contour.get(0).subtract(originLeft).length();
        final float rightOffset = source.contour.get(1).subtract(originRight).length();
        for (Vector2 point : source.contour) {
            Vector2 offsetLeft = point.subtract(originLeft);
            final float offsetLocal = offsetLeft.dot(baseUnit);
            Vector2 newPoint = originLeft.add(baseUnit.withLength(offsetLocal));
            point.x = newPoint.x;
            point.y = newPoint.y;
        }
        final float newWidthActual = source.contour.get(1).subtract(source.contour.get(0)).length();
        final float newOffsetLeft = source.contour.get(0).subtract(originLeft).length();
        final float newOffsetRight = source.contour.get(1).subtract(originRight).length();
        // A zero old width makes the ratio infinite or NaN. A zero old offset keeps the stored offset.
        float lengthDelta = newWidthActual / oldWidth;
        float offsetLDelta = leftOffset == 0 ? 1f : newOffsetLeft / leftOffset;
        float offsetRDelta = rightOffset == 0 ? 1f : newOffsetRight / rightOffset;
        source.lengths.set(0, source.lengths.get(0) * lengthDelta);
        // Windows take entries 1 and 2 from WindowObject's origin getters. Every other type takes
        // entry 1 from DoorAR.getDoorOffset and keeps its own entry 2 as the base.
        if (source.type == ObjectType.WINDOW) {
            source.lengths.set(1, offsetLDelta * WindowObject.getOriginX(source.lengths));
            source.lengths.set(2, offsetRDelta * WindowObject.getOriginY(source.lengths));
        }
        else {
            source.lengths.set(1, offsetLDelta * DoorAR.getDoorOffset(source.lengths));
            source.lengths.set(2, offsetRDelta * source.lengths.get(2));
        }
    }

    /**
     * Multiplies entries 0, 1 and 2 of each contour's lengths by deltaScale. Entries from 3 on are
     * left unchanged, and each list needs at least three entries.
     */
    public static void scaleLengths(float deltaScale, ArrayList<MeasuredContour> plane_planej) {
        for (MeasuredContour scaledContour : plane_planej) {
            scaledContour.lengths.set(0, scaledContour.lengths.get(0) * deltaScale);
            scaledContour.lengths.set(1, scaledContour.lengths.get(1) * deltaScale);
            scaledContour.lengths.set(2, scaledContour.lengths.get(2) * deltaScale);
        }
    }

    /**
     * When the walls are regular, the top corners of every poly wall are raised to the new height.
     * Irregular walls keep their shapes and only the totals change.
     */
    public void setHeight(float height) {
        this.height = height;
        if (!hasIrregularWalls())
            contours.stream().filter(contour -> contour.type == ObjectType.POLY_WALL).forEach(this::applyHeight);
        recalculate();
    }

    /**
     * Sets the y of corners 0 and 3, so the contour needs at least four points.
     */
    public void applyHeight(MeasuredContour contour) {
        contour.contour.get(0).y = height;
        contour.contour.get(3).y = height;
    }

    /**
     * Reverses contour 0 whenever its trapezoidArea is positive, then lets every door and window
     * adjust to the reversed outline.
     */
    public void ensureClockwise() {
        // sample check if the contour is defined in clockwise direction
        final List<Vector2> contour = contours.get(0).contour;
        final float area = PolygonUtils.trapezoidArea(contour);
        if (area > 0f) {
            // reverse contour
            final MeasuredContour firstContour = contours.get(0);
            Collections.reverse(firstContour.contour);
            // reverse the lengths, keeping the last two values at the end
            final List<Float> lengths = firstContour.lengths;
            final int lastVertexIdIndex = PolygonAR.DEFAULT_INDEX;
            final int fromEndOffset = lengths.size() - 1;
            // Removes the last element first so the second removal index stays valid. For example,
            // [a,b,c,v0,v1] becomes [c,b,a,v0,v1].
            final Float vertexId1 = lengths.remove(fromEndOffset);
            final Float vertexId0 = lengths.remove(fromEndOffset - 1);
            Collections.reverse(lengths);
            lengths.add(vertexId0);
            lengths.add(vertexId1);
            // adjust doors accordingly
            for (MeasuredContour door : getDoors())
                door.reverseOrientation(firstContour);
            // and windows
            for (MeasuredContour window : getWindows())
                window.reverseOrientation(firstContour);
        }
    }

    /**
     * Looks each door on the edge up in mapAR by its index among all doors in getDoors order. A
     * door with no entry adds null.
     */
    public ArrayList<DoorPlacement2> mapOpeningsByEdge(int edge, Map<Integer, DoorPlacement2> mapAR) {
        final ArrayList<DoorPlacement2> result = new ArrayList<>();
        for (MeasuredContour doorPlacement : getDoorsOnEdge(edge))
            result.add(mapAR.get(getDoors().indexOf(doorPlacement)));
        return result;
    }

    /**
     * Keeps the order in which doors appear in contours, which is what mapOpeningsByEdge relies on
     * for indices.
     */
    public ArrayList<MeasuredContour> getDoors() {
        final ArrayList<MeasuredContour> doors = new ArrayList<>();
        for (int i = 0, n = contours.size(); i < n; ++i) {
            MeasuredContour contour = contours.get(i);
            if (contour.type == ObjectType.DOOR)
                doors.add(contours.get(i));
        }
        return doors;
    }

    public ArrayList<MeasuredContour> getDoorsOnEdge(int edge) {
        final ArrayList<MeasuredContour> doors = new ArrayList<>();
        for (MeasuredContour contour : getDoors())
            if (contour.seleted_edge_id == edge)
                doors.add(contour);
        return doors;
    }

    public float getHeight() {
        return height;
    }

    public float getFloorArea() {
        return floor_area;
    }

    public float getPerimeter() {
        return perimeter;
    }

    public float getSideArea() {
        return side_area;
    }

    public float getVolume() {
        return volume;
    }

    /**
     * Perimeter times height minus door area and clamped window area. A perimeter of 14 and height
     * of 2.5 give 35 before openings are subtracted.
     */
    public float getWallArea() {
        return getPerimeter() * getHeight() - getDoorsArea() - getWindowsAreaNonNegative();
    }

    public float getWindowsAreaNonNegative() {
        return windows_area < 0 ? 0 : windows_area;
    }

    public float getDoorsArea() {
        return doors_area;
    }

    /**
     * Throws if contours is empty.
     */
    public MeasuredContour getFirstContour() {
        return contours.get(0);
    }

    public ArrayList<MeasuredContour> getWindows() {
        ArrayList<MeasuredContour> windows = new ArrayList<>();
        for (int i = 0, n = contours.size(); i < n; ++i)
            if (contours.get(i).type == ObjectType.WINDOW)
                windows.add(contours.get(i));
        return windows;
    }

    public ArrayList<MeasuredContour> getWindowsOnEdge(int edge) {
        final ArrayList<MeasuredContour> windows = new ArrayList<>();
        for (MeasuredContour window : getWindows())
            if (window.seleted_edge_id == edge)
                windows.add(window);
        return windows;
    }

    // Alignment

    public Matrix alignToFirstContour() {
        // Rotates every contour except poly walls and ceiling polygons about vertex 0 of contour
        // 0, so edge 0→1 points along +x. A direction of (0,1) gives an angle of 90, and a
        // rotation by -90 maps it to (1,0). It returns the matrix and refreshes all bounding
        // boxes.
        final MeasuredContour firstContour = contours.get(0);
        final Vector2 pivotActual = firstContour.contour.get(0);
        final Vector2 baseDirection = firstContour.contour.get(1).subtract(pivotActual).withLength(1);
        final float cosA = baseDirection.x;
        final float sinA = baseDirection.y;
        final float angle = (float) Math.toDegrees(Math.atan2(sinA, cosA));
        final Matrix matrix = new Matrix();
        matrix.setRotate(-angle, pivotActual.x, pivotActual.y);

        for (MeasuredContour contour : contours) {
            if (contour.type == ObjectType.POLY_WALL || contour.type == ObjectType.CEILING_POLYGON) continue;
            for (Vector2 point : contour.contour) {
                point.transform(matrix);
            }
            contour.bounding_box = PolygonUtils.calculateBounds(contour.contour);
        }
        updateBoundingBox();
        return matrix;
    }

    /**
     * Projects corners 3 and 0 of each rectangle onto the normal (dir.y, -dir.x) of the line
     * prj0→prj1. It keeps the largest positive offset in result[0] and the smallest negative one
     * in result[1]. Because both start at 0, result[0] is at least 0, result[1] is at most 0, and
     * an empty input gives {0,0}.
     */
    public static float[] getProjectionRange(List<Rect2D> input, Vector2 prj0, Vector2 prj1) {
        final Vector2 prjDir = prj1.subtract(prj0).withLength(1);
        final Vector2 prjDirU = new Vector2(prjDir.y, -prjDir.x);
        final float[] result = {0, 0};
        for (Rect2D rect : input) {
            final float[] w = {
                    rect.corners[3].subtract(prj0).dot(prjDirU),
                    rect.corners[0].subtract(prj0).dot(prjDirU)
            };
            result[0] = Math.max(result[0], w[0] > 0 ? w[0] : w[1]);
            result[1] = Math.min(result[1], w[1] < 0 ? w[1] : w[0]);
        }
        return result;
    }

    /**
     * A null matrix does nothing. Ceiling polygons are skipped, and poly walls only get their
     * bounding box refreshed without their points being moved.
     */
    public void transform(Matrix matrix) {
        if (matrix == null)
            return;
        for (MeasuredContour contour : contours) {
            if (contour.type == ObjectType.CEILING_POLYGON) continue;
            if (contour.type == ObjectType.POLY_WALL) {
                contour.bounding_box = PolygonUtils.calculateBounds(contour.contour);
                continue;
            }
            List<Vector2> corners = contour.contour;
            for (int j = 0; j < corners.size(); j++) {
                Vector2 v = corners.get(j);
                float[] forBoxPoints = new float[]{v.x, v.y};
                matrix.mapPoints(forBoxPoints);
                v.x = forBoxPoints[0];
                v.y = forBoxPoints[1];
            }
            contour.bounding_box = PolygonUtils.calculateBounds(corners);
        }
        updateBoundingBox();
    }

    /**
     * Moves the contours so the bounding box fits the screen, and returns the scale. The padding
     * is a divisor of the shorter side, doubled for both edges. For 1000x500 with padding 10,
     * paddingInPixels is 100. A 10x4 box has aspect 2.5 > 2, so the width branch gives scale 90
     * and translate (50,70).
     */
    public float fitToBounds(float width, float height, float padding, Matrix matrix, Vector2 outTranslate, Vector2 outJunction) {
        updateBoundingBox();
        float screenMinSide = Math.min(width, height);
        float paddingInPixels = padding > 0 ? screenMinSide / padding : 0;
        paddingInPixels *= 2f;
        float boxWidth = generalBoundingBox[2] - generalBoundingBox[0];
        float boxHeight = generalBoundingBox[3] - generalBoundingBox[1];
        float screenAspect = width / height;
        float boxAspect = boxWidth / boxHeight;
        float scale;
        if (screenAspect > boxAspect) {
            scale = (height - paddingInPixels) / boxHeight;
        } else {
            scale = (width - paddingInPixels) / boxWidth;
        }
        if (outJunction != null) {
            // Set to (-1,1) when the height limits the scale and (1,-1) when the width does.
            final Vector2 junction = screenAspect > boxAspect ? new Vector2(-1, 1) : new Vector2(1, -1);
            outJunction.x = junction.x;
            outJunction.y = junction.y;
        }
        Vector2 translate = new Vector2(
                (width - boxWidth * scale) * 0.5f, (height - boxHeight * scale) * 0.5f);
        for (MeasuredContour contour : contours) {
            if (contour.type == ObjectType.CEILING_POLYGON)
                continue;
            final Vector2 pivot = new Vector2(generalBoundingBox[0], generalBoundingBox[1]);
            if (contour.type == ObjectType.POLY_WALL)
                continue;
            for (int j = 0; j < contour.contour.size(); j++) {
                Vector2 v = contour.contour.get(j);
                v.x -= pivot.x;
                v.y -= pivot.y;
                v.scale(scale, scale);
                v.x += translate.x;
                v.y += translate.y;
            }
            contour.bounding_box = PolygonUtils.calculateBounds(contour.contour);
        }
        // generalBoundingBox still holds the pre-fit values here because updateBoundingBox runs
        // only afterwards. The matrix therefore reproduces the same shift, scale and translate
        // applied to the points.
        if (matrix != null) {
            matrix.setTranslate(-generalBoundingBox[0], -generalBoundingBox[1]);
            matrix.postScale(scale, scale);
            matrix.postTranslate(translate.x, translate.y);
        }
        if (outTranslate != null) {
            outTranslate.x = translate.x;
            outTranslate.y = translate.y;
        }
        updateBoundingBox();
        return scale;
    }

    /**
     * Combines the bounding_box of contours that are not doors, windows, poly walls or ceiling
     * polygons. Each included bounding_box must be current. With no such contour, the result stays
     * {MAX, MAX, -MAX, -MAX}.
     */
    public static float[] getFloorBounds(List<MeasuredContour> contours) {
        float[] bb = new float[]{Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int i = 0; i < contours.size(); i++) {
            MeasuredContour contour = contours.get(i);
            if (contour.type == ObjectType.DOOR || contour.type == ObjectType.WINDOW
                    || contour.type == ObjectType.POLY_WALL || contour.type == ObjectType.CEILING_POLYGON) {
                continue;
            }
            final float[] cbb = contour.bounding_box;
            if (bb[0] > cbb[0]) bb[0] = cbb[0];
            if (bb[1] > cbb[1]) bb[1] = cbb[1];
            if (bb[2] < cbb[2]) bb[2] = cbb[2];
            if (bb[3] < cbb[3]) bb[3] = cbb[3];
        }
        return bb;
    }

    /**
     * True when any contour is a POLY_WALL. A null list gives false.
     */
    public boolean hasMatchingType() {
        if (contours == null)
            return false;
        return contours.stream().anyMatch(contour -> contour.type == ObjectType.POLY_WALL);
    }

    /**
     * True when any poly wall lacks exactly four corners, or its 0–1 length is not nearlyEqual
     * within EPSILON_DIFF_LENGTHS to the first poly wall's length. -1 marks that no length has
     * been seen yet, which a distance cannot equal. No poly walls gives false.
     */
    public boolean hasIrregularWalls() {
        if (contours == null) return false;
        float wallLength0 = -1f;
        for (int i = 0; i < contours.size(); i++) {
            final MeasuredContour contour = contours.get(i);
            if (contour.type != ObjectType.POLY_WALL) continue;
            final List<Vector2> cornerList = contour.contour;
            if (cornerList.size() != 4)
                return true;
            final float wallLength = cornerList.get(0).distanceTo(cornerList.get(1));
            if (wallLength0 == -1f)
                wallLength0 = wallLength;
            else if (!FloatUtils.nearlyEqual(wallLength0, wallLength, EPSILON_DIFF_LENGTHS))
                return true;
        }
        return false;
    }

    public float getCeilingArea() {
        return ceilingArea;
    }

    /**
     * The next recalculate overwrites this whenever the floor and walls both parse.
     */
    public void setCeilingArea(float ceilingArea) {
        this.ceilingArea = ceilingArea;
    }
}
