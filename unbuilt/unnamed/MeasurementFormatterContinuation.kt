/*
 * Packs three suspend jobs into one function object, with each public constructor fixing a kind
 * byte and filling the three private slots. Kind 0 reads the model's current unit, formats an
 * optional value and a length into a metric or imperial display state, and publishes it to the
 * model's state flow. Kind 1 runs the holder's value animation toward a target along a curve. Kind
 * 2 keeps awaiting frames from the coroutine's frame clock until the scope is no longer active.
 */
package unnamed

import com.alreno.arplan.domain.model.MeasurementUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlin.coroutines.coroutineContext
import kotlin.math.floor
import kotlin.math.roundToLong

/**
 * What the three slots mean depends on the kind byte, and invoke casts them to match. A wrong
 * combination fails with a ClassCastException at run time, so instances should only be built
 * through the public constructors.
 */
class MeasurementFormatterContinuation private constructor(
    private val __microType: Byte,
    private val _microPrimary: Any?,
    private val _microSecondary: Any?,
    private val _microTertiary: Float,
) : suspend (CoroutineScope) -> Unit {

    constructor(
        target: FrameTarget
    ) : this(2.toByte(), null, target, 0f)

    constructor(
        model: MeasurementModel,
        value: Float?,
        length: Float
    ) : this(0.toByte(), model, value, length)

    /**
     * The argument order differs from the slot order: the Float target goes into the Float slot
     * and the curve into the secondary slot.
     */
    constructor(
        holder: AnimationHolder,
        target: Float,
        curve: AnimationCurve
    ) : this(1.toByte(), holder, curve, target)

    override suspend fun invoke(scope: CoroutineScope) {
        when (__microType) {
            0.toByte() -> {
                val model = _microPrimary as MeasurementModel
                val unit = model.unitSource.currentUnit() as MeasurementUnit
                val value = _microSecondary as Float?
                var d: Double? = null
                if (value != null) {
                    d = value.toDouble()
                }
                val length = _microTertiary
                val newState: DisplayState = when (unit) {
                    MeasurementUnit.MILLIMETERS,
                    MeasurementUnit.CENTIMETERS,
                    MeasurementUnit.METERS -> {
                        // The step and the converted length are computed before the value test, so
                        // the zero state carries them too.
                        val step = UnitConversions.convert(unit, 0.001)
                        val convertedLength = UnitConversions.convert(unit, length.toDouble())
                        // Null, zero, negative and NaN values show "0".
                        if (d != null && d > 0.0) {
                            val convertedValue = UnitConversions.convert(unit, d)
                            val label = UnitLabels.labelFor(unit)
                            // Two decimals, without a trailing ".0"
                            val text = ((convertedValue * 100.0).roundToLong() / 100.0).toString().removeSuffix(".0")
                            MetricDisplayState(text, label, step, convertedLength, length)
                        } else {
                            MetricDisplayState("0", UnitLabels.labelFor(unit), step, convertedLength, length)
                        }
                    }
                    else -> {
                        // The floored length is the upper bound used below, so a length that
                        // converts to 7.9 allows parts of at most 7.
                        val whole = floor(UnitConversions.convert(unit, length.toDouble())).toInt()
                        // Because the comparison is negated, NaN passes this test here, unlike in
                        // the metric branch.
                        if (d != null && !(d <= 0.0)) {
                            val parts = UnitConversions.split(unit, UnitConversions.convert(unit, d))
                            val label = UnitLabels.labelFor(unit)
                            val first = parts.primary.coerceIn(0, whole)
                            val mapping = MeasurementWhenMappings.`$SwitchMap$com$alreno$arplan$domain$model$MeasurementUnit`
                            // The cap for the second part depends on the switch-map entry for the
                            // unit's ordinal: entry 1 caps it at 2, and any other entry caps it at
                            // whole.
                            val second = when (mapping[unit.ordinal]) {
                                1 -> parts.secondary.coerceIn(0, 2)
                                else -> parts.secondary.coerceIn(0, whole)
                            }
                            // The third part is capped at whole only for entry 2, and at 11 for
                            // every other entry.
                            val third = when (mapping[unit.ordinal]) {
                                2 -> parts.tertiary.coerceIn(0, whole)
                                else -> parts.tertiary.coerceIn(0, 11)
                            }
                            val clamped = LengthParts.copyWith(parts, first, second, third, 0, 8)
                            ImperialDisplayState(label, clamped, whole, length)
                        } else {
                            ImperialDisplayState(UnitLabels.labelFor(unit), LengthParts(0, 0, 0, 15, 0), whole, length)
                        }
                    }
                }
                // The new state replaces the previous one outright, without reading it.
                model.state.update { newState }
            }
            1.toByte() -> {
                val animation = (_microPrimary as AnimationHolder).animation as ValueAnimation
                animation.animateTo(_microTertiary, _microSecondary as AnimationCurve)
            }
            else -> {
                val scale = AnimationScaling.scaleOf(scope.coroutineContext)
                // A new FrameStep is built on each pass with the same target and the scale read
                // once before the loop.
                while (CoroutineHelpers.isActive(scope)) {
                    val frameStep = FrameStep(_microSecondary as FrameTarget, scale, 1.toByte())
                    CoroutineHelpers.frameClockOf(coroutineContext).awaitFrame(frameStep)
                }
            }
        }
    }
}
