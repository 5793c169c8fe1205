/*
 * Immutable pair of display strings, a name and a date, with value equality, hashing and a
 * readable toString, so two models holding the same text compare equal.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class InfoSectionMenuUiModel {
    public final String nameText;
    public final String dateText;

    public InfoSectionMenuUiModel(String nameText, String dateText) {
        this.nameText = nameText;
        this.dateText = dateText;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof InfoSectionMenuUiModel)) return false;
        InfoSectionMenuUiModel that = (InfoSectionMenuUiModel) o;
        // nameText may be null on either side and is compared null-safely; this model's dateText
        // is dereferenced directly, so it must be non-null.
        return Intrinsics.areEqual(nameText, that.nameText) && dateText.equals(that.dateText);
    }

    @Override
    public final int hashCode() {
        // A null nameText hashes as 0, which matches the null-safe comparison in equals.
        int result = nameText == null ? 0 : nameText.hashCode();
        result = 31 * result + dateText.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "InfoSectionMenuUIModel(nameText=" + nameText + ", dateText=" + dateText + ")";
    }
}
