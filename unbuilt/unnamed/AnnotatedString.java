/*
 * Immutable CharSequence that pairs text with a packed selection range, an optional composition
 * range, an optional composition style and optional span and paragraph style lists. All
 * CharSequence methods and toString delegate to the stored text. The constructor rebuilds every
 * range against the text length through TextRangeFactory.createRange. Equality and hashing cover
 * the text content, selection, composition, composition style and span styles; paragraphStyles
 * takes part in neither.
 */
package unnamed;

import java.util.List;

public final class AnnotatedString implements CharSequence {
    public final SuccessResult compositionStyle;
    public final TextRangeUtil composition;
    public final long selection;
    public final List spanStyles;
    public final List paragraphStyles;
    public final CharSequence text;

    /**
     * Bits of i null out optional arguments: 4 the composition range, 8 the style range, 16 the
     * span styles and 32 the paragraph styles. For example, i = 12 drops both ranges whatever was
     * passed.
     */
    public AnnotatedString(CharSequence charSequence, long j, TextRangeUtil compositionRange, SuccessResult styleRange, List list, List list2, int i) {
        if ((i & 4) != 0) {
            compositionRange = null;
        }
        if ((i & 8) != 0) {
            styleRange = null;
        }
        this.spanStyles = (i & 16) != 0 ? null : list;
        this.paragraphStyles = (i & 32) != 0 ? null : list2;
        // Unwrapping a nested AnnotatedString keeps text a plain sequence, so delegation never
        // chains through wrappers.
        this.text = charSequence instanceof AnnotatedString ? ((AnnotatedString) charSequence).text : charSequence;
        this.selection = TextRangeFactory.createRange(charSequence.length(), j);
        this.composition = compositionRange != null ? new TextRangeUtil(TextRangeFactory.createRange(charSequence.length(), compositionRange.packedValue)) : null;
        // styleRange.range must be a TextRangeUtil; its packed value is rebuilt against the text
        // length while the style value is kept as is.
        this.compositionStyle = styleRange != null ? new SuccessResult(styleRange.value, new TextRangeUtil(TextRangeFactory.createRange(charSequence.length(), ((TextRangeUtil) styleRange.range).packedValue))) : null;
    }

    @Override // java.lang.CharSequence
    public final char charAt(int i) {
        return this.text.charAt(i);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && AnnotatedString.class == obj.getClass()) {
            AnnotatedString annotatedString = (AnnotatedString) obj;
            // Text is compared by content, so a String and another CharSequence with the same
            // characters match.
            if (TextRangeUtil.equal(this.selection, annotatedString.selection) && EqualityHelper.equal(this.composition, annotatedString.composition) && EqualityHelper.equal(this.compositionStyle, annotatedString.compositionStyle) && EqualityHelper.equal(this.spanStyles, annotatedString.spanStyles) && CharSequenceUtil.contentEquals(this.text, annotatedString.text)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashing the String form keeps the hash consistent with content equality of the text.
        int textHash = this.text.toString().hashCode() * 31;
        int stableFlags = TextRangeUtil.stableFlags;
        int hashLong = HashUtil.hashLong(textHash, 31, this.selection);
        TextRangeUtil composition = this.composition;
        int compositionHash = (hashLong + (composition != null ? Long.hashCode(composition.packedValue) : 0)) * 31;
        SuccessResult compositionStyle = this.compositionStyle;
        int hashCode = (compositionHash + (compositionStyle != null ? compositionStyle.hashCode() : 0)) * 31;
        List list = this.spanStyles;
        return hashCode + (list != null ? list.hashCode() : 0);
    }

    @Override // java.lang.CharSequence
    public final int length() {
        return this.text.length();
    }

    @Override // java.lang.CharSequence
    public final CharSequence subSequence(int i, int i2) {
        return this.text.subSequence(i, i2);
    }

    @Override
    public final String toString() {
        return this.text.toString();
    }
}
