/*
 * Immutable path command for a relative elliptical arc. It holds two radii, a rotation theta, the
 * more-than-half and positive-arc flags, and the offset arcStartDx, arcStartDy. It passes 3 to pf6
 * and supplies value equality, hashing and a string that lists every field.
 */
package unnamed;

public final class RelativeArcTo extends pf6 {
    public final float arcStartDx;
    public final float arcStartDy;
    public final float horizontalEllipseRadius;
    public final boolean isMoreThanHalf;
    public final boolean isPositiveArc;
    public final float theta;
    public final float verticalEllipseRadius;

    public RelativeArcTo(float horizontalEllipseRadius, float verticalEllipseRadius, float theta, boolean isMoreThanHalf, boolean isPositiveArc, float arcStartDx, float arcStartDy) {
        super(3);
        this.horizontalEllipseRadius = horizontalEllipseRadius;
        this.verticalEllipseRadius = verticalEllipseRadius;
        this.theta = theta;
        this.isMoreThanHalf = isMoreThanHalf;
        this.isPositiveArc = isPositiveArc;
        this.arcStartDx = arcStartDx;
        this.arcStartDy = arcStartDy;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof RelativeArcTo)) {
            return false;
        }
        // Float.compare makes NaN equal to NaN and makes 0.0f differ from -0.0f, the same way
        // Float.hashCode treats those values.
        if(Float.compare(this.horizontalEllipseRadius, ((RelativeArcTo)other).horizontalEllipseRadius) != 0) {
            return false;
        }
        if(Float.compare(this.verticalEllipseRadius, ((RelativeArcTo)other).verticalEllipseRadius) != 0) {
            return false;
        }
        if(Float.compare(this.theta, ((RelativeArcTo)other).theta) != 0) {
            return false;
        }
        if(this.isMoreThanHalf != ((RelativeArcTo)other).isMoreThanHalf) {
            return false;
        }
        if(this.isPositiveArc != ((RelativeArcTo)other).isPositiveArc) {
            return false;
        }
        if(Float.compare(this.arcStartDx, ((RelativeArcTo)other).arcStartDx) != 0) {
            return false;
        }
        return Float.compare(this.arcStartDy, ((RelativeArcTo)other).arcStartDy) == 0;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in constructor order with multiplier 0x1F. The horizontal radius comes
        // first, then the vertical radius and theta through mc1.g, then both flags through
        // HashHelper.combineBoolean, then arcStartDx through mc1.g, and finally the hash of
        // arcStartDy is added.
        int v = Float.hashCode(this.horizontalEllipseRadius);
        int combined = HashHelper.combineBoolean(HashHelper.combineBoolean(mc1.g(this.theta, mc1.g(this.verticalEllipseRadius, v * 0x1F, 0x1F), 0x1F), 0x1F, this.isMoreThanHalf), 0x1F, this.isPositiveArc);
        return Float.hashCode(this.arcStartDy) + mc1.g(this.arcStartDx, combined, 0x1F);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RelativeArcTo(horizontalEllipseRadius=");
        sb.append(this.horizontalEllipseRadius);
        sb.append(", verticalEllipseRadius=");
        sb.append(this.verticalEllipseRadius);
        sb.append(", theta=");
        sb.append(this.theta);
        sb.append(", isMoreThanHalf=");
        sb.append(this.isMoreThanHalf);
        sb.append(", isPositiveArc=");
        sb.append(this.isPositiveArc);
        sb.append(", arcStartDx=");
        sb.append(this.arcStartDx);
        sb.append(", arcStartDy=");
        // hq1.t finishes the text with arcStartDy and the closing parenthesis.
        return hq1.t(sb, this.arcStartDy, ')');
    }
}
