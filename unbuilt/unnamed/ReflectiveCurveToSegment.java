/*
 * Immutable path command carrying four floats, with value equality, a matching hash and a text
 * form.
 */
package unnamed;

public final class ReflectiveCurveToSegment extends PathCommand {
    public final float dy1;
    public final float dx2;
    public final float dy2;
    public final float dx1;

    /**
     * Arguments map in order to dx1, dy1, dx2 and dy2, which differs from the field declaration
     * order.
     */
    public ReflectiveCurveToSegment(float f, float f2, float f3, float f4) {
        super(2);
        this.dx1 = f;
        this.dy1 = f2;
        this.dx2 = f3;
        this.dy2 = f4;
    }

    @Override
    public final int hashCode() {
        // The hash folds the floats in the order dx1, dy1, dx2, passing 31 to HashUtils.mixFloat,
        // and adds dy2 last.
        int hash = Float.hashCode(dx1) * 31;
        int withDy1 = HashUtils.mixFloat(dy1, hash, 31);
        int withDx2 = HashUtils.mixFloat(dx2, withDy1, 31);
        return Float.hashCode(dy2) + withDx2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ReflectiveCurveToSegment) {
                ReflectiveCurveToSegment other = (ReflectiveCurveToSegment) obj;
                // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, in
                // step with Float.hashCode, so equal segments hash alike.
                if (Float.compare(dx1, other.dx1) == 0 &&
                        Float.compare(dy1, other.dy1) == 0 &&
                        Float.compare(dx2, other.dx2) == 0 &&
                        Float.compare(dy2, other.dy2) == 0)
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return StringHelpers.appendAndFinish(new StringBuilder("ReflectiveCurveTo(x1=").append(dx1).append("").append(dy1)
                .append("").append(dx2).append(""), dy2, ')');
    }
}
