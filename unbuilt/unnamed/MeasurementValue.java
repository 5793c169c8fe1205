/*
 * Holds a measurement stored in metres together with a display unit and a power, and turns it into
 * display text. formatValue scales the metre value by the unit factor raised to the power. It then
 * breaks imperial lengths into yard, foot, inch and fraction parts, or passes everything else to
 * formatNumber with two decimals. formatWithUnit and formatComposable add a unit symbol with a
 * superscript exponent; the latter reads the symbol from string resources inside a Compose group.
 * formatNumber switches to a mantissa·10ⁿ form for very large or very small magnitudes, using
 * toSuperscript for the exponent.
 */
package unnamed;

import com.alreno.arplan.R;
import com.alreno.arplan.domain.model.MeasurementUnit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public final class MeasurementValue {
	public final double valueInMeters;
	public final MeasurementUnit unit;
	public final MeasurementPower power;
	/**
	 * Maps each ASCII digit to its Unicode superscript form for printing exponents.
	 */
	public static final Map superscriptDigits = MapsKt.mapOf(new AttributeEntry(Character.valueOf('0'), Character.valueOf('\u2070')), new AttributeEntry(Character.valueOf('1'), Character.valueOf('\u00b9')), new AttributeEntry(Character.valueOf('2'), Character.valueOf('\u00b2')), new AttributeEntry(Character.valueOf('3'), Character.valueOf('\u00b3')), new AttributeEntry(Character.valueOf('4'), Character.valueOf('\u2074')), new AttributeEntry(Character.valueOf('5'), Character.valueOf('\u2075')), new AttributeEntry(Character.valueOf('6'), Character.valueOf('\u2076')), new AttributeEntry(Character.valueOf('7'), Character.valueOf('\u2077')), new AttributeEntry(Character.valueOf('8'), Character.valueOf('\u2078')), new AttributeEntry(Character.valueOf('9'), Character.valueOf('\u2079')));

	public MeasurementValue(final double valueInMeters, final MeasurementUnit unit, final MeasurementPower power) {
		super();
		this.valueInMeters = valueInMeters;
		this.unit = unit;
		this.power = power;
	}

	public final String formatValue() {
		final MeasurementUnit unit = this.unit;
		final float scale;
		// Ordinal 0 uses the unit factor once, 1 squares it and 2 cubes it, so areas and volumes
		// convert correctly; e.g. a factor of 3 with ordinal 1 gives a scale of 9.
		switch (this.power.ordinal()) {
			case 0: {
				scale = MeasurementPower.factorOf(unit);
				break;
			}
			case 1: {
				scale = (float) Math.pow(MeasurementPower.factorOf(unit), 2.0);
				break;
			}
			case 2: {
				scale = (float) Math.pow(MeasurementPower.factorOf(unit), 3.0);
				break;
			}
			default: {
				AssertionsKt.noWhenBranchMatched();
				return null;
			}
		}
		// value is now in the display unit, e.g. square units for an area.
		final double value = this.valueInMeters * (double) scale;
		// Only LENGTH power in yards, feet or inches takes the imperial breakdown; areas, volumes
		// and metric units fall through to formatNumber with two decimals.
		if (this.isLengthUnit()) {
			if (value == 0.0) {
				return "0";
			}
			// NaN or infinite values print as an em dash and never reach the imperial conversion.
			if (Double.isNaN(value) || Double.isInfinite(value)) {
				return "\u2014";
			}
			// The sign is split off and only the magnitude is converted, so every part is
			// nonnegative and a single leading minus is added at the end.
			final boolean negative = value < 0.0;
			final ImperialLength imperial = CommonUtils.convertToImperial(unit, Math.abs(value));
			final int feet = imperial.feet;
			final int fraction = imperial.fraction;
			final int inches = imperial.inches;
			final ImperialPart foot = ImperialPart.FOOT;
			final ImperialPart fractionPart = ImperialPart.FRACTION;
			final ImperialPart inch = ImperialPart.INCH;
			final List parts;
			// Parts run from largest to smallest: yards list all four, feet drop yards, inches
			// keep only inches and the fraction; an unmatched unit gives an empty list, which
			// prints "0".
			switch (MeasurementValueMappings.$SwitchMap$com$alreno$arplan$domain$model$MeasurementUnit[unit.ordinal()]) {
				case 1: {
					parts = CollectionsKt.listOf(new AttributeEntry(imperial.yards, ImperialPart.YARD), new AttributeEntry(feet, foot), new AttributeEntry(inches, inch), new AttributeEntry(fraction, fractionPart));
					break;
				}
				case 2: {
					parts = CollectionsKt.listOf(new AttributeEntry(feet, foot), new AttributeEntry(inches, inch), new AttributeEntry(fraction, fractionPart));
					break;
				}
				case 3: {
					parts = CollectionsKt.listOf(new AttributeEntry(inches, inch), new AttributeEntry(fraction, fractionPart));
					break;
				}
				default: {
					parts = EmptyList.INSTANCE;
					break;
				}
			}
			// Finds the index of the first nonzero part, or -1 when all parts are zero or the list
			// is empty; e.g. feet parts [0 ft, 5 in, 0] give 1.
			final Iterator iterator = parts.iterator();
			int firstNonZero = 0;
			while (true) {
				if (!iterator.hasNext()) {
					firstNonZero = -1;
					break;
				}
				if (((Number) ((AttributeEntry) iterator.next()).first).intValue() != 0) {
					break;
				}
				++firstNonZero;
			}
			if (firstNonZero == -1) {
				return "0";
			}
			// Scans from the end for the last nonzero part; nextIndex() after previous() is that
			// element's index. The scan above guarantees one exists, so with [0 ft, 5 in, 0] this
			// gives 1 and the sublist is just [5 in].
			int lastNonZero = -1;
			final ListIterator backwards = parts.listIterator(parts.size());
			while (backwards.hasPrevious()) {
				if (((Number) ((AttributeEntry) backwards.previous()).first).intValue() != 0) {
					lastNonZero = backwards.nextIndex();
					break;
				}
			}
			final List subList = parts.subList(firstNonZero, lastNonZero + 1);
			final String sign = negative ? "-" : "";
			final ArrayList destination = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(subList, 10));
			int index = 0;
			for (final Object item : subList) {
				final int current = index++;
				if (current < 0) {
					CollectionsKt.throwIndexOverflow();
					throw null;
				}
				final AttributeEntry entry = (AttributeEntry) item;
				final int amount = ((Number) entry.first).intValue();
				final ImperialPart part = (ImperialPart) entry.second;
				// isLast lets the inch number carry '' only when no fraction follows; e.g. 5 ft
				// and 3 in with a zero fraction print 5' 3'', while with a fraction the bare 3 is
				// followed by the fraction and its ''.
				final boolean isLast = current == subList.size() - 1;
				final String text;
				switch (part.ordinal()) {
					case 0: {
						text = formatNumber(amount, 0).concat("yd");
						break;
					}
					case 1: {
						text = formatNumber(amount, 0).concat("'");
						break;
					}
					case 2: {
						final String formatted = formatNumber(amount, 0);
						text = formatted.concat(isLast ? "''" : "");
						break;
					}
					case 3: {
						text = CommonUtils.toFraction(amount).concat("''");
						break;
					}
					default: {
						AssertionsKt.noWhenBranchMatched();
						return null;
					}
				}
				destination.add(text);
			}
			// Parts are joined with single spaces and the sign goes in front of the whole string,
			// not of each part.
			return sign.concat(CollectionUtils.joinToString(destination, " ", null, null, null, 62));
		}
		return formatNumber(value, 2);
	}

	/**
	 * True only for LENGTH power in the three imperial units that formatValue splits into parts.
	 */
	public final boolean isLengthUnit() {
		if (this.power == MeasurementPower.LENGTH) {
			switch (MeasurementValueMappings.$SwitchMap$com$alreno$arplan$domain$model$MeasurementUnit[this.unit.ordinal()]) {
				case 1:
				case 2:
				case 3: {
					return true;
				}
				default: {
					break;
				}
			}
		}
		return false;
	}

	public final String formatWithUnit(final String s) {
		final byte exponent = this.power.exponent;
		final String withPower;
		// An exponent of 1 adds no superscript; e.g. exponent 2 with symbol m and value 12.5 gives
		// "12.5 m²".
		if (exponent != 1) {
			withPower = HashCodeKt.append(s, toSuperscript(exponent));
		}
		else {
			withPower = s;
		}
		return StringUtils.join3(this.formatValue(), " ", withPower);
	}

	public final String formatComposable(final Composer composer) {
		// The group opened here is ended on each return path below so the Composer's group
		// structure stays balanced.
		composer.startGroup(1087110504);
		// Imperial lengths already carry their ' and '' marks, so no unit symbol is added.
		if (this.isLengthUnit()) {
			final String s = this.formatValue();
			composer.endGroup(false);
			return s;
		}
		final int resId;
		switch (MeasurementValueMappings.$SwitchMap$com$alreno$arplan$domain$model$MeasurementUnit[this.unit.ordinal()]) {
			case 1: {
				resId = R.string.yards_symbol;
				break;
			}
			case 2: {
				resId = R.string.feet_symbol;
				break;
			}
			case 3: {
				resId = R.string.inches_symbol;
				break;
			}
			case 4: {
				resId = R.string.millimetres_symbol;
				break;
			}
			case 5: {
				resId = R.string.centimetres_symbol;
				break;
			}
			case 6: {
				resId = R.string.metres_symbol;
				break;
			}
			default: {
				AssertionsKt.noWhenBranchMatched();
				return null;
			}
		}
		final String s = this.formatWithUnit(MatrixUtils.stringResource(resId, composer));
		composer.endGroup(false);
		return s;
	}

	@Override
	public final boolean equals(final Object o) {
		if (this != o) {
			if (!(o instanceof MeasurementValue)) {
				return false;
			}
			final MeasurementValue other = (MeasurementValue) o;
			// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
			// keeps equals consistent with Double.hashCode.
			if (Double.compare(this.valueInMeters, other.valueInMeters) != 0) {
				return false;
			}
			if (this.unit != other.unit) {
				return false;
			}
			if (this.power != other.power) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final int hashCode() {
		return (Double.hashCode(this.valueInMeters) * 31 + this.unit.hashCode()) * 31 + this.power.hashCode();
	}

	@Override
	public final String toString() {
		return "MeasurementValue(valueInMeters=" + this.valueInMeters + ", unit=" + this.unit + ", power=" + this.power + ")";
	}

	public static String formatNumber(final double value, final int decimals) {
		if (value != 0.0) {
			if (Double.isNaN(value) || Double.isInfinite(value)) {
				return "\u2014";
			}
			// exponent is the power of ten of the leading digit, e.g. 1234.5 gives 3 and 0.002
			// gives -3.
			final int exponent = (int) Math.floor(Math.log10(Math.abs(value)));
			String sign = "-";
			if (exponent > 4) {
				// Large values keep five significant digits in scientific form.
				int shift = exponent - 4;
				// E.g. 1234567: exponent 6, shift 2, mantissa rounds to 12346, giving "12346·10²";
				// for 3000000 the trailing zeros move into the shift, giving 30000 → 3 with shift
				// 6, so "3·10⁶". A shift of 1 prints just "·10".
				long mantissa = ResponseSink.roundToLong(Math.abs(value) / Math.pow(10.0, shift));
				while (mantissa != 0L && mantissa % 10L == 0L) {
					mantissa /= 10L;
					shift++;
				}
				if (mantissa != 0L) {
					final String prefix = !(value < 0.0) ? "" : sign;
					final String power = shift != 1 ? toSuperscript(shift) : "";
					return new StringBuilder(prefix).append(mantissa).append("\u00b710").append(power).toString();
				}
			}
			else {
				// Magnitudes that would round away at this precision go to scientific form; e.g.
				// 0.002 with 2 decimals scales to 2.0, trailing zeros and the dot are trimmed,
				// giving "2·10⁻³".
				if (exponent < -decimals) {
					final double scaled = value / Math.pow(10.0, exponent);
					final double factor = Math.pow(10.0, decimals);
					return LogFormatter.concatenate(StringExtensions.trimEnd(StringExtensions.trimEnd(String.valueOf(ResponseSink.roundToInt(scaled * factor) / factor), '0'), '.'), "\u00b710", toSuperscript(exponent));
				}
				// Fixed-point path via an integer count of the smallest decimal step; e.g. 12.5
				// with 2 decimals gives 1250, whole 12, remainder 50.
				final double factor = Math.pow(10.0, decimals);
				final int rounded = ResponseSink.roundToInt(value * factor);
				if (rounded != 0) {
					final boolean negative = rounded < 0;
					final int abs = Math.abs(rounded);
					final int divisor = (int) factor;
					final int whole = abs / divisor;
					final int remainder = abs % divisor;
					if (!negative) {
						sign = "";
					}
					// A zero remainder prints only the whole number with its sign, e.g. 7.0 gives
					// "7".
					if (remainder == 0) {
						return LogFormatter.withPrefix(whole, sign);
					}
					// The remainder is left-padded to the decimal width so leading zeros survive,
					// then trailing zeros are dropped; e.g. 3.05 gives remainder 5 → "05" →
					// "3.05", and 12.5 gives 50 → "5" → "12.5".
					final String fraction = StringExtensions.trimEnd(StringExtensions.padStart(decimals, String.valueOf(remainder)), '0');
					return new StringBuilder(sign).append(whole).append(".").append(fraction).toString();
				}
			}
		}
		// Zero, and any value that rounds to zero at this precision, prints as "0".
		return "0";
	}

	/**
	 * Converts each character of n's decimal text: '-' becomes the superscript minus, digits go
	 * through superscriptDigits and anything else is dropped; e.g. -3 gives "⁻³".
	 */
	public static String toSuperscript(final int n) {
		final String digits = String.valueOf(n);
		final ArrayList destination = new ArrayList<>();
		for (int index = 0; index < digits.length(); index++) {
			final char ch = digits.charAt(index);
			Character c;
			if (ch == '-') {
				c = '\u207b';
			}
			else if (Character.isDigit(ch)) {
				c = (Character) MeasurementValue.superscriptDigits.get(ch);
			}
			else {
				c = null;
			}
			if (c != null) {
				destination.add(c);
			}
		}
		return CollectionUtils.joinToString(destination, "", null, null, null, 62);
	}
}
