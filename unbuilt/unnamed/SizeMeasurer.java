/*
 * Lays out text with a given style, density and font loader, rounds width and height up to whole
 * numbers, and packs both into one long. measureDefaultSize measures DEFAULT_TEXT limited to one
 * line.
 */
package unnamed;

public abstract class SizeMeasurer {
    public static final String DEFAULT_TEXT;

    static {
        DEFAULT_TEXT = StringHelpers.repeated(10, "H");
    }

    public static final long measureSize(TextAppearance family, ScreenDensity density, FontLoader loader, String text, int lines) {
        MeasuredText textOutput = ParagraphMeasurer.measure(text, family, ConstraintsFactory.create(0, 0, 0, 0, 15), density, loader, lines, 64);
        // Packs the two measured dimensions into the high and low 32 bits.
        long valueShl = PathUtilsKt.ceilToInt(((ParagraphData) textOutput.paragraph).width());
        long valueAnd = PathUtilsKt.ceilToInt(textOutput.height());
        long valueShr = valueShl << 32;
        // Masking stops a negative height's sign bits from overwriting the width half. For
        // example, width 120 and height 30 give 120 × 2^32 + 30 = 515396075550.
        valueAnd &= 0xFFFFFFFFL;
        return valueShr | valueAnd;
    }

    public static long measureDefaultSize(TextAppearance family, ScreenDensity density, FontLoader loader) {
        return SizeMeasurer.measureSize(family, density, loader, DEFAULT_TEXT, 1);
    }
}
