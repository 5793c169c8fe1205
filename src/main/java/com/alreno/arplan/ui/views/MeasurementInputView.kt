/*
 * Length editor that shows a text field for metric units or up to four number pickers (yards,
 * feet, inches, inch fraction) for imperial ones. setMeasurement must run first: it records the
 * unit, scales the value and splits it into picker parts. getMeasurement later reads the same
 * controls back into one number string in that unit. getInches combines the inch and fraction
 * pickers and is reused by the foot and yard readings. Before any unit is set, getMeasurement
 * returns "0".
 */
package com.alreno.arplan.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.NumberPicker
import android.widget.TextView
import co.InchFractionFormat.toInchFractionText
import co.InchFractionFormat.inchFractionStrings
import co.InchFractionFormat.inchFractionValues
import com.alreno.arplan.R
import com.alreno.arplan.app_global.AppData
import com.alreno.arplan.domain.model.MeasurementUnit
import com.alreno.arplan.measure_ar.ar_objects.MeasureObject

/**
 * Length input that shows a text field for metric units and
 * number pickers for imperial units.
 */
class MeasurementInputView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    companion object {
        /**
         * An empty whole part becomes 0 before the mark is added, so no label is a bare mark.
         */
        private fun concatOrZero(whole: String, fraction: String) = whole.ifEmpty { "0" } + fraction

        private fun setupPicker(picker: NumberPicker, values: List<String>, selected: String?, toDisplayed: (String) -> String) {
            // Clearing old labels first keeps the picker from indexing a previous, shorter label
            // array while its range changes.
            picker.displayedValues = null
            picker.minValue = 0
            picker.maxValue = values.size - 1
            picker.wrapSelectorWheel = false
            picker.displayedValues = values.map(toDisplayed).toTypedArray()
            // A value that is null or not in the list gives index -1, which the picker clamps to
            // 0, the first entry.
            picker.value = values.indexOf(selected)
        }

        // Selected displayed value with the unit marks removed
        private fun readPickerValue(picker: NumberPicker): String =
            picker.displayedValues[picker.value]
                .replace("''", "")
                .replace("\'", "")
                .replace("yd", "")

        // Splits a length in inches into whole inches and the inch fraction
        private fun splitDoubleViaStringViaSpace(value: Float): List<String> {
            val parts = value.toInchFractionText().text.split(" ")
            // A text with no space has no fraction part, so "0" is added to keep a two-item list
            // of whole and fraction.
            return if (parts.size == 1) listOf(parts.first(), "0") else parts
        }

        private const val DEFAULT_VALUE = 0

        private fun isMetric(unit: MeasurementUnit) =
            unit == MeasurementUnit.CENTIMETERS || unit == MeasurementUnit.METERS || unit == MeasurementUnit.MILLIMETERS
    }

    /**
     * Stays null until setMeasurement runs; getMeasurement uses it to choose which controls to
     * read.
     */
    private var unit: MeasurementUnit? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_measurement_input, this, true)
    }

    /**
     * These lookups sit after the init block so the layout is already inflated; declared above it,
     * they would get null and fail the non-null type.
     */
    private val inchPicker: NumberPicker = findViewById(R.id.pickerInch)
    private val inchFractionPicker: NumberPicker = findViewById(R.id.pickerInchFraction)
    private val footPicker: NumberPicker = findViewById(R.id.pickerFoot)
    private val yardPicker: NumberPicker = findViewById(R.id.pickerYard)

    fun getInches(): Float {
        val inches = readPickerValue(inchPicker).toInt().toFloat()
        // Picker text not found among the fraction strings gives index -1, so getOrNull yields
        // null and the fraction counts as 0.
        val fraction = inchFractionValues.getOrNull(
            inchFractionStrings.indexOf(readPickerValue(inchFractionPicker).replace("''", ""))
        )
        return inches + (fraction?.toFloat() ?: DEFAULT_VALUE.toFloat())
    }

    fun setMeasurement(value: Float, unit: MeasurementUnit) {
        this.unit = unit
        // The branches below treat this scaled value as a count of the chosen unit: whole inches,
        // feet or yards plus a remainder.
        val valueInCm = value * MeasureObject.getCoeff(unit)

        if (isMetric(unit)) {
            findViewById<View>(R.id.metricInput).visibility = View.VISIBLE
            findViewById<View>(R.id.imperialInput).visibility = View.GONE
            findViewById<TextView>(R.id.metric_sys_tv).text = AppData.getUnitSymbol(unit)
            findViewById<EditText>(R.id.value_et).apply {
                setText(MeasureObject.convertLengthToString(valueInCm, unit))
                isFocusable = true
                isFocusableInTouchMode = true
                isCursorVisible = true
                requestFocus()
            }
            return
        }

        findViewById<View>(R.id.metricInput).visibility = View.GONE
        findViewById<View>(R.id.imperialInput).visibility = View.VISIBLE

        // Ordered as inch fraction, inches, feet, yards
        val parts = when (unit) {
            MeasurementUnit.INCHES -> splitDoubleViaStringViaSpace(valueInCm)

            MeasurementUnit.FOOT -> {
                // Example: 5.5 feet gives totalFeet 5 and a remainder of 0.5 * 12 = 6 inches to
                // split.
                val totalFeet = valueInCm.toInt()
                listOf(totalFeet.toString()) + splitDoubleViaStringViaSpace((valueInCm - totalFeet) * 12)
            }

            MeasurementUnit.YARD -> {
                val totalYards = valueInCm.toInt()
                // Example: 2.5 yards gives 2 yards, 1.5 leftover feet, 1 whole foot and 0.5 * 12 =
                // 6 inches.
                val leftoverFeet = (valueInCm - totalYards) * 3
                val wholeFeet = leftoverFeet.toInt()
                listOf(totalYards.toString()) +
                    (listOf(wholeFeet.toString()) + splitDoubleViaStringViaSpace((leftoverFeet - wholeFeet) * 12))
            }

            else -> emptyList()
        }.reversed()

        // Reversal puts the fraction first for all three units, so fewer parts leave the larger
        // units null; inches alone gives null foot and yard.
        val inchFraction = parts.getOrNull(0)
        val inch = parts.getOrNull(1)
        val foot = parts.getOrNull(2)
        val yard = parts.getOrNull(3)

        inchFractionPicker.visibility = View.VISIBLE
        inchPicker.visibility = View.VISIBLE

        // Because the labels are reversed, a missing fraction selects the last entry of
        // inchFractionStrings.
        val inchFractions = inchFractionStrings.reversed()
        setupPicker(inchFractionPicker, inchFractions, inchFraction) { concatOrZero(it, "''") }

        when (unit) {
            MeasurementUnit.INCHES -> {
                val inches = (0..1000).map { it.toString() }
                setupPicker(inchPicker, inches, inch) { concatOrZero(it, "''") }
            }
            else -> {
                // With inches as the only unit the picker spans 0 to 1000; here 12 inches roll
                // over into a foot, so it stops at 11.
                val inches = (0..11).map { it.toString() }
                setupPicker(inchPicker, inches, inch) { concatOrZero(it, "''") }
                footPicker.visibility = View.VISIBLE

                if (unit == MeasurementUnit.FOOT) {
                    val feet = (0..1000).map { it.toString() }
                    setupPicker(footPicker, feet, foot) { concatOrZero(it, "'") }
                } else {
                    yardPicker.visibility = View.VISIBLE

                    // 3 feet make a yard, so under yards the foot picker spans only 0 to 2.
                    val feet = (0..2).map { it.toString() }
                    setupPicker(footPicker, feet, foot) { concatOrZero(it, "'") }

                    val yards = (0..1000).map { it.toString() }
                    setupPicker(yardPicker, yards, yard) { concatOrZero(it, "yd") }
                }
            }
        }
    }

    fun getMeasurement(): String {
        val currentUnit = unit

        // Metric returns the field text as typed; imperial units rebuild a decimal in their own
        // unit from the pickers.
        if (currentUnit != null && isMetric(currentUnit)) {
            return findViewById<EditText>(R.id.value_et).text.toString()
        }

        return when (currentUnit) {
            MeasurementUnit.INCHES ->
                getInches().toString()

            // Example: 5' and 6'' give 5 + 6 / 12 = 5.5, returned as "5.5".
            MeasurementUnit.FOOT ->
                (
                    readPickerValue(footPicker).toInt()
                        .toFloat() + getInches() / 12
                    )
                    .toString()

            // Example: 2yd, 1' and 6'' give 2 + (1 + 0.5) / 3 = 2.5.
            MeasurementUnit.YARD ->
                (readPickerValue(yardPicker).toInt() +
                    (readPickerValue(footPicker).toInt()
                        .toFloat() + getInches() / 12) / 3)
                    .toString()

            else -> "0"
        }
    }
}
