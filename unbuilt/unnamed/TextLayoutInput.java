/*
 * Immutable value holding every input of one text layout: text, style, placeholders, line and
 * overflow settings, density, direction, font resolver and packed constraints. equals and hashCode
 * cover all ten fields, so two inputs are equal only when every field matches. toString renders
 * overflow and constraints in readable form rather than as raw numbers.
 */
package unnamed;

import java.util.List;

public final class TextLayoutInput {
    public final AnnotatedText text;
    public final TextStyle style;
    public final List placeholders;
    public final int maxLines;
    public final boolean softWrap;
    public final int overflow;
    public final Density density;
    public final LayoutDirection layoutDirection;
    public final FontFamilyResolver fontFamilyResolver;
    /**
     * Constraints are packed into one long. They are compared with ConstraintsHelper.isEqual and
     * hashed with Long.hashCode, never unpacked here.
     */
    public final long constraints;

    public TextLayoutInput(AnnotatedText annotatedText, TextStyle textStyle, List list, int i, boolean z, int i2, Density density, LayoutDirection layoutDirection, FontFamilyResolver fontFamilyResolver, long j) {
        this.text = annotatedText;
        this.style = textStyle;
        this.placeholders = list;
        this.maxLines = i;
        this.softWrap = z;
        this.overflow = i2;
        this.density = density;
        this.layoutDirection = layoutDirection;
        this.fontFamilyResolver = fontFamilyResolver;
        this.constraints = j;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TextLayoutInput) {
                TextLayoutInput textLayoutInput = (TextLayoutInput) obj;
                // layoutDirection is compared by reference, the other object fields go through
                // Equality.areEqual, and maxLines, softWrap and overflow are compared as
                // primitives.
                if (Equality.areEqual(this.text, textLayoutInput.text) && Equality.areEqual(this.style, textLayoutInput.style) && Equality.areEqual(this.placeholders, textLayoutInput.placeholders) && this.maxLines == textLayoutInput.maxLines && this.softWrap == textLayoutInput.softWrap && this.overflow == textLayoutInput.overflow && Equality.areEqual(this.density, textLayoutInput.density) && this.layoutDirection == textLayoutInput.layoutDirection && Equality.areEqual(this.fontFamilyResolver, textLayoutInput.fontFamilyResolver) && ConstraintsHelper.isEqual(this.constraints, textLayoutInput.constraints)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // hashCode calls hashCode directly on text, density, layoutDirection and
        // fontFamilyResolver, so these must be non-null for it to return. style and placeholders
        // go through helper mixers.
        int result = this.text.hashCode() * 31;
        // Fields are folded in the same order that equals checks them, with 31 as the multiplier
        // between steps.
        result = HashCodes.mixBoolean((HashCodes.mixValue(HashCodes.mixObject(this.style, result, 31), 31, this.placeholders) + this.maxLines) * 31, 31, this.softWrap);
        result = StringFormat.mixInt(this.overflow, result, 31);
        result = (this.density.hashCode() + result) * 31;
        result = (this.layoutDirection.hashCode() + result) * 31;
        result = (this.fontFamilyResolver.hashCode() + result) * 31;
        return Long.hashCode(this.constraints) + result;
    }

    public String toString() {
        AnnotatedText annotatedText = this.text;
        TextStyle textStyle = this.style;
        int i = this.overflow;
        // overflow and constraints pass through describe helpers instead of printing their raw int
        // and long values.
        return "TextLayoutInput(text=" + annotatedText + ", style=" + textStyle + ", placeholders=" + this.placeholders + ", maxLines=" + this.maxLines + ", softWrap=" + this.softWrap + ", overflow=" + OverflowFormat.describe(i) + ", density=" + this.density + ", layoutDirection=" + this.layoutDirection + ", fontFamilyResolver=" + this.fontFamilyResolver + ", constraints=" + ConstraintsHelper.describe(this.constraints) + ")";
    }
}
