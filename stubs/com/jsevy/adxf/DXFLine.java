// Stand-in for com.jsevy.adxf.DXFLine (the jsevy DXF library is not served on Maven Central):
// a 3D line with its paint, the same as the app's unnamed.Line3D.
package com.jsevy.adxf;

import android.graphics.Paint;

import unnamed.Point3D;

public class DXFLine extends unnamed.Line3D {
    public DXFLine(RealPoint start, RealPoint end, Paint paint) {
        super(start, end, paint);
    }

    /** A copy with its own end points and paint. */
    public DXFLine(DXFLine other) {
        super(new Point3D(other.start), new Point3D(other.end), other.paint == null ? null : new Paint(other.paint));
    }
}
