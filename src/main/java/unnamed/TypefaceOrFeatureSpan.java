/*
 * A text span that changes glyph metrics in one of two ways, chosen by kind. Kind 0 treats value
 * as a font feature settings string; any other kind treats it as a Typeface. The measure callback
 * and the draw callback make the same change to the TextPaint, so the measured width matches the
 * drawn text.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class TypefaceOrFeatureSpan extends MetricAffectingSpan {
    public final byte kind;
    public final Object value;

    /**
     * value must match kind, a String for 0 and a Typeface otherwise; a mismatch shows up as a
     * ClassCastException when the paint is updated.
     */
    public TypefaceOrFeatureSpan(Object value, byte kind) {
        super();
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void updateMeasureState(TextPaint textPaint) {
        byte k = kind;
        Object style = value;
        switch (k) {
            case 0:
                textPaint.setFontFeatureSettings((String) style);
                break;
            default:
                textPaint.setTypeface((Typeface)style);
        }
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        byte k = kind;
        Object style = value;
        switch (k) {
            case 0:
                textPaint.setFontFeatureSettings((String) style);
                break;
            default:
                textPaint.setTypeface((Typeface) style);
        }
    }
}
