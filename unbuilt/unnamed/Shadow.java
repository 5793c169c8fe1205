package unnamed;

// A data class to represent a shadow effect.
public final class Shadow {
    public final float radius; // Radius of the blur
    public final float spread; // Spread of the shadow
    public final long offset; // Offset X and Y
    public final byte blendMode; // Blend mode
    public final long color; // Color of the shadow
    public final float alpha; // Alpha value for a shadow, clamped to be in range [0, 1]

    /**
     * Primary constructor. The other constructors all end here, so every instance gets the clamped
     * alpha.
     */
    public  Shadow(float radius, float spread, long offset, long color,
            float alpha, int blendMode)
    {
        this.radius = radius;
        this.spread = spread;
        this.offset = offset;
        // blendMode is narrowed to a byte, so only values from -128 to 127 survive intact; 300
        // would be stored as 44.
        this.blendMode = (byte)blendMode;
        this.color = color;
        // An out-of-range alpha is pinned rather than rejected: 1.5 becomes 1.0 and -0.2 becomes
        // 0.0.
        this.alpha = Ranges.coerceIn(alpha, 0.0f, 1.0f);
    }

    public Shadow(float radius, long color, long offset, int blendMode) {
        // Because a long is in second position, this resolves to the (radius, color, spread, ...)
        // overload, not the primary one. Spread 0 and alpha 1 are fixed here.
        this(radius, color, 0.0f, offset, 1.0f, blendMode);
    }

    public Shadow(float radius, long color, float spread, long offset,
            float alpha, int blendMode)
    {
        // A color equal to 16L is replaced with ColorValues.DEFAULT before it is stored.
        this(radius, spread, offset, color == 16L ? ColorValues.DEFAULT : color, alpha, blendMode);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Shadow)) return false;

        Shadow other = (Shadow) o;

        return DpValues.equal(this.radius, other.radius) &&
                DpValues.equal(this.spread, other.spread) &&
                this.offset == other.offset &&
                this.alpha == other.alpha &&
                this.blendMode == other.blendMode &&
                UnsignedLongs.equal(this.color, other.color);
    }

    @Override
    public int hashCode() {
        // Folds in the same six fields that equals compares, multiplying by 31 at each step.
        int result = Float.hashCode(radius) * 31;
        result = Helpers.mixLong(FloatHash.mix(spread, result, 31), 31, offset);
        result = FloatHash.mix(alpha, result, 31);
        result = IntHash.mix(blendMode, result, 31);
        return Helpers.mixLong(result, 31, color);
    }

    @Override
    public String toString() {
        return "Shadow(radius=" + DpValues.describe(radius) +
                ", spread=" + DpValues.describe(spread) +
                ", offset=" + DpOffsets.describe(offset) +
                ", alpha=" + alpha +
                ", blendMode=" + BlendModes.describe(blendMode) +
                ", color=" + ColorValues.describe(color) +
                ", brush=null)";
    }
}
