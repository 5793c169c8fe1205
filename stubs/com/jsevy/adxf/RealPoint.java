// Stand-in for com.jsevy.adxf.RealPoint (the jsevy DXF library is not served on Maven Central):
// a drawing point, the same as the app's unnamed.Point3D.
package com.jsevy.adxf;

public class RealPoint extends unnamed.Point3D {
    public RealPoint(double x, double y, double z) {
        super((float) x, (float) y, (float) z);
    }
}
