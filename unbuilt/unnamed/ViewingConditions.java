/*
 * Computes once, at class load, a default set of color-appearance viewing parameters from
 * ColorMath's white point, RGB matrix and mid-gray luminance, and stores them in DEFAULT.
 * Instances are plain holders of those precomputed values.
 */
package unnamed;

public final class ViewingConditions {

	public static final ViewingConditions DEFAULT;
	public final float nc;
	public final float z;
	public final float fl;
	public final float surroundImpact;
	public final float backgroundRatio;
	public final float achromaticResponse;
	public final float nbb;
	public final float ncb;
	public final float flRoot;
	public final float[] discountingFactors;

	static {
		var whitePoint = ColorMath.WHITE_POINT;
		// Adapting luminance: (200 / pi) * Y / 100
		var adaptingLuminance =
			(float) (ColorMath.midGrayY() * 63.66197723675813 / 100.0);
		var matrix = ColorMath.RGB_MATRIX;

		var wx = whitePoint[0];
		var row0 = matrix[0];
		var wy = whitePoint[1];
		var wz = whitePoint[2];
		// Each white-point channel is one row of the matrix applied to the white point vector.
		var rW = row0[0] * wx + row0[1] * wy + row0[2] * wz;

		var row1 = matrix[1];
		var gW = row1[0] * wx + row1[1] * wy + row1[2] * wz;

		var row2 = matrix[2];
		var bW = wx * row2[0] + wy * row2[1] + wz * row2[2];

		var degree = (1.0F - (float) Math.exp((-adaptingLuminance - 42.0F) / 92.0F) * 0.2777778F) * 1.0F;
		// The degree of adaptation is clamped to the range 0 to 1.
		if (degree > 1.0) {
			degree = 1.0F;
		} else if (degree < 0.0) {
			degree = 0.0F;
		}

		// Each discounting factor blends full adaptation with none: with degree 1 and rW 100, rD
		// is 100 / 100 * 1 + 1 - 1 = 1.
		var rD = 100.0F / rW * degree + 1.0F - degree;
		var gD = 100.0F / gW * degree + 1.0F - degree;
		var bD = 100.0F / bW * degree + 1.0F - degree;
		var discountingFactors = new float[]{rD, gD, bD};

		// fl blends a cube-root term with the luminance itself, weighted by k to the fourth power.
		// That weight nears 0 as the adapting luminance grows.
		var k = 1.0F / (5.0F * adaptingLuminance + 1.0F);
		var k4 = k * k * k * k;
		var k4F = 1.0F - k4;
		var fl = 0.1F * k4F * k4F * (float) Math.cbrt(adaptingLuminance * 5.0) + k4 * adaptingLuminance;

		var n = ColorMath.midGrayY() / whitePoint[1];
		double nValue = n;
		var z = (float) Math.sqrt(nValue) + 1.48F;
		// nbb depends only on n; for example, n 0.2 gives 0.725 / 0.2^0.2 ≈ 1.0, and the same
		// value is reused as ncb.
		var nbb = 0.725F / (float) Math.pow(nValue, 0.2);

		var rA = (float) Math.pow(discountingFactors[0] * fl * rW / 100.0, 0.42);
		var gA = (float) Math.pow(discountingFactors[1] * fl * gW / 100.0, 0.42);
		var bA = (float) Math.pow(discountingFactors[2] * fl * bW / 100.0, 0.42);

		// Each adapted channel is squashed as 400x / (x + 27.13), so it rises toward 400 but stays
		// below it for positive x.
		var r = rA * 400.0F / (rA + 27.13F);
		var g = gA * 400.0F / (gA + 27.13F);
		var b = 400.0F * bA / (bA + 27.13F);

		var A = (b * 0.05F + (r * 2.0F + g)) * nbb;

		// The arguments follow the constructor's parameter order rather than field order, hence
		// the labels; flRoot caches the fourth root of fl.
		DEFAULT = new ViewingConditions(
			/* backgroundRatio = */ n,
			/* achromaticResponse = */ A,
			/* nbb = */ nbb,
			/* ncb = */ nbb,
			/* surroundImpact = */ 0.69F,
			/* nc = */ 1.0F,
			/* fl = */ fl,
			/* flRoot = */ (float) Math.pow(fl, 0.25),
			/* z = */ z,
			/* discountingFactors = */ discountingFactors
		);
	}

	public ViewingConditions(
		float backgroundRatio,
		float achromaticResponse,
		float nbb,
		float ncb,
		float surroundImpact,
		float nc,
		float fl,
		float flRoot,
		float z,
		float[] discountingFactors
	) {
		this.backgroundRatio = backgroundRatio;
		this.achromaticResponse = achromaticResponse;
		this.nbb = nbb;
		this.ncb = ncb;
		this.surroundImpact = surroundImpact;
		this.nc = nc;
		this.discountingFactors = discountingFactors;
		this.fl = fl;
		this.flRoot = flRoot;
		this.z = z;
	}
}
