/*
 * Immutable value describing a font to download: its URL, expected MD5, family, weight and style,
 * with value-based equality, hashing and text form.
 */
package unnamed;

public final class DownloadableFontInfo {
    public final String url;
    public final String expectedMd5;
    public final String family;
    public final int weight;
    public final FontStyle style;

    public DownloadableFontInfo(String url, String expectedMd5, String family, int weight, FontStyle style) {
        // Each getClass() call throws NullPointerException for a null argument, so every reference
        // field is non-null once built; weight is a primitive and needs no check.
        url.getClass();
        expectedMd5.getClass();
        family.getClass();
        style.getClass();
        this.url = url;
        this.expectedMd5 = expectedMd5;
        this.family = family;
        this.weight = weight;
        this.style = style;
    }


    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        // An instanceof test also returns false for null.
        if (!(o instanceof DownloadableFontInfo))
            return false;
        DownloadableFontInfo other = (DownloadableFontInfo) o;
        if (!EqualityHelper.areEqual(this.url, other.url))
            return false;
        if (!EqualityHelper.areEqual(this.expectedMd5, other.expectedMd5))
            return false;
        if (!EqualityHelper.areEqual(this.family, other.family))
            return false;
        if (this.weight != other.weight)
            return false;
        // Style is compared by identity rather than equals.
        return this.style == other.style;
    }

    @Override
    public final int hashCode() {
        // Folds url, expected MD5 and family into one hash with multiplier 31, then mixes in
        // weight, then adds the style's hash, covering the same five fields that equals compares.
        int hash = HashHelper.mixString(HashHelper.mixString(this.url.hashCode() * 31, 31, this.expectedMd5), 31, this.family);
        int weightHash = StringFormat.mixInt(this.weight, hash, 31);
        return this.style.hashCode() + weightHash;
    }

    @Override
    public final String toString() {
        return "DownloadableFontInfo(url=" + this.url + ", expectedMd5=" + this.expectedMd5 + ", family=" + this.family + ", weight=" + this.weight + ", style=" + this.style + ")";
    }
}
