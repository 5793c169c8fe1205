package co

import com.alreno.arplan.measure_ar.ar_objects.MeasureObject
import unnamed.InchFractions

/** A length in inches as "whole fraction" (e.g. "5 ½", or "5" with no fraction). */
class InchFractionText(@JvmField val text: String)

/**
 * Inch fractions for the imperial length pickers: the sixteenths from 15/16 down to none ("" is
 * the whole inch), with their values, the way MeasureObject.formatInchFraction snaps them.
 */
object InchFractionFormat {
    @JvmField
    val inchFractionStrings: List<String> = InchFractions.fractionLabels.drop(1)

    @JvmField
    val inchFractionValues: List<Double> = InchFractions.fractionValues.drop(1)

    /** Snaps the inches to the nearest sixteenth (MeasureObject.formatInchFraction, without its inch mark). */
    @JvmStatic
    fun Float.toInchFractionText(): InchFractionText =
        InchFractionText(MeasureObject.formatInchFraction(this).removeSuffix("''"))
}
