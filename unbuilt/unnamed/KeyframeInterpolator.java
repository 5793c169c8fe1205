/*
 * Computes the value of a keyframe segment at progress f, with the kind picked by keyframeType.
 * Type 0 interpolates integers through getIntValue. Type 1 interpolates integers while caching the
 * unboxed start and end in the KeyframeValues. Any other type yields path values that hold the
 * start. When a ValueCallback is set it is asked first, and for the integer types a null answer
 * falls back to the built-in formula.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public final class KeyframeInterpolator extends BaseKeyframe {
    public final byte keyframeType;

    public KeyframeInterpolator(List list, byte keyframeType) {
        super(list);
        this.keyframeType = keyframeType;
    }

    @Override // unnamed.BaseKeyframe
    public final Object interpolate(KeyframeValues keyframeValues, float f) {
        switch (this.keyframeType) {
            case 0:
                return getIntValue(keyframeValues, f);
            case 1: {
                Object obj3 = keyframeValues.startValue;
                Integer num;
                if (obj3 != null) {
                    Object obj4 = keyframeValues.endValue;
                    // 784923401 marks a value that is not cached yet
                    int end;
                    // A missing end value reuses the start, so the segment stays flat at the start
                    // value.
                    if (obj4 == null) {
                        end = keyframeValues.cachedStart;
                        if (end == 784923401) {
                            end = ((Integer) obj3).intValue();
                            keyframeValues.cachedStart = end;
                        }
                    } else {
                        end = keyframeValues.cachedEnd;
                        if (end == 784923401) {
                            end = ((Integer) obj4).intValue();
                            keyframeValues.cachedEnd = end;
                        }
                    }
                    ValueCallback valueCallback = this.valueCallback;
                    Integer num3;
                    int value;
                    // The callback receives the raw endFrame, which may be null, and
                    // currentProgress(); the default branch passes startProgress() instead.
                    if (valueCallback != null && (num3 = (Integer) valueCallback.getValue(keyframeValues.startFrame, keyframeValues.endFrame, (Integer) obj3, end, f, currentProgress(), this.interpolator)) != null) {
                        value = num3;
                    } else {
                        int i4 = keyframeValues.cachedStart;
                        if (i4 == 784923401) {
                            i4 = ((Integer) obj3).intValue();
                            keyframeValues.cachedStart = i4;
                        }
                        PointF pointF = MiscUtils.tempPoint;
                        // The formula is linear and unclamped, truncated toward zero: start 10,
                        // end 20 and f 0.25 give 12, and f 1.5 extrapolates to 25.
                        value = (int) ((f * (end - i4)) + i4);
                    }
                    num = value;
                } else {
                    // A null start value logs a warning and yields null rather than throwing.
                    Logger.warn("Missing values for keyframe.");
                    num = null;
                }
                return num;
            }
            default: {
                Object obj5 = keyframeValues.startValue;
                ValueCallback valueCallback = this.valueCallback;
                PathValue tj;
                if (valueCallback != null) {
                    float startFrame = keyframeValues.startFrame;
                    Float f3 = keyframeValues.endFrame;
                    // A missing endFrame is passed to the callback as Float.MAX_VALUE, and a
                    // missing endValue as the start.
                    float endFrame = f3 == null ? Float.MAX_VALUE : f3.floatValue();
                    PathValue start = (PathValue) obj5;
                    Object obj6 = keyframeValues.endValue;
                    tj = (PathValue) valueCallback.getValue(startFrame, endFrame, start, obj6 == null ? start : (PathValue) obj6, f, startProgress(), this.interpolator);
                } else {
                    // Without a callback the value steps: the start holds until f is exactly 1.0,
                    // and only then is the end returned, if present.
                    if (f == 1.0f) {
                        Object obj6 = keyframeValues.endValue;
                        if (obj6 != null) {
                            return (PathValue) obj6;
                        }
                    }
                    tj = (PathValue) obj5;
                }
                return tj;
            }
        }
    }

    /**
     * Needs both start and end values; otherwise it warns and returns 0 instead of failing.
     */
    public int getIntValue(KeyframeValues keyframeValues, float f) {
        Object obj = keyframeValues.startValue;
        Object obj2 = keyframeValues.startValue;
        if (obj != null && keyframeValues.endValue != null) {
            ValueCallback valueCallback = this.valueCallback;
            if (valueCallback != null) {
                Float f2 = keyframeValues.endFrame;
                // The callback is only consulted when endFrame is known, and a null result from it
                // falls through to the evaluator.
                if (f2 != null) {
                    Integer num2 = (Integer) valueCallback.getValue(keyframeValues.startFrame, f2, (Integer) obj2, (Integer) keyframeValues.endValue, f, currentProgress(), this.interpolator);
                    if (num2 != null) {
                        return num2.intValue();
                    }
                }
            }
            // Unlike type 1, f is clamped to [0, 1] first, so f 1.7 is evaluated as 1.
            return IntEvaluator.evaluate(MiscUtils.clamp(f, 0.0f, 1.0f), (Integer) obj2, (Integer) keyframeValues.endValue);
        }
        Logger.warn("Missing values for keyframe.");
        return 0;
    }
}
