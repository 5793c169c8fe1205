/*
 * Holds one 2D outline (points, side lengths, bounding box, object type, closed/finished flags and
 * the index of an edge in a room outline) and a set of static helpers that draw outlines, arrow
 * labels, text blocks, dimension lines and edge highlights onto an Android Canvas or a DxfCanvas.
 * Most helpers check whether the canvas is a DxfCanvas and switch to polygons and plain rectangles
 * for DXF, and a canvas width of exactly 2000 selects the full-size paints over the downscaled
 * ones. The helpers share static Paint objects and eight arrow direction vectors. initPaints fills
 * the base paints and initScaledPaints derives the downscaled paints and arrow vectors from them,
 * so initScaledPaints must run before any helper that reads downscaled_* paints or the arrow
 * vectors. containsPoint does hit testing by mapping the polygon into a small latitude/longitude
 * range and counting ray crossings.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.gms.maps.model.LatLng;
import com.alreno.arplan.appglobal.ArPlanApplication;
import com.alreno.arplan.domain.model.MeasurementUnit;
import com.alreno.arplan.measure_ar.ar_objects.DoorAR;
import com.alreno.arplan.measure_ar.ar_objects.MeasureObject;
import com.alreno.arplan.measure_ar.ar_objects.WindowObject;
import com.alreno.arplan.utils.PaintUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import kotlin.collections.CollectionsKt;

public final class Contour2D {

    /**
     * Both are set only by initScaledPaints (base value times k) and stay 0 until it has run.
     */
    private static float downscaled_node_radius;
    private static float downscaled_text_offs_y;

    /**
     * Base sizes at the 2000-pixel reference; initScaledPaints multiplies them by k for the
     * downscaled node radius and dash lengths.
     */
    private static final float
            node_radius = 18.518518F,
            dashing_door = 23.148148F;
    /**
     * Stays 0 until initDefaultPaints sets it to 1.25; initScaledPaints treats 0 as "not
     * initialized" and multiplies it into k.
     */
    private static float coeff_screen;
    private static final float coeff_default = 1.8518518F;

    /**
     * Zero vectors until initScaledPaints sets them to the MeasureObject default directions scaled
     * by 30*k; drawLabelWithArrow and drawDimensionLine build their arrowheads from them.
     */
    private static final Vector2
            triangle_horiz_dir_right_up  = new Vector2(),
            triangle_horiz_dir_right_down  = new Vector2(),
            triangle_vert_dir_up_left  = new Vector2(),
            triangle_vert_dir_up_right  = new Vector2(),
            triangle_horiz_dir_left_up  = new Vector2(),
            triangle_horiz_dir_left_down  = new Vector2(),
            triangle_vert_dir_down_left  = new Vector2(),
            triangle_vert_dir_down_right  = new Vector2();

    public static final float square_angle_tolerance = 3;

    /**
     * Full-size stroke width of PATH_PAINT and text size of VALUES_PAINT; the downscaled paints
     * use these times k.
     */
    private static final int
            contour_line_width = 18,
            text_size = 70;

    /**
     * A static final value, so MeasureObject.textOffsY is read once, when this class is
     * initialized; later changes to it are not seen here.
     */
    private final static float
            text_offs_y = com.alreno.arplan.measure_ar.ar_objects.MeasureObject.textOffsY * coeff_default;


    /**
     * For DOOR and WINDOW outlines reverseOrientation swaps entries 1 and 2, so those lists need
     * at least three entries.
     */
    public List<Vector2> contour; // list of points
    public List<Float> lengths;
    /**
     * The copy constructor clones this array, so copies never share it.
     */
    public float[] bounding_box;
    public ObjectType type;
    /**
     * Taken from MeasureObject.measUnits when the object is built, not from a constructor
     * argument.
     */
    public MeasurementUnit units;
    public boolean is_closed, is_finished;
    private boolean isIntersectWithOtherContour;
    /**
     * Index of an edge in a room outline: scaleContourAlongEdge reads points seleted_edge_id and
     * seleted_edge_id+1 of that outline.
     */
    public int seleted_edge_id;

    /**
     * Stores the given list and array references as they are, without copying; units come from the
     * global measurement setting.
     */
    public Contour2D(ObjectType type, List<Float> lengths, float[] bounding_box, List<Vector2> contour, int seleted_edge_id, boolean is_closed, boolean is_finished) {
        this.type = type;
        this.units = com.alreno.arplan.measure_ar.ar_objects.MeasureObject.measUnits;
        this.lengths = lengths;
        this.bounding_box = bounding_box;
        this.contour = contour;
        this.is_closed = is_closed;
        this.is_finished = is_finished;
        this.seleted_edge_id = seleted_edge_id;
    }
    /**
     * Deep copy: every point is a new Vector2, the bounding box is cloned and lengths go into a
     * new list, which is empty when the source has none, so a copy's lengths is never null. Units
     * are re-read from the global setting instead of copied.
     */
    public Contour2D(Contour2D contour){
        this.contour = new ArrayList<>();
        for (Vector2 v : contour.contour){
            this.contour.add(new Vector2(v));
        }
        this.type = contour.type;
        this.bounding_box = contour.bounding_box==null ? null : contour.bounding_box.clone();
        this.is_closed = contour.is_closed;
        this.is_finished = contour.is_finished;
        this.units = com.alreno.arplan.measure_ar.ar_objects.MeasureObject.measUnits;
        this.seleted_edge_id = contour.seleted_edge_id;
        this.isIntersectWithOtherContour = contour.isIntersectWithOtherContour;
        this.lengths = new ArrayList<>();
        if (contour.lengths!=null)
            this.lengths.addAll(contour.lengths);
    }

    /**
     * Tests (x, y) against the outline after each point is mapped by m (when m is not null), so x
     * and y are in the mapped space. The stored points are left unchanged because each one is
     * copied before it is transformed.
     */
    public boolean containsPoint(float x, float y, Matrix m){
        ArrayList<Vector2> pl = new ArrayList<>();
        for (Vector2 v: contour){
            Vector2 v2 = new Vector2(v);
            if (m!=null) v2.transformInPlace(m);
            pl.add(v2);
        }
        // b[0],b[1] and b[2],b[3] are used as opposite corners of the mapped points' bounds.
        float[] b = PolygonUtils.calculateBounds(pl);
        Vector2 vl = new Vector2(b[0], b[1]);
        Vector2 vr = new Vector2(b[2], b[3]);
        // Scale that fits the bounds into a 10 by 20 box, with no enlargement of small shapes.
        // Example: bounds 100 wide and 40 tall give max(10, 2) = 10, so sc = 0.1; bounds 6 by 8
        // give 0.6, below 1, so sc stays 1.
        float sc = Math.max((vr.x-vl.x)/10, (vr.y-vl.y)/20);
        if(sc < 1f) sc=1f;
        else sc = 1f/sc;
        Matrix mm = new Matrix();
        mm.setScale(sc, sc);
        // Moves the scaled lower corner vl to (-5, -10). In the 100 by 40 example, x then spans
        // -5..5 and y spans -10..-6.
        Vector2 offs = new Vector2(-5f - vl.x*sc, -10f - vl.y*sc);
        mm.postTranslate(offs.x, offs.y);

        // The query point goes through the same matrix so it stays in the same space as the
        // polygon.
        Vector2 v = new Vector2(x, y).transform(mm);
        List<LatLng> t = new ArrayList<>();
        // Mapped x becomes latitude and mapped y becomes longitude, in degrees. The 10 by 20 box
        // keeps every vertex within ±5° latitude and ±10° longitude, far from the poles and from
        // the ±180° wrap.
        for (Vector2 dv: pl){
            float[] vv = new float[]{dv.x, dv.y};
            mm.mapPoints(vv);
            t.add(new LatLng(vv[0], vv[1]));
        }

        // even-odd ray casting on the mapped polygon (Mercator rhumb lines)
        LatLng point = new LatLng(v.x, v.y);
        double latitude = point.latitude;
        double longitude = point.longitude;
        if (t.isEmpty()) return false;
        double lat3 = Math.toRadians(latitude);
        double lng3 = Math.toRadians(longitude);
        // Starting from the last vertex makes the first edge run from the last point to the first,
        // which closes the ring.
        LatLng prev = CollectionsKt.last(t);
        double lat1 = Math.toRadians(prev.latitude);
        double lng1 = Math.toRadians(prev.longitude);
        int intersections = 0;
        // lat1/lng1 always hold the previous vertex, and longitudes are measured from lng1, so
        // each edge starts at longitude 0 in this loop.
        for (LatLng next : t) {
            double dLng3 = lng3 - lng1;
            // Wraps the difference into [-π, π). The negated comparisons also send NaN into the
            // wrap.
            if (!(dLng3 >= -Math.PI) || !(dLng3 < Math.PI)) {
                dLng3 = ((dLng3 + Math.PI) % (2 * Math.PI) + 2 * Math.PI) % (2 * Math.PI) - Math.PI;
            }
            // a point equal to a vertex is inside
            if (lat3 == lat1 && dLng3 == 0.0) return true;
            double lat2 = Math.toRadians(next.latitude);
            double lng2 = Math.toRadians(next.longitude);
            double dLng2 = lng2 - lng1;
            if (!(dLng2 >= -Math.PI) || !(dLng2 < Math.PI)) {
                dLng2 = ((dLng2 + Math.PI) % (2 * Math.PI) + 2 * Math.PI) % (2 * Math.PI) - Math.PI;
            }
            // An edge counts only when the point's relative longitude lies between 0 and dLng2 on
            // the edge's side, neither end is at a pole, and dLng2 is not -π; any other edge is
            // skipped.
            if ((!(dLng3 >= 0.0) || !(dLng3 >= dLng2)) && (!(dLng3 < 0.0) || !(dLng3 < dLng2))
                    && !(lat3 <= -Math.PI / 2) && !(lat1 <= -Math.PI / 2) && !(lat2 <= -Math.PI / 2)
                    && !(lat1 >= Math.PI / 2) && !(lat2 >= Math.PI / 2) && !(dLng2 <= -Math.PI)) {
                double dLng = dLng2 - dLng3;
                // Latitude of the straight edge at the point's longitude, by linear interpolation
                // between lat1 (at 0) and lat2 (at dLng2).
                double latOnSegment = (lat2 * dLng3 + lat1 * dLng) / dLng2;
                // Edge wholly in the north and point below that line: no crossing. Edge wholly in
                // the south and point on or above it, or point at the north pole: a crossing (the
                // else branch). In all other cases the point is compared with the edge in Mercator
                // space.
                if (!(lat1 >= 0.0) || !(lat2 >= 0.0) || !(lat3 < latOnSegment)) {
                    if ((!(lat1 <= 0.0) || !(lat2 <= 0.0) || !(lat3 >= latOnSegment)) && !(lat3 >= Math.PI / 2)) {
                        double mercator3 = GeoMath.mercator(lat3);
                        double weighted = GeoMath.mercator(lat1) * dLng;
                        if (mercator3 >= (GeoMath.mercator(lat2) * dLng3 + weighted) / dLng2) {
                            intersections++;
                        }
                    } else {
                        intersections++;
                    }
                }
            }
            lat1 = lat2;
            lng1 = lng2;
        }
        // An odd number of crossings means inside.
        return (intersections & 1) != 0;
    }

    /**
     * Uses this contour's seleted_edge_id to pick an edge of roomContour, so seleted_edge_id+1 must
     * be a valid index in roomContour.contour. Only x is multiplied by that edge's length and y is left
     * unchanged. Example: edge length 3 turns (0.5, 2) into (1.5, 2). Returns new points and
     * leaves this contour untouched.
     */
    public ArrayList<Vector2> scaleContourAlongEdge(Contour2D roomContour){
        Vector2 vl = roomContour.contour.get(seleted_edge_id);
        Vector2 vr = roomContour.contour.get(seleted_edge_id+1);
        float sc = vl.distance(vr);
        ArrayList<Vector2> contour = new ArrayList<>();
        for (Vector2 v : this.contour){
            contour.add(new Vector2(v.x*sc, v.y));
        }
        return contour;
    }

    /**
     * Reverses the point order and keeps door and window parameters matching the new direction.
     */
    public void reverseOrientation(Contour2D roomContour){
        // Mirrors the edge index for the reversed point order. With roomContour holding n points
        // there are n-1 edges, so edge i becomes n-2-i. Example: with 5 points, edge 0 becomes
        // edge 3. Only this contour is reversed, not roomContour.
        this.seleted_edge_id = roomContour.contour.size()-2-this.seleted_edge_id;
        Collections.reverse(contour);
        // For a door, index 2 receives the value that DoorAR.getOffsetParam reads from the list
        // before the list changes, and index 1 receives the old index 2. For a window the same is
        // done with WindowObject.getOriginX. Other types change only the points and the edge
        // index.
        if (type==ObjectType.DOOR){
            float t = DoorAR.getOffsetParam(lengths);
            lengths.set(1, lengths.get(2));
            lengths.set(2, t);
        } else if (type==ObjectType.WINDOW){
            float t = WindowObject.getOriginX(lengths);
            lengths.set(1, lengths.get(2));
            lengths.set(2, t);
        }
    }

    public boolean isIntersectWithOtherContour() {
        return isIntersectWithOtherContour;
    }
    public void setIntersectWithOtherContour(boolean isIntersectWithOtherContour) {
        this.isIntersectWithOtherContour = isIntersectWithOtherContour;
    }








    /**
     * Renders the given contours through a DoorContourDrawer scaled to the canvas width.
     * @param canvas DxfCanvas for DXF and normal Canvas for screen
     * @param contour contours to draw
     */
    public static void drawContour(final Canvas canvas, final ArrayList<Contour2D> contour) {
        boolean isDxf = canvas instanceof DxfCanvas;
        DoorContourDrawer doorContourDrawer = new DoorContourDrawer(true);
        // Ratio of the canvas width to the application's reference width, handed to the drawer.
        float scale = canvas.getWidth() / ArPlanApplication.referenceSize.x;

        // Only a canvas exactly 2000 wide gets the full PATH_PAINT stroke. Every other width uses
        // downscaled_path_paint, which is null until initScaledPaints has run.
        if(canvas.getWidth()==2000)
            doorContourDrawer.setScaleAndStroke(scale, PATH_PAINT.getStrokeWidth());
        else
            doorContourDrawer.setScaleAndStroke(scale, downscaled_path_paint.getStrokeWidth());
        doorContourDrawer.prepare();
        doorContourDrawer.dxfMode = isDxf;
        // DXF output draws doors in red.
        if(isDxf) doorContourDrawer.paint.setColor(Color.RED);
        doorContourDrawer.drawDoors(canvas, contour);
    }










    /** The points as com.alreno.math.Vector2f, the point type DxfCanvas takes. */
    private static List<com.alreno.math.Vector2f> toVector2f(List<Vector2> points) {
        List<com.alreno.math.Vector2f> result = new ArrayList<>();
        for (Vector2 v : points) result.add(new com.alreno.math.Vector2f(v.x, v.y));
        return result;
    }

    /**
     * Draws an open chain of points.size()-1 segments with no closing edge. Fewer than two points
     * draw nothing.
     */
    public static void drawPolyline( DxfCanvas canvas, ArrayList<Vector2> points, Paint paint ){
        for (int i = 1; i < points.size(); i++){
            Vector2 b = points.get(i);
            Vector2 a = points.get(i-1);
            canvas.drawLine( a.x, a.y, b.x, b.y, paint );
        }
    }

    /**
     * Draws a width by height rectangle with its corner at the canvas origin, so the caller
     * positions it by transforming the canvas first. Any paint may be null, and that layer is then
     * skipped.
     */
    public static void drawRectangleWithCorners( Canvas canvas, float width, float height, Paint path_paint, Paint fill_paint, Paint node_paint, float node_radius ){
        boolean is_dxf = canvas instanceof DxfCanvas;
        // DXF output gets only the outline as one polygon: no fill and no corner circles.
        if( is_dxf ){
            List<Vector2> points = new Vector<>();
            points.add(new Vector2(0, 0));
            points.add(new Vector2(width, 0));
            points.add(new Vector2(width, height));
            points.add(new Vector2(0, height));
            if(path_paint!=null) ((DxfCanvas) canvas).drawPolygon(toVector2f(points), path_paint);
        }
        else {
            Path path = new Path();
            path.moveTo(0, 0);
            path.lineTo(width, 0);
            path.lineTo(width, height);
            path.lineTo(0, height);
            path.close();
            // Fill comes before stroke so the outline stays visible on top.
            if (fill_paint != null) canvas.drawPath(path, fill_paint);
            if (path_paint != null) canvas.drawPath(path, path_paint);
        }
        if (node_paint!=null && !is_dxf) {
            canvas.drawCircle(0, 0, node_radius, node_paint);
            canvas.drawCircle(width, 0, node_radius, node_paint);
            canvas.drawCircle(width, height, node_radius, node_paint);
            canvas.drawCircle(0, height, node_radius, node_paint);
        }
    }


    /**
     * Draws text in a box with a triangle whose tip is at (x, y). The box lies on the side named
     * by direction_arrow, and inv mirrors the whole label vertically about (x, y).
     */
    public static void drawLabelWithArrow(Canvas canvas, float x, float y, boolean inv, ArrowDirection direction_arrow, Paint text_paint, String text, Paint rect_paint, float limit, float num_per_limit){
        final boolean is_dxf = canvas instanceof DxfCanvas;

        // Translate, scale by -1 and translate back flips y around (x, y) only. restore at the end
        // undoes it.
        canvas.save();
        canvas.translate(x, y);
        canvas.scale(1, inv?-1:1);
        canvas.translate(-x, -y);
        // The text width is truncated to an int. For DXF the width is widened by 1.35 and the
        // height by 1.2, matching the 1.35 text widening in drawDimensionLine.
        float
                text_width = ((int)text_paint.measureText(text))*(is_dxf?1.35f:1),
                text_height = PaintUtils.getTextHeight(text, text_paint)*(is_dxf?1.2f:1);
        // All sizes follow the text size. Example: width 80 and height 30 give half sizes 40 and
        // 15, corner radius 11.25, padding ix 10 and iy 10, t 20, triangle height th ≈ 11.43 and
        // ty ≈ 13.2.
        final float
                text_half_width = text_width*0.5f,
                text_half_height = text_height*0.5f,
                ry = text_half_height*0.75f,
                ix = text_width/8, iy = text_height/3,
                t = text_width/4,
                th = t/1.75f,
                ty = th/0.866f;

        // Triangle tip first, then p1 and p2. DXF draws these points as a polygon; the screen
        // draws the same triangle from path.
        ArrayList<Vector2> arrow_points = new ArrayList<>();
        arrow_points.add(new Vector2(x, y));
        Path path = new Path();
        path.moveTo(x, y);
        Vector2 p1 = null, p2 = null;
        // 0: arrow to the left, 1: to the right, 2: up, 3: down
        switch (direction_arrow.ordinal()){
            case 0:{
                // Each case adds the two direction vectors, passed through scaled(ty), to the tip,
                // then moves (x, y) to the text's baseline start. Left and right keep the baseline
                // half a text height below the tip, while up and down centre the text horizontally
                // on the tip.
                p1 = new Vector2(x+triangle_horiz_dir_left_up.scaled(ty).x, y+triangle_horiz_dir_left_up.scaled(ty).y);
                p2 = new Vector2(x+triangle_horiz_dir_left_down.scaled(ty).x, y+triangle_horiz_dir_left_down.scaled(ty).y);
                y=y+text_half_height;
                x=x-th-ix-text_width;
                break;
            }

            case 1:{
                p1 = new Vector2(x+triangle_horiz_dir_right_up.scaled(ty).x, y+triangle_horiz_dir_right_up.scaled(ty).y);
                p2 = new Vector2(x+triangle_horiz_dir_right_down.scaled(ty).x, y+triangle_horiz_dir_right_down.scaled(ty).y);
                y=y+text_half_height;
                x=x+th+ix;
                break;
            }

            case 2:{
                p1 = new Vector2(x+triangle_vert_dir_up_left.scaled(ty).x, y+triangle_vert_dir_up_left.scaled(ty).y);
                p2 = new Vector2(x+triangle_vert_dir_up_right.scaled(ty).x, y+triangle_vert_dir_up_right.scaled(ty).y);
                y=y-th-iy;
                x=x-text_half_width;
                break;
            }

            case 3:{
                p1 = new Vector2(x+triangle_vert_dir_down_left.scaled(ty).x, y+triangle_vert_dir_down_left.scaled(ty).y);
                p2 = new Vector2(x+triangle_vert_dir_down_right.scaled(ty).x, y+triangle_vert_dir_down_right.scaled(ty).y);
                y=y+th+text_height+iy;
                x=x-text_half_width;
                break;
            }
        }

        arrow_points.add(p1);
        arrow_points.add(p2);

        path.lineTo(p1.x, p1.y); path.lineTo(p2.x, p2.y);
        path.close();

        // Box around the text whose baseline is at y: padded by ix on the sides, by iy below the
        // baseline and by the text height plus iy above it.
        RectF rect = new RectF(x-ix, y-text_height-iy, x+text_width+ix, y+iy);

        // A limit of 0 always draws. Otherwise the label is drawn only while rect width ×
        // num_per_limit does not exceed limit. Example: limit 200, num_per_limit 2 and width 120
        // give 240 > 200, so nothing is drawn, but the canvas is still restored.
        if (limit==0 || !(limit<rect.width()*num_per_limit)) {
            if (is_dxf) {
                ((DxfCanvas) canvas).drawPolygon(toVector2f(arrow_points), MeasureObject.TRIANGLE_PAINT);
                // White fill first so lines behind the label are covered, then the frame. On
                // screen the triangle is drawn after the box and so sits on top of it.
                canvas.drawRect(rect, WHITE_FILL_PAINT);
                canvas.drawRect(rect, rect_paint);
            }else {
                canvas.drawRoundRect(rect, ry, ry, WHITE_FILL_PAINT);
                canvas.drawRoundRect(rect, ry, ry, rect_paint);
                canvas.drawPath(path, MeasureObject.TRIANGLE_PAINT);
            }
            canvas.drawText(text, x, y, text_paint);
        }

        canvas.restore();
    }

    /**
     * Draws the lines one below another, from leftBottomOffset.y downward, and returns the box
     * they fill together with the average line height. lines must not be empty, because the
     * average below divides by its size.
     */
    public static TextBlockBounds drawTextBlock(DxfCanvas canvas, List<String> lines, Paint p, Vector2 leftBottomOffset, TextBlockAlignment alignment) {
        RectF bounds = new RectF();
        int counter = lines.size();
        int x = 0, y = 0;
        // x becomes the widest line and y the sum of line heights, both in whole pixels because
        // the += on an int truncates each step.
        for (int i = 0; i < counter; i++) {
            int temp;
            temp = (int) (p.measureText(lines.get(i)));
            y += PaintUtils.getTextHeight(lines.get(i), p);
            if (temp > x) x = temp;
        }

        bounds.top = leftBottomOffset.y;

        // LEFT puts the block to the left of leftBottomOffset.x, RIGHT puts it to the right, and
        // CENTERED centres it on that x.
        switch (alignment) {
            case LEFT: {
                bounds.left = leftBottomOffset.x - x;
                bounds.right = leftBottomOffset.x;

                break;
            }

            case RIGHT: {
                bounds.left = leftBottomOffset.x;
                bounds.right = leftBottomOffset.x + x;

                break;
            }

            case CENTERED:{
                bounds.left = leftBottomOffset.x - x * 0.5f;
                bounds.right = leftBottomOffset.x + x * 0.5f;

                break;
            }
        }





        // average line height, in whole pixels
        final float margin = y / counter;

        // Example: three lines of height 20 give y = 60, margin 20 and space 24.
        float space = 1.2f * margin; // line space

        float blockBottom = leftBottomOffset.y;

        canvas.save();

        // After this translate the canvas origin is the block's left edge for LEFT, and
        // leftBottomOffset.x for RIGHT and CENTERED. CENTERED then moves each line left by half of
        // its own width.
        if(alignment==TextBlockAlignment.LEFT){
            canvas.translate(leftBottomOffset.x - x, leftBottomOffset.y);
        }else if(alignment==TextBlockAlignment.RIGHT){
            canvas.translate(leftBottomOffset.x, leftBottomOffset.y);
        }else if(alignment==TextBlockAlignment.CENTERED){
            canvas.translate(leftBottomOffset.x, leftBottomOffset.y);
        }

        for (int i = 0; i < counter; i++) {
            String line = lines.get(i);
            // The first line is moved down by its own height, so its baseline lies one line height
            // below the top.
            if (i == 0) {
                float lineHeight = PaintUtils.getTextHeight(lines.get(i), p);
                blockBottom += lineHeight;
                canvas.translate(0, lineHeight);

            }

            switch (alignment){
                case LEFT:{
                    canvas.drawText(line, 0, 0, p);
                    break;
                }
                case RIGHT:{
                    canvas.drawText(line, 0, 0, p);
                    break;
                }
                case CENTERED:{
                    canvas.drawText(line, -1f * ((int) p.measureText(line)) * 0.5f, 0, p);
                    break;
                }
            }

            // Each later line moves down by the current line's height plus the spacing. In the
            // example blockBottom becomes top + 20, then + 44 and + 44, which is top + 108.
            if ((i < counter - 1)) {
                float step = PaintUtils.getTextHeight(lines.get(i), p) + space;
                canvas.translate(0, step);

                blockBottom = step + blockBottom;
            }
        }

        bounds.bottom = blockBottom;

        canvas.restore();

        TextBlockBounds textBlockBounds = new TextBlockBounds();
        textBlockBounds.rect = bounds;
        textBlockBounds.margin = margin;

        return textBlockBounds;
    }

    /**
     * Draws a dimension of the given length centred at x, with txt centred above the line (below
     * it when inv_text is set). It reads only the downscaled paints and offsets, so
     * initScaledPaints must have run. Styles other than the three handled below draw only the
     * text.
     */
    public static void drawDimensionLine( DxfCanvas canvas, DimensionStyle style, float x, float y, float length, boolean inv_text, String txt ){
        float tointv_y = downscaled_text_offs_y;

        // A private copy of the downscaled values paint at 35% of its text size, in PATH_PAINT's
        // colour, so the shared paint is left unchanged.
        final Paint fl_text_paint_red = new Paint(downscaled_values_paint);
        fl_text_paint_red.setTextSize(fl_text_paint_red.getTextSize()*0.35f);
        fl_text_paint_red.setColor(PATH_PAINT.getColor());
        fl_text_paint_red.setTypeface(ArPlanApplication.customTypeface);

        Paint values_line_paint = downscaled_values_line_paint;
        Paint path_paint = downscaled_window_path_paint;

        Rect bounds = new Rect();
        fl_text_paint_red.getTextBounds(txt, 0, txt.length(), bounds);
        // Widens the measured text by 1.35 so the gap in the line and the text centring allow room
        // for DXF text.
        bounds.right = (int) (bounds.left+bounds.width()*1.35f);

        // Inverted text goes below y, by two offsets plus the text height.
        float text_y = inv_text ? 2*tointv_y + (y + bounds.height()) : y;

        float
                leftX_from = x-length/2,
                rightX_to = x+length/2;
        // Height of the horizontal dimension line: one offset plus half the text height from the
        // text baseline.
        float text_leftY = text_y-tointv_y-bounds.height()*0.5f;

        if(style==DimensionStyle.FLOOR_VALUES) {
            // When the line is longer than 1.5 text widths it is split around a gap 1.2 text
            // widths wide. Example: length 300 and text width 100 give segments from x-150 to x-60
            // and from x+60 to x+150.
            if (1.5f * bounds.width() < length) {
                canvas.drawLine(leftX_from, text_leftY, x - bounds.width() * 0.6f, text_leftY, values_line_paint);
                canvas.drawLine(x + bounds.width() * 0.6f, text_leftY, rightX_to, text_leftY, values_line_paint);
            } else canvas.drawLine(leftX_from, text_leftY, rightX_to, text_leftY, values_line_paint);

            // Arrowheads are drawn as open three-point polylines with the vertex at the line end.
            // Floor values use the "right" vectors at the left end and the "left" vectors at the
            // right end; door and window values use the opposite pair.
            ArrayList<Vector2> points_2 = new ArrayList<>();
            points_2.add(new Vector2(leftX_from + triangle_horiz_dir_right_up.x, text_leftY + triangle_horiz_dir_right_up.y));
            points_2.add(new Vector2(leftX_from, text_leftY));
            points_2.add(new Vector2(leftX_from + triangle_horiz_dir_right_down.x, text_leftY + triangle_horiz_dir_right_down.y));

            drawPolyline(canvas, points_2, values_line_paint);

            ArrayList<Vector2> points_1 = new ArrayList<>();
            points_1.add(new Vector2(rightX_to + triangle_horiz_dir_left_up.x, text_leftY + triangle_horiz_dir_left_up.y));
            points_1.add(new Vector2(rightX_to, text_leftY));
            points_1.add(new Vector2(rightX_to + triangle_horiz_dir_left_down.x, text_leftY + triangle_horiz_dir_left_down.y));

            drawPolyline(canvas, points_1, values_line_paint);


            // Extension lines run from y to one offset beyond the dimension line, upward normally
            // and downward when inverted.
            canvas.drawLine(leftX_from, y, leftX_from, text_leftY + (inv_text ? 1 : -1) * tointv_y, values_line_paint);
            canvas.drawLine(rightX_to, y, rightX_to, text_leftY + (inv_text ? 1 : -1) * tointv_y, values_line_paint);
        }else if(style==DimensionStyle.DOOR_VALUES || style==DimensionStyle.WINDOW_VALUES) {
                if (1.5f * bounds.width() < length) {
                    canvas.drawLine(leftX_from, text_leftY, x - bounds.width() * 0.6f, text_leftY, path_paint);
                    canvas.drawLine(x + bounds.width() * 0.6f, text_leftY, rightX_to, text_leftY, path_paint);
                } else
                    canvas.drawLine(leftX_from, text_leftY, rightX_to, text_leftY, path_paint);

                ArrayList<Vector2> points_2 = new ArrayList<>();
                points_2.add(new Vector2(leftX_from + triangle_horiz_dir_left_up.x, text_leftY + triangle_horiz_dir_left_up.y));
                points_2.add(new Vector2(leftX_from, text_leftY));
                points_2.add(new Vector2(leftX_from + triangle_horiz_dir_left_down.x, text_leftY + triangle_horiz_dir_left_down.y));
                drawPolyline(canvas, points_2, path_paint);

                ArrayList<Vector2> points_1 = new ArrayList<>();
                points_1.add(new Vector2(rightX_to + triangle_horiz_dir_right_up.x, text_leftY + triangle_horiz_dir_right_up.y));
                points_1.add(new Vector2(rightX_to, text_leftY));
                points_1.add(new Vector2(rightX_to + triangle_horiz_dir_right_down.x, text_leftY + triangle_horiz_dir_right_down.y));
                drawPolyline(canvas, points_1, path_paint);

                canvas.drawLine(leftX_from, y, leftX_from, text_leftY + (inv_text ? 1 : -1) * tointv_y, path_paint);
                canvas.drawLine(rightX_to, y, rightX_to, text_leftY + (inv_text ? 1 : -1) * tointv_y, path_paint);
        }

        // When the line was not split the text would overlap it, so the text is moved away by 1.5
        // offsets plus half its height.
        if (bounds.width()*1.5f > length) text_y += (tointv_y*1.5f+bounds.height()*0.5f)*(inv_text?1:-1);

        canvas.drawText(txt, x-bounds.width()*0.5f, text_y-tointv_y, fl_text_paint_red);
    }



    /**
     * For each contour, marks the edge from point 0 to point 1 with a band as long as the edge and
     * half a text offset thick, centred on the edge's midpoint and rotated to its angle. Each
     * contour needs at least two points.
     */
    public static void drawEdgeHighlights(Canvas canvas, ArrayList<Contour2D> rects) {
        boolean isDxf = canvas instanceof DxfCanvas;

        boolean text_use_normal_size = canvas.getWidth()==2000;
        float text_offs_y = text_use_normal_size ? Contour2D.text_offs_y : downscaled_text_offs_y;

        for (int i = 0; i < rects.size(); i++){
            Contour2D r = rects.get(i);
            Vector2 v1 = r.contour.get(0);
            Vector2 v2 = r.contour.get(1);
            float d = v1.distance(v2);

            Vector2 pt = Vector2.lerp(v1, v2, 0.5f);
            Vector2 subVec = v2.minus(v1);
            // Edge angle in degrees for canvas.rotate. Example: from (0,0) to (0,10) gives 90°.
            float angle = (float) (Math.atan2(subVec.y, subVec.x)*180/Math.PI);


            canvas.save();
            canvas.rotate(angle, pt.x, pt.y);

            RectF rectF = new RectF(pt.x-d/2, pt.y-text_offs_y*0.25f, pt.x+d/2, pt.y+text_offs_y*0.25f);
            // DXF gets a green outline only; the screen gets a white fill and then an outline.
            if (isDxf){
                Paint paint = new Paint(text_use_normal_size ? window_path_paint : downscaled_window_path_paint);
                paint.setColor(Color.GREEN);
                canvas.drawRect(rectF, paint);
            }else {
                canvas.drawRect(rectF, WHITE_FILL_PAINT);
                canvas.drawRect(rectF, isDxf ? PATH_PAINT : text_use_normal_size ? window_path_paint : downscaled_window_path_paint);
            }

            canvas.restore();
        }
    }










    /**
     * Guards the two listener fields and the paint initialization done through initDefaultPaints
     * and ensurePaintsInitialized.
     */
    private static final Object LOCK_PAINTS = new Object();

    private static final Paint
            WHITE_FILL_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Configured in initPaints; only their state changes there, the objects stay the same.
     */
    public static final Paint
            NODE_CIRCLE_BORDER_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG),
            PATH_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG),
            VALUES_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG),
            ID_BACKGROUND_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null until initPaints builds them as copies of PATH_PAINT.
     */
    public static Paint
            values_line_paint,
            window_path_paint,
            door_path_paint,
            door_dashed_path_paint
    ;
    /**
     * Null until initScaledPaints builds them.
     */
    public static Paint
            downscaled_path_paint,
            downscaled_values_paint,
            downscaled_node_circle_border_paint,
            downscaled_values_line_paint,
            downscaled_window_path_paint,
            downscaled_door_path_paint,
            downscaled_door_dashed_path_paint;


    static{
        WHITE_FILL_PAINT.setColor(Color.WHITE);
        WHITE_FILL_PAINT.setAntiAlias(true);
        WHITE_FILL_PAINT.setStyle(Paint.Style.FILL);
    }

    /**
     * door_dashed_path_paint is the last paint initPaints assigns, so null means the base paints
     * are not ready. In that case a PaintsInitTask is stored for initPaints to fire and clear when
     * it finishes. Otherwise the scaled paints are rebuilt at once for a 2000 by 2000 size.
     */
    public static void ensurePaintsInitialized() {
        synchronized (LOCK_PAINTS) {
            if (door_dashed_path_paint == null) {
                initPaintsListener = new PaintsInitTask();
            } else {
                initScaledPaints(2000, 2000);
            }
        }
    }

    /**
     * Each is fired once, under LOCK_PAINTS, when its init method finishes, and then cleared.
     */
    private static PaintsReadyListener initPaintsListener = null, initScaledPaintsListener = null;

    /**
     * Every derived paint copies the one before it, so all inherit STROKE style from PATH_PAINT.
     * With the base width 18, values and window lines get max(1, 5.4) = 5.4, doors get 18, and the
     * dashed door paint alternates 23.15 drawn with 23.15 blank.
     */
    public static void initPaints(){
        {
            PATH_PAINT.setColor(ArPlanApplication.planDocBorderColor);
            PATH_PAINT.setStyle(Paint.Style.STROKE);
            PATH_PAINT.setStrokeWidth(contour_line_width);

            ID_BACKGROUND_PAINT.setColor(Color.WHITE);
            ID_BACKGROUND_PAINT.setStyle(Paint.Style.FILL);

            NODE_CIRCLE_BORDER_PAINT.setColor(ArPlanApplication.planDocBorderColor);
            NODE_CIRCLE_BORDER_PAINT.setStyle(Paint.Style.FILL);

            VALUES_PAINT.setColor(ArPlanApplication.planDocValuesColor);
            VALUES_PAINT.setTextSize(text_size);
            VALUES_PAINT.setTypeface(ArPlanApplication.customTypeface);

            values_line_paint = new Paint(PATH_PAINT);
            values_line_paint.setStrokeWidth(Math.max(1, PATH_PAINT.getStrokeWidth()*0.3f));

            window_path_paint = new Paint(PATH_PAINT);
            window_path_paint.setStrokeWidth(values_line_paint.getStrokeWidth());
            window_path_paint.setColor(ArPlanApplication.planDocValuesColor);

            door_path_paint = new Paint(window_path_paint);
            door_path_paint.setStrokeWidth(PATH_PAINT.getStrokeWidth());
            door_path_paint.setColor(ArPlanApplication.planDocValuesColor);

            door_dashed_path_paint = new Paint(door_path_paint);
            DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dashing_door, dashing_door}, 0);
            door_dashed_path_paint.setPathEffect(dashPathEffect);

        }
        // The listener is fired after all paints are set, and cleared so it fires only once.
        synchronized (LOCK_PAINTS) {
            if (initPaintsListener!=null){
                initPaintsListener.onFinished();
                initPaintsListener = null;
            }
        }
    }
    /**
     * Java monitors are reentrant, so initPaints can take LOCK_PAINTS again while this method
     * holds it.
     */
    public static void initDefaultPaints(){
        coeff_screen = 1.25f;
        synchronized (LOCK_PAINTS) {
            initPaints();
        }
    }

    public static void initScaledPaints(int width, int height){
        // The scaled paints copy the base paints, and k needs coeff_screen, so both must exist first.
        if (values_line_paint==null || coeff_screen==0)
            initDefaultPaints();

        float k = coeff_screen * Math.max(width, height) / 2000f;

        downscaled_path_paint = new Paint(PATH_PAINT);
        downscaled_path_paint.setStrokeWidth(contour_line_width*k);
        downscaled_values_paint = new Paint(VALUES_PAINT);
        downscaled_values_paint.setTextSize(text_size*k);
        downscaled_values_paint.setTypeface(ArPlanApplication.customTypeface);
        downscaled_node_circle_border_paint = new Paint(NODE_CIRCLE_BORDER_PAINT);
        downscaled_node_circle_border_paint.setStrokeWidth(NODE_CIRCLE_BORDER_PAINT.getStrokeWidth()*k);
        downscaled_values_line_paint = new Paint(downscaled_path_paint);
        // Unlike the full-size values line paint, this one has no floor of 1.
        downscaled_values_line_paint.setStrokeWidth(downscaled_path_paint.getStrokeWidth()*0.3f);
        downscaled_node_radius = node_radius*k;
        downscaled_text_offs_y = Contour2D.text_offs_y *k;

        downscaled_window_path_paint = new Paint(downscaled_path_paint);
        downscaled_window_path_paint.setStrokeWidth(downscaled_values_line_paint.getStrokeWidth());
        downscaled_window_path_paint.setColor(ArPlanApplication.planDocValuesColor);

        downscaled_door_path_paint = new Paint(downscaled_window_path_paint);
        downscaled_door_path_paint.setStrokeWidth(downscaled_path_paint.getStrokeWidth());
        downscaled_door_path_paint.setColor(ArPlanApplication.planDocValuesColor);

        downscaled_door_dashed_path_paint = new Paint(downscaled_door_path_paint);
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dashing_door*k, dashing_door*k}, 0);
        downscaled_door_dashed_path_paint.setPathEffect(dashPathEffect);

        {
            // The shared arrow vectors are overwritten in place through set, so every later label
            // and dimension drawing uses this k.
            float arrow_size = 30 * k;
            triangle_horiz_dir_right_up.set(MeasureObject.TRIANGLE_HORIZ_DIR_RIGHT_UP_DEFAULT.scaled(arrow_size));
            triangle_horiz_dir_right_down.set(MeasureObject.TRIANGLE_HORIZ_DIR_RIGHT_DOWN_DEFAULT.scaled(arrow_size));
            triangle_vert_dir_up_left.set(MeasureObject.TRIANGLE_VERT_DIR_UP_LEFT_DEFAULT.scaled(arrow_size));
            triangle_vert_dir_up_right.set(MeasureObject.TRIANGLE_VERT_DIR_UP_RIGHT_DEFAULT.scaled(arrow_size));
            triangle_horiz_dir_left_up.set(MeasureObject.TRIANGLE_HORIZ_DIR_LEFT_UP_DEFAULT.scaled(arrow_size));
            triangle_horiz_dir_left_down.set(MeasureObject.TRIANGLE_HORIZ_DIR_LEFT_DOWN_DEFAULT.scaled(arrow_size));
            triangle_vert_dir_down_left.set(MeasureObject.TRIANGLE_VERT_DIR_DOWN_LEFT_DEFAULT.scaled(arrow_size));
            triangle_vert_dir_down_right.set(MeasureObject.TRIANGLE_VERT_DIR_DOWN_RIGHT_DEFAULT.scaled(arrow_size));
        }

        synchronized (LOCK_PAINTS){
            if(initScaledPaintsListener!=null){
                initScaledPaintsListener.onFinished();
                initScaledPaintsListener=null;
            }
        }
    }

}
