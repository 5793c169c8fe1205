/*
 * Pairs a text with a selection packed into a long and the platform TextClassification for it, as
 * a value object. Equality compares all three fields, and the text form prints each one, with the
 * selection shown through DistanceValue.describe.
 */
package unnamed;

import android.view.textclassifier.TextClassification;

public final class TextClassificationResult {

    public final CharSequence text;
    public final long selection;
    public final TextClassification textClassification;

    public TextClassificationResult(CharSequence charSequence, long selection, TextClassification classification) {
        this.text = charSequence;
        this.selection = selection;
        this.textClassification = classification;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TextClassificationResult)) return false;

        TextClassificationResult that = (TextClassificationResult) o;

        if (!EqualityUtilsKt.areEqual(text, that.text)) return false;
        if (!DistanceValue.equal(selection, that.selection)) return false;
        if (!EqualityUtilsKt.areEqual(textClassification, that.textClassification)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // hashCode calls methods on text and textClassification, so it throws if either is null.
        int result = text.hashCode() * 31;
        result = Helpers.mixLong(result, 31, selection);
        // The classification's hash is added at the end rather than passed through Helpers.mixLong
        // like the selection.
        return textClassification.hashCode() + result;
    }

    @Override
    public String toString() {
        return "TextClassificationResult(text=" + text +
                ", selection=" + DistanceValue.describe(selection) +
                ", textClassification=" + textClassification +
                ")";
    }
}
