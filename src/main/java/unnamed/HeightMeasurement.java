package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alreno.arplan.measure_ar.ar_objects.MeasureObject;
import com.google.ar.core.CustomHitResult;
import com.google.ar.core.Pose;

/**
 * The room height measured before the floor: a base point on the floor (or ceiling) line of a
 * wall, and a top point the aim then slides straight up (or down) the wall to. While active, the
 * aim hits a vertical plane through the base point that faces the camera; the top keeps the base's
 * x and z, so the height is the vertical distance. The finished height is where the walls end.
 */
public class HeightMeasurement {
    public final Vector3 basePoint;
    public final Vector3 bottomPoint;
    public Vector3 topPoint;
    public float height;
    public boolean isActive = true;
    public Pose aimPose;

    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HeightMeasurement(Pose basePose) {
        basePoint = new Vector3(basePose.getTranslation());
        bottomPoint = new Vector3(basePoint);
        topPoint = new Vector3(basePoint);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(6f);
        nodePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(48f);
    }

    /** The measured height, the height the room's walls start from. */
    public float getStartHeight() {
        return height;
    }

    /**
     * Moves the top to the aim. From the ceiling the aim goes down, so the base is the top of the
     * wall and the aim its foot.
     */
    public void update(com.alreno.math.Vector3f aim, boolean fromCeiling) {
        topPoint = new Vector3(basePoint.x, aim.y, basePoint.z);
        height = Math.abs(topPoint.y - basePoint.y);
        if (fromCeiling) {
            bottomPoint.set(topPoint);
            topPoint = new Vector3(basePoint);
        }
    }

    /**
     * Degrees between the camera's central ray and the horizontal: looking steeply up or down
     * the wall makes the aim slide fast and imprecise (past 70 it is a warning).
     */
    public float getAngle() {
        Ray ray = MeasureObject.centralRay;
        if (ray == null) return 0f;
        Vector3 d = ray.direction;
        float horizontal = (float) Math.sqrt(d.x * d.x + d.z * d.z);
        return (float) Math.toDegrees(Math.atan2(Math.abs(d.y), horizontal));
    }

    /**
     * Hits the vertical plane through the base point that faces the camera. The surface pose
     * gives "up"; the result keeps the base's x and z.
     */
    public CustomHitResult hitTest(Pose surfacePose) {
        Ray ray = MeasureObject.centralRay;
        if (ray == null || surfacePose == null) return null;
        float[] worldDirection = {ray.direction.x, ray.direction.y, ray.direction.z};
        float[] local = new float[3];
        surfacePose.inverse().rotateVector(worldDirection, 0, local, 0);
        Vector3 flat = new Vector3(local[0], 0f, local[2]);
        if (flat.length() < 1e-6f) return null;
        flat.normalize();
        flat.multiply(-1f);
        double halfAngle = Math.atan2(flat.x, flat.z) / 2.0;
        Pose yaw = Pose.makeRotation(0f, (float) Math.sin(halfAngle), 0f, (float) Math.cos(halfAngle));
        Pose upright = Pose.makeRotation(0.70710677f, 0f, 0f, 0.70710677f);
        Pose rotation = surfacePose.compose(yaw).compose(upright);
        aimPose = new Pose(basePoint.toArray(), rotation.getRotationQuaternion());
        Pose hit = MeasureObject.hitTest(aimPose);
        if (hit == null) return null;
        Pose vertical = new Pose(new float[]{basePoint.x, hit.ty(), basePoint.z}, hit.getRotationQuaternion());
        return new CustomHitResult(vertical, null, null, true);
    }

    /** The height line from the base to the top, with its length. */
    public void draw(Canvas canvas) {
        Vector2 base = MeasureObject.fromWorld3DtoScreenVector2(bottomPoint);
        Vector2 top = MeasureObject.fromWorld3DtoScreenVector2(topPoint);
        if (base == null || top == null) return;
        canvas.drawLine(base.x, base.y, top.x, top.y, linePaint);
        canvas.drawCircle(base.x, base.y, 10f, nodePaint);
        canvas.drawCircle(top.x, top.y, 10f, nodePaint);
        String label = MeasureObject.convertLengthToString(height);
        if (label != null) canvas.drawText(label, top.x + 20f, top.y, textPaint);
    }
}
