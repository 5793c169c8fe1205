// Stand-in for com.jsevy.adxf.DXFCanvas (the jsevy Android DXF library is not served on Maven
// Central). The recording Canvas is unnamed.DxfCanvas; this adds the point-list path the door
// painter draws with.
package com.jsevy.adxf;

import android.graphics.Paint;

import java.util.List;

import javax.vecmath.Tuple2f;

public class DXFCanvas extends unnamed.DxfCanvas {

    public DXFCanvas(int width, int height) {
        super(width, height);
    }

    /** Lines through the points in order, back to the first one when closed. */
    public void drawPath(List<? extends Tuple2f> points, Paint paint, boolean closed) {
        int n = points.size();
        for (int i = 1; i < n; i++)
            drawLine(points.get(i - 1).x, points.get(i - 1).y, points.get(i).x, points.get(i).y, paint);
        if (closed && n > 2)
            drawLine(points.get(n - 1).x, points.get(n - 1).y, points.get(0).x, points.get(0).y, paint);
    }
}
