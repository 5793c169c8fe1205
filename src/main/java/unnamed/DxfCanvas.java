/*
 * Captures Canvas drawing calls as DXF text. Each supported call maps its points through the
 * current matrix and appends entity groups to one buffer. toDXFString wraps that buffer in an
 * ENTITIES section. save and restore keep a stack of matrix copies, so transforms nest as on a
 * real canvas. Calls not overridden here go to Canvas itself and are not recorded.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.alreno.math.Vector2f;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Locale;

/**
 * A Canvas that records what is drawn on it as DXF entities (LINE, CIRCLE, TEXT) in its own
 * coordinates, following save/restore/translate/rotate/scale, and writes them with toDXFString().
 * Y is flipped so the drawing keeps its orientation in CAD programs.
 */
public class DxfCanvas extends Canvas {
    /**
     * These sizes are only handed back through getWidth and getHeight, so drawing code that fits
     * itself to the canvas sees them.
     */
    private final int width, height;
    private final StringBuilder entities = new StringBuilder();
    /**
     * Pre-concatenation makes a later translate act in the already rotated frame, as on Canvas:
     * rotate(90) then translate(10, 0) moves the origin to (0, 10).
     */
    private Matrix matrix = new Matrix();
    private final ArrayDeque<Matrix> stack = new ArrayDeque<>();

    public DxfCanvas(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override public int getWidth() { return width; }
    @Override public int getHeight() { return height; }

    /**
     * Pushes a copy, so later transforms don't alter the saved matrix. Returns the depth after the
     * push, so the first save returns 1.
     */
    @Override public int save() { stack.push(new Matrix(matrix)); return stack.size(); }
    /**
     * A restore with an empty stack keeps the current matrix instead of throwing.
     */
    @Override public void restore() { if (!stack.isEmpty()) matrix = stack.pop(); }
    @Override public void translate(float dx, float dy) { matrix.preTranslate(dx, dy); }
    @Override public void rotate(float degrees) { matrix.preRotate(degrees); }
    @Override public void scale(float sx, float sy) { matrix.preScale(sx, sy); }

    private float[] map(float x, float y) {
        float[] p = {x, y};
        matrix.mapPoints(p);
        return p;
    }

    private void line(float x1, float y1, float z1, float x2, float y2, float z2) {
        // Group 0 is the entity type, 8 the layer "0", 10/20/30 the start and 11/21/31 the end.
        // Locale.US keeps a dot as the decimal separator, which DXF readers expect.
        entities.append(String.format(Locale.US,
                "0\nLINE\n8\n0\n10\n%f\n20\n%f\n30\n%f\n11\n%f\n21\n%f\n31\n%f\n",
                x1, -y1, z1, x2, -y2, z2));
    }

    private void line2D(float x1, float y1, float x2, float y2) {
        float[] a = map(x1, y1), b = map(x2, y2);
        line(a[0], a[1], 0, b[0], b[1], 0);
    }

    @Override
    public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
        line2D(startX, startY, stopX, stopY);
    }

    @Override
    public void drawRect(float left, float top, float right, float bottom, Paint paint) {
        line2D(left, top, right, top);
        line2D(right, top, right, bottom);
        line2D(right, bottom, left, bottom);
        line2D(left, bottom, left, top);
    }

    @Override
    public void drawRect(RectF r, Paint paint) { drawRect(r.left, r.top, r.right, r.bottom, paint); }

    @Override
    public void drawRoundRect(RectF r, float rx, float ry, Paint paint) { drawRect(r, paint); }

    @Override
    public void drawRoundRect(float left, float top, float right, float bottom, float rx, float ry, Paint paint) {
        drawRect(left, top, right, bottom, paint);
    }

    @Override
    public void drawCircle(float cx, float cy, float radius, Paint paint) {
        float[] c = map(cx, cy);
        // mapRadius gives one radius for the mapped circle; with scale(2, 2) a radius of 5 becomes
        // 10.
        float r = matrix.mapRadius(radius);
        entities.append(String.format(Locale.US, "0\nCIRCLE\n8\n0\n10\n%f\n20\n%f\n30\n0.0\n40\n%f\n", c[0], -c[1], r));
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        float[] p = map(x, y);
        // Text height goes through the matrix the same way; no rotation group is written.
        float h = matrix.mapRadius(paint.getTextSize());
        entities.append(String.format(Locale.US, "0\nTEXT\n8\n0\n10\n%f\n20\n%f\n30\n0.0\n40\n%f\n1\n%s\n", p[0], -p[1], h, text));
    }

    /** Paths are written as the line segments that approximate them. */
    @Override
    public void drawPath(Path path, Paint paint) {
        float[] pts = path.approximate(0.5f);
        // Entries come in (fraction, x, y) triples; a single straight line gives six floats and
        // one segment.
        for (int i = 3; i < pts.length; i += 3) {
            if (pts[i] == pts[i - 3]) continue; // a jump (moveTo) between sub-paths
            line2D(pts[i - 2], pts[i - 1], pts[i + 1], pts[i + 2]);
        }
    }

    /** A closed outline through the points. */
    public void drawPolygon(List<Vector2f> points, Paint paint) {
        for (int i = 0; i < points.size(); i++) {
            // The modulo closes the outline back to the first point; an empty list draws nothing.
            Vector2f a = points.get(i), b = points.get((i + 1) % points.size());
            line2D(a.x, a.y, b.x, b.y);
        }
    }

    /** 3D lines; x and y follow the current 2D transform, z is kept. */
    public void drawLines3D(List<Line3D> lines) {
        for (Line3D l : lines) {
            // Only y is negated (inside line); z is written as given.
            float[] a = map(l.start.x, l.start.y), b = map(l.end.x, l.end.y);
            line(a[0], a[1], l.start.z, b[0], b[1], l.end.z);
        }
    }

    /** The recorded drawing as a DXF file's text. */
    public String toDXFString() {
        // Only an ENTITIES section is written, with no HEADER or TABLES, then EOF.
        return "0\nSECTION\n2\nENTITIES\n" + entities + "0\nENDSEC\n0\nEOF\n";
    }
}
