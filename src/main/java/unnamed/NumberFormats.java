/*
 * Shared formatters that use root-locale symbols, so their output never depends on the device
 * locale; both are built once in the static block.
 */
package unnamed;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class NumberFormats {
    public static final DecimalFormat plainFormat;
    public static final DecimalFormat truncatingFormat;

    static {
        plainFormat = new DecimalFormat("", DecimalFormatSymbols.getInstance(Locale.ROOT));
        DecimalFormat format = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        // DOWN rounds toward zero, so 1.239 becomes 1.23 and -1.239 becomes -1.23.
        format.setRoundingMode(RoundingMode.DOWN);
        truncatingFormat = format;
    }
}
