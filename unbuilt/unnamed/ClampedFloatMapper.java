/*
 * Maps a float through a shared function state. NaN input returns 0 without invoking the function;
 * any other input records whether the result is positive or negative.
 */
package unnamed;

public final class ClampedFloatMapper implements FloatMapper {

    public final FloatState function;

    public ClampedFloatMapper(final FloatState function) {
        this.function = function;
    }

    @Override
    public final float map(float value) {
        if (( Float.isNaN(value))) {
            return 0f;
        }
        float result = ((Number) this.function.mapper.invoke(value)).floatValue();
        // A result of exactly 0 clears both flags.
        this.function.positive.setValue(result > 0f);
        this.function.negative.setValue(result < 0f);
        return result;
    }
}
