package co

import unnamed.InchFractions

/** A length in inches as "whole fraction" (e.g. "5 ½", or "5" with no fraction) and its value. */
class InchFractionText(@JvmField val text: String, @JvmField val value: Double)

/**
 * Inch fractions for the imperial length pickers: the sixteenths from 15/16 down to none ("" is
 * the whole inch), with their values, the way MeasureObject.formatInchFraction snaps them.
 */
object InchFractionFormat {
    @JvmField
    val inchFractionStrings: List<String> = InchFractions.fractionLabels.drop(1)

    @JvmField
    val inchFractionValues: List<Double> = InchFractions.fractionValues.drop(1)

    /** Snaps the inches to the nearest sixteenth. A fraction that rounds to 1 bumps the whole part. */
    @JvmStatic
    fun Float.convertCmToFtInchString(): InchFractionText {
        var whole = this.toInt()
        val sign = if (whole < 0) -1 else 1
        val frac = Math.abs(this - whole).toDouble()
        val values = InchFractions.fractionValues
        for (i in 1 until values.size) {
            if (frac <= (values[i] + values[i - 1]) / 2) continue
            if (values[i - 1] == 1.0) {
                whole += sign
                return InchFractionText(whole.toString(), whole.toDouble())
            }
            return InchFractionText(whole.toString() + " " + InchFractions.fractionLabels[i - 1], whole + sign * values[i - 1])
        }
        return InchFractionText(whole.toString(), whole.toDouble())
    }
}
