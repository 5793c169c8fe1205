/*
 * Orbit camera for the 3D plan viewer: touch callbacks turn the eye point around a center point,
 * pan both points, or zoom along the line between them, and each change is written as a look-at
 * target in newViewMatrix. updateCamera blends the displayed viewMatrix toward that target.
 * initViewMatrix, setViewMatrix and the non-smooth polygon jump write viewMatrix directly and so
 * skip the blend. prevViewMatrix holds a view that restoreCamera can animate back to.
 * createProjectionMatrix must run with the surface size before the touch handlers do, because the
 * pixel-to-fraction factors come from it.
 */
package com.alreno.arplan.room.threed.opengl_viewer;

import android.opengl.Matrix;
import android.util.Log;

import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.ProjectModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;
import com.alreno.arplan.room.threed.opengl_viewer.math.MathHelper;
import com.alreno.arplan.room.threed.opengl_viewer.math.ViewerCameraMatrixContainer;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.Polygon;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.Room;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.Shape;
import com.alreno.arplan.utils.PolyUtils;
import com.alreno.math.Vector2f;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Camera implements SurfaceTouchListener.CameraTouchCallback{

    private static final String TAG = new StringBuilder().append("||||").append("Camera").append(" :").toString();

    public static final float pi_2 = (float) (Math.PI / 2);

    public static final float DEFAULT_NEAR_CLIP_PLANE = 0.1f;
    public static final float DEFAULT_FAR_CLIP_PLANE = 100.0f;
    /**
     * Snapshot of a view to go back to. initViewMatrix fills it, setCameraToShape saves the view
     * being left here, and restoreCamera copies it into the target.
     */
    private final float[] prevViewMatrix = new float[16];
    /**
     * Target view written by gestures and shape focusing; updateCamera pulls viewMatrix toward it.
     */
    private final float[] newViewMatrix = new float[16];
    /**
     * View used for drawing, in android.opengl.Matrix column-major layout, so entries 12 to 14
     * hold the translation and 0/4/8 form the first row of the rotation.
     */
    private final float[] viewMatrix = new float[16];
    private final float[] projectionMatrix = new float[16];
    private final float[] viewProjectionMatrix = new float[16];

    /**
     * Scratch matrix reused by onTouchMove for its two rotations.
     */
    private final float[] rotationMatrix = new float[16];

    /** 3D points in world space */
    private final Vector3fl eyePoint = new Vector3fl(1,2,3);
    private final Vector3fl centerPoint = new Vector3fl();
    private final Vector3fl upVector = Vector3fl.up();

    /**
     * Offset from centerPoint to eyePoint. Its length is the orbit distance that onScale keeps
     * within 0.2 to 50 and that getScale reports. Handlers recompute it before use because other
     * moves change eyePoint.
     */
    private final Vector3fl radiusVector;

    private static final float DEFAULT_RATIO = 1.0f;
    /**
     * Near-plane half-extents of 0.1 at a near distance of 0.1 give a 90 degree field of view
     * across the shorter screen side, since the tangent of the half-angle is 0.1/0.1 = 1.
     */
    private static final float DEFAULT_LEFT = -0.1f;
    private static final float DEFAULT_RIGHT = 0.1f;
    private static final float DEFAULT_BOTTOM = -0.1f;
    private static final float DEFAULT_TOP = 0.1f;

    private float ratio = DEFAULT_RATIO;
    private float left = DEFAULT_LEFT;
    private float right = DEFAULT_RIGHT;
    private float bottom = DEFAULT_BOTTOM;
    private float top = DEFAULT_TOP;
    private float near = DEFAULT_NEAR_CLIP_PLANE;
    private float far = DEFAULT_FAR_CLIP_PLANE;

    /**
     * Drag converted to angles on the current and previous move events; only their difference is
     * applied, and onTouchUp zeroes all four.
     */
    private float dxAngle, dyAngle;
    private float prevAngleX = 0;
    private float prevAngleY = 0;

    private int surfaceWidth = 0, surfaceHeight = 0;
    /**
     * Reciprocals of the surface size set by createProjectionMatrix, which turn pixel drags into
     * fractions of the screen.
     */
    private float rwidth = 1.0f, rheight = 1.0f;
    public Camera()
    {
        Log.e(TAG, "CONSTRUCTOR :: view matrix = "+ Arrays.toString(viewMatrix));
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.setIdentityM(projectionMatrix, 0);
        Matrix.setIdentityM(viewProjectionMatrix, 0);

        radiusVector = eyePoint.sub(centerPoint);
    }

    /**
     * Pans by shifting the translation entries of the target matrix only. eyePoint takes the
     * world position of the panned view and centerPoint moves with it by the same offset.
     */
    private void moveCameraCenter(float dx, float dz)
    {
        // The x and z translation entries move in proportion to view entries 0 and 8.
        // onDoublePointerMove passes pixel drags divided by the surface size, so a 540-pixel drag
        // on a 1080-pixel-wide surface gives dx = 0.5.
        newViewMatrix[12] += newViewMatrix[0] * dx;
        newViewMatrix[14] += newViewMatrix[8] * dz;

        // For a rigid view matrix [R | t], the eye's world position is -Rᵀ·t; each line dots one
        // column of R with t.
        float ex = -(newViewMatrix[0] * newViewMatrix[12] + newViewMatrix[1] * newViewMatrix[13] + newViewMatrix[2] * newViewMatrix[14]);
        float ey = -(newViewMatrix[4] * newViewMatrix[12] + newViewMatrix[5] * newViewMatrix[13] + newViewMatrix[6] * newViewMatrix[14]);
        float ez = -(newViewMatrix[8] * newViewMatrix[12] + newViewMatrix[9] * newViewMatrix[13] + newViewMatrix[10] * newViewMatrix[14]);

        // The center moves by the same amount as the eye, so the orbit offset and distance stay
        // unchanged.
        centerPoint.x += ex - eyePoint.x;
        centerPoint.y += ey - eyePoint.y;
        centerPoint.z += ez - eyePoint.z;
        eyePoint.set(ex, ey, ez);
    }
    public void createProjectionMatrix(int width, int height)
    {
        Log.e(TAG, "createProjectionMatrix :: width & height = "+width+" & "+height);

        surfaceWidth = width; surfaceHeight = height;
        rwidth = 1.0f/(float) surfaceWidth;
        rheight = 1.0f/(float) surfaceHeight;

        // Reset to the defaults first so bounds stretched for an earlier orientation do not
        // remain.
        ratio = DEFAULT_RATIO;
        left = DEFAULT_LEFT;
        right = DEFAULT_RIGHT;
        bottom = DEFAULT_BOTTOM;
        top = DEFAULT_TOP;
        near = DEFAULT_NEAR_CLIP_PLANE;
        far = DEFAULT_FAR_CLIP_PLANE;

        // The longer side is widened by the aspect ratio while the shorter side keeps ±0.1. For
        // 1920×1080 the ratio is about 1.778, so left/right are about ∓0.178 and bottom/top stay
        // ∓0.1.
        if(width > height)
        {
            ratio = ((float) width) / ((float) height);
            left = -0.1f * ratio;
            right = 0.1f * ratio;
        }
        else
        {
            ratio = ((float) height) / ((float) width);
            bottom = -0.1f * ratio;
            top = 0.1f * ratio;
        }
        Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, near, far);
    }
    public float[] getProjectionMatrix()
    {
        return projectionMatrix;
    }

    public float getScale()
    {
        // Distance between eye and center as of the last handler that refreshed radiusVector.
        return radiusVector.length();
    }

    private final float[] invertedViewMatrix = new float[16];
    private final float[] translationFromViewMatrix = new float[4];

    /**
     * Returns the eye's world position. With w = 0 the inverse view's translation column is
     * ignored, so the product is Rᵀ·(-t). The same array is reused and overwritten by every call.
     */
    public float[] getTranslation()
    {
        System.arraycopy(viewMatrix, 0, invertedViewMatrix, 0, viewMatrix.length);

        translationFromViewMatrix[0] = -viewMatrix[12];
        translationFromViewMatrix[1] = -viewMatrix[13];
        translationFromViewMatrix[2] = -viewMatrix[14];
        translationFromViewMatrix[3] = 0.0f;

        Matrix.invertM(invertedViewMatrix, 0, viewMatrix, 0);
        Matrix.multiplyMV(translationFromViewMatrix, 0, invertedViewMatrix, 0, translationFromViewMatrix, 0);

        return translationFromViewMatrix;
    }
    public float[] getViewMatrix()
    {
        return viewMatrix;
    }

    public float[] getViewProjectionMatrix()
    {
        // Recomputed on every call as projection × view into a shared buffer, so it reflects the
        // latest animation step.
        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
        return viewProjectionMatrix;
    }

    public void initViewMatrix()
    {
        Matrix.setLookAtM(viewMatrix, 0,
                eyePoint.x,
                eyePoint.y,
                eyePoint.z,
                centerPoint.x,
                centerPoint.y,
                centerPoint.z,
                upVector.x,
                upVector.y,
                upVector.z
        );
        // Target and snapshot now equal the view, so updateCamera has nothing to animate and
        // restoreCamera returns here.
        System. arraycopy(viewMatrix, 0, newViewMatrix, 0, viewMatrix.length);

        System. arraycopy(viewMatrix, 0, prevViewMatrix, 0, viewMatrix.length);
        ViewerCameraMatrixContainer.set(Camera.this);
    }
    @Override
    public void onDoublePointerMove(float dx, float dy) {
        moveCameraCenter(dx/ surfaceWidth, dy/ surfaceHeight);
    }

    @Override
    public void onDoubleTap(float x, float y, long timestamp) {
        // Rebuilds the view from eyePoint and centerPoint as they stand now and applies it at
        // once, ending any animation in progress.
        initViewMatrix();
    }

    public static final float MIN_SCALE = 0.1f;
    public static final float MAX_SCALE = 5;
    private float scale = 1;
    @Override
    public void onScale(float scale_factor) {
        // The square root softens the gesture: a factor of 4 divides the eye distance by 2, for
        // example from 10 to 5.
        scale = (float) Math.sqrt(scale_factor);

        radiusVector.set(eyePoint.x - centerPoint.x, eyePoint.y - centerPoint.y, eyePoint.z - centerPoint.z);
        radiusVector.scale(1.0f/ scale);
        // keep the camera distance within limits
        if(radiusVector.length() < 0.2f) return;
        if(radiusVector.length() > 50.0f) return;

        eyePoint.set(radiusVector.add(centerPoint));

        // Only the target changes, so updateCamera animates the zoom.
        Matrix.setLookAtM(newViewMatrix, 0,
                eyePoint.x,
                eyePoint.y,
                eyePoint.z,
                centerPoint.x,
                centerPoint.y,
                centerPoint.z,
                upVector.x,
                upVector.y,
                upVector.z
        );
    }

    @Override
    public void onTouchDown(final float dx, final float dy, final long timestamp) {
        // Refreshes the orbit offset at the start of a gesture, because pans and zooms move
        // eyePoint.
        radiusVector.set(eyePoint.x - centerPoint.x, eyePoint.y - centerPoint.y, eyePoint.z - centerPoint.z);
    }

    private final float[] rvXYZ = new float[4];
    private final float[] newRvXYZ = new float[4];
    private final Vector3fl newRadiusVector = new Vector3fl();
    private final Vector3fl lastEyePoint = new Vector3fl();
    /**
     * Drag-to-angle scale. A drag across the full surface width gives dxAngle = 8π, and the
     * applied rotation (angle times π, in degrees) totals 8π² ≈ 79 degrees.
     */
    private static final double angle_range = 8 * Math.PI;

    @Override
    public void onTouchMove(final float dx, final float dy, final long timestamp) {

        prevAngleX = dxAngle;
        prevAngleY = dyAngle;
        // Example on a 1000-pixel-wide surface: dx going from 100 to 110 moves dxAngle from 0.8π
        // to 0.88π, so the yaw step is -0.08π·π ≈ -0.79 degrees.
        dxAngle = (float) (dx* angle_range *rwidth);
        dyAngle = (float) (dy* angle_range *rheight);

        radiusVector.set(eyePoint.x - centerPoint.x, eyePoint.y - centerPoint.y, eyePoint.z - centerPoint.z);
        rvXYZ[0] = radiusVector.x; rvXYZ[1] = radiusVector.y; rvXYZ[2] = radiusVector.z; rvXYZ[3] = 1;
        // Entries 0, 4 and 8 give the camera's right axis in world space. The y part is dropped so
        // the pitch axis stays horizontal.
        float ax = viewMatrix[0], ay = viewMatrix[4], az = viewMatrix[8];
        // Yaw about the world Y axis comes first, then pitch about the horizontal right axis is
        // applied to the yawed vector.
        Matrix.setRotateM(rotationMatrix, 0, -(float) ((dxAngle-prevAngleX) * Math.PI), 0, 1, 0);
        Matrix.multiplyMV(newRvXYZ, 0, rotationMatrix, 0, rvXYZ,0);
        Matrix.setRotateM(rotationMatrix, 0, -(float) ((dyAngle-prevAngleY) * Math.PI), ax, 0, az);
        Matrix.multiplyMV(rvXYZ,0, rotationMatrix, 0, newRvXYZ,0);

        newRadiusVector.set(rvXYZ[0], rvXYZ[1], rvXYZ[2]);
        newRadiusVector.normalize();
        // Squared cosine between the new direction and Vector3fl.UP. A move that would bring the
        // eye within about 5.7 degrees of that axis or its opposite (cos² ≥ 0.99) is dropped. The
        // previous angles were already advanced, so a dropped step is lost rather than retried.
        float n1 = Vector3fl.UP.dot(newRadiusVector); n1 *= n1;
        if(n1 < 0.99f) {
            eyePoint.x = rvXYZ[0] + centerPoint.x;
            eyePoint.y = rvXYZ[1] + centerPoint.y;
            eyePoint.z = rvXYZ[2] + centerPoint.z;

            // Kept so tryToRecoverLastCameraState can restore the orbit eye.
            lastEyePoint.set(eyePoint);

            Matrix.setLookAtM(newViewMatrix, 0,
                    eyePoint.x,
                    eyePoint.y,
                    eyePoint.z,
                    centerPoint.x,
                    centerPoint.y,
                    centerPoint.z,
                    upVector.x,
                    upVector.y,
                    upVector.z
            );
        }
    }

    @Override
    public void onTouchUp(final float dx, final float dy, final long timestamp) {

        // Clearing the previous angles stops the next gesture's first move from applying a jump
        // from this gesture's totals.
        dxAngle= dyAngle = prevAngleX = prevAngleY = 0;
    }

    public void restoreCamera(){
        // Only the target is set, so updateCamera animates the return to the saved view.
        System. arraycopy(prevViewMatrix, 0, newViewMatrix, 0, viewMatrix.length);
    }

    public void setCameraAccordingToData(ProjectModel model)
    {
        // Bounds start inverted so the first vertex sets both min and max.
        float minX= Float.MAX_VALUE, maxX=-Float.MAX_VALUE, minZ= Float.MAX_VALUE, maxZ=-Float.MAX_VALUE;

        List<Vector2fl> contour;
        Vector3fl centerLocation = new Vector3fl();
        float height = 0;
        if(model instanceof RoomDataModel) {
            RoomDataModel roomDataModel = (RoomDataModel) model;
            contour = toFl(roomDataModel.getPlanData().getFloor().contour);
            height = roomDataModel.getPlanData().getHeight();

            int n = contour.size();
            // Drops a closing vertex that repeats the first so it is not counted twice; get(0)
            // needs at least one vertex.
            if(contour.get(0).equals(contour.get(n-1))) {
                contour.remove(n - 1);
            }

            Vector2fl center2 = PolyUtils.centerOfMass(contour);
            centerLocation.x = center2.x;
            centerLocation.y = 0;
            centerLocation.z = center2.y;

            int sz = contour.size();
            for(int i=0;i<sz;i++)
            {
                Vector2fl vertex = contour.get(i);
                if(vertex.x<minX) minX = vertex.x;
                if(vertex.x>maxX) maxX = vertex.x;
                if(vertex.y<minZ) minZ = vertex.y;
                if(vertex.y>maxZ) maxZ = vertex.y;
            }
        }
        else if(model instanceof FlatDataModel) {
            FlatDataModel flatDataModel = (FlatDataModel) model;
            List<RoomDataModel> rooms = flatDataModel.getRooms();
            int sz1 = rooms.size();
            for(int j=0;j<sz1;j++) {
                contour = toFl(rooms.get(j).getPlanData().getFloor().contour);

                // Heights and centers are summed here and divided by the room count below. Every
                // room weighs the same regardless of its area, and the count must be non-zero.
                height += rooms.get(j).getPlanData().getHeight();

                int n = contour.size();
                if(contour.get(0).equals(contour.get(n-1))) {
                    contour.remove(n - 1);
                }

                Vector2fl center2 = PolyUtils.centerOfMass(contour);
                centerLocation.x += center2.x;
                centerLocation.y = 0;
                centerLocation.z += center2.y;

                int sz = contour.size();
                for (int i = 0; i < sz; i++) {
                    Vector2fl vertex = contour.get(i);
                    if (vertex.x < minX) minX = vertex.x;
                    if (vertex.x > maxX) maxX = vertex.x;
                    if (vertex.y < minZ) minZ = vertex.y;
                    if (vertex.y > maxZ) maxZ = vertex.y;
                }
            }
            centerLocation.x /= sz1;
            centerLocation.z /= sz1;
            height /= sz1;
        }

        // Eye placement example: a 4 × 3 floor that is 2.5 high gives d = √31.25 ≈ 5.59 and r =
        // d·sin 45° ≈ 3.95. The eye then sits at (minX + 3.95, 3.95, minZ + 3.95), above and
        // diagonally off the min corner, looking at the center.
        float a=maxX-minX, b=maxZ-minZ, c=height;
        float d= (float) Math.sqrt(a*a + b*b + c*c);
        centerPoint.set(centerLocation);
        float r = (float) (d*Math.sin(Math.PI/4));
        eyePoint.set(minX + r, r, minZ + r);
        radiusVector.set(eyePoint.x - centerPoint.x, eyePoint.y - centerPoint.y, eyePoint.z - centerPoint.z);
        // Applied at once with no animation; prevViewMatrix is not touched.
        setViewMatrix(eyePoint, centerPoint, Vector3fl.up());
    }

    public void setCameraToShape(final Object shape, final boolean smooth_move)
    {
        Vector3fl eyePoint_new = eyePoint;
        if(shape instanceof Polygon)
        {
            final Polygon polygon = ((Polygon) shape);
            Vector3fl[] vertices = polygon.getContourPoints();
            Vector3fl center = Vector3fl.findCenter(vertices);

            Vector3fl pol_normal = polygon.getNormal();
            float max = 0;

            // Finds the longest edge, including the closing edge from the last vertex back to the
            // first; needs at least one vertex.
            final int n = vertices.length;
            final int n_1 = n-1;
            for(int i=0;i<n_1;i++)
            {
                float l = vertices[i].distanceTo(vertices[i+1]);
                if(l > max) max = l;
            }
            final float l = vertices[0].distanceTo(vertices[n_1]);
            if(l > max) max = l;

            // Distance along the normal is 0.06·max/right, where right is the near-plane
            // half-width. A 3-unit edge gives 1.8 in portrait (right = 0.1) and about 1.01 in 16:9
            // landscape (right ≈ 0.178).
            eyePoint_new = center.add(pol_normal.scaled(0.06f*max/ right));

            Vector3fl up = Vector3fl.up();
            Matrix.setLookAtM(newViewMatrix, 0,
                    eyePoint_new.x, eyePoint_new.y, eyePoint_new.z,
                    center.x, center.y, center.z,
                    up.x, up.y, up.z
            );
            // Without smoothing the target is copied straight into viewMatrix. The check at the
            // end then finds the two equal, so prevViewMatrix keeps its earlier value.
            if(!smooth_move)
                System. arraycopy(newViewMatrix, 0, viewMatrix, 0, viewMatrix.length);
            Log.e(TAG, "setCameraToShape :: new eyePoint = " + eyePoint_new);
        }
        else if(shape instanceof Room){
            final Room room = ((Room) shape);
            Vector3fl[] poly = toFl(room.getBaseContour());
            float height = room.getHeight();

            // Works on a copy so this branch leaves eyePoint itself in place.
            eyePoint_new =  new Vector3fl(eyePoint);

            Vector3fl center = Vector3fl.findCenter(poly);
            // If findNearestPoint gives a point, the new eye lies along the direction from the
            // center to that point, tilted toward Vector3fl.UP by adding it twice, at distance r +
            // 1.5·height. Otherwise the current eye position is reused.
            eyePoint_new = eyePoint_new.findNearestPoint(poly);
            if(eyePoint_new!=null) {
                eyePoint_new = eyePoint_new.sub(center);
                float r = eyePoint_new.length();
                eyePoint_new.normalize();
                eyePoint_new.addVoid(Vector3fl.UP);
                eyePoint_new.addVoid(Vector3fl.UP);
                eyePoint_new.normalize();
                eyePoint_new.scale(r + 1.5f * height);
                eyePoint_new = center.add(eyePoint_new);
            }
            else eyePoint_new = new Vector3fl(eyePoint);

            // Tests the current orbit offset radiusVector against UP, not the new eye. When that
            // value is below the room height, the new eye is raised by height along UP.
            float cos = radiusVector.dot(Vector3fl.UP);
            if(cos < height) eyePoint_new.addVoid(Vector3fl.UP.scaled(height));

            // This branch ignores smooth_move: it only sets the target, so the move is always
            // animated.
            Matrix.setLookAtM(newViewMatrix, 0,
                    eyePoint_new.x, eyePoint_new.y, eyePoint_new.z,
                    center.x, center.y, center.z,
                    upVector.x, upVector.y, upVector.z
            );
            Log.e(TAG, "setCameraToShape :: shape is Room :: eyePoint = " + eyePoint_new);
        }
        // Saves the view being left so restoreCamera can return to it. Other shape types leave the
        // target as it is and reach only this check.
        if(!MathHelper.matricesAlmostEqual(newViewMatrix, viewMatrix)) {
            System.arraycopy(viewMatrix, 0, prevViewMatrix, 0, viewMatrix.length);
            Log.e(TAG, "write :: prevViewMatrix = " + Arrays.toString(prevViewMatrix));
        }
    }

    public void setViewMatrix(final Vector3fl eye_point, final Vector3fl center_point, final Vector3fl up_vector)
    {
        Matrix.setLookAtM(viewMatrix, 0,
                eye_point.x, eye_point.y, eye_point.z,
                center_point.x, center_point.y, center_point.z,
                up_vector.x, up_vector.y, up_vector.z
        );
        // Target matches the view, so no animation follows, and the view-projection product is
        // refreshed right away.
        System. arraycopy(viewMatrix, 0, newViewMatrix, 0, viewMatrix.length);

        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrix, 0, viewMatrix, 0);

        ViewerCameraMatrixContainer.set(Camera.this);
    }

    public void tryToRecoverLastCameraState(final Shape polygon)
    {
        if(polygon instanceof Polygon) {
            Log.e(TAG, "tryToRecoverLastCameraState :: prevViewMatrix = "+ Arrays.toString(prevViewMatrix));
            // A polygon is re-focused immediately, without animation.
            setCameraToShape(polygon, false);
        }
        // Restores the last accepted orbit eye; a zero vector means no orbit move was recorded.
        // Only eyePoint changes here, not the matrices.
        if(lastEyePoint.lengthSquared()>0) eyePoint.set(lastEyePoint);
    }

    /**
     * Views that write only newViewMatrix become visible through repeated calls here, while those
     * that also write viewMatrix skip the blend.
     */
    public void updateCamera()
    {
        // smooth animation
        MathHelper.lerpArray(viewMatrix, viewMatrix, newViewMatrix, 0.1f);
        ViewerCameraMatrixContainer.set(Camera.this);
    }

    // The plan keeps com.alreno.math.Vector2f points and the 3D room unnamed.Vector3 ones; the
    // camera works on copies as Vector2fl / Vector3fl.
    private static List<Vector2fl> toFl(List<Vector2f> points) {
        List<Vector2fl> res = new ArrayList<>(points.size());
        for (Vector2f p : points) res.add(new Vector2fl(p.x, p.y));
        return res;
    }

    /**
     * Builds new Vector3fl objects so camera math never changes the room's own points.
     */
    private static Vector3fl[] toFl(unnamed.Vector3[] points) {
        Vector3fl[] res = new Vector3fl[points.length];
        for (int i = 0; i < points.length; i++) res[i] = new Vector3fl(points[i].x, points[i].y, points[i].z);
        return res;
    }
}
