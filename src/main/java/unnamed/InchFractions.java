package unnamed;

/**
 * Sixteenths of an inch for imperial length labels: the labels and their values, from 1 down to 0
 * (MeasureObject.formatInchFraction snaps a fraction to the nearest one).
 */
public final class InchFractions {
    private InchFractions() {}

    public static final String[] fractionLabels = {
            "", "¹⁵/₁₆", "⅞", "¹³/₁₆", "¾", "¹¹/₁₆", "⅝", "⁹/₁₆", "½", "⁷/₁₆", "⅜", "⁵/₁₆",
            "¼", "³/₁₆", "⅛", "¹/₁₆", ""
    };
    public static final double[] fractionValues = {
            1.0, 0.9375, 0.875, 0.8125, 0.75, 0.6875, 0.625, 0.5625, 0.5, 0.4375, 0.375,
            0.3125, 0.25, 0.1875, 0.125, 0.0625, 0.0
    };
}
